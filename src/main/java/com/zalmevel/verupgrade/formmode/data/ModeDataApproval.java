/*
 * Runs a data approval through TaskService and records the outcome. Callers set the user, bill id,
 * module id, page expand id and trigger workflow set id, then call approvalData or
 * approvalDataResult. approvalData runs the button action, reads the request id from the
 * response's actionData.reminderMsg and fills approvalResult with flag and msg. approvalDataResult
 * also stores the request id as text. approvalResult is an instance field that is never cleared,
 * so entries from an earlier call on the same instance persist.
 */
package com.zalmevel.verupgrade.formmode.data;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.formmode.task.TaskService;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.soa.workflow.request.RequestService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/*******************************************************************************
 * 建模审批对象
 * *****************************************************************************/
@Component
@Scope("prototype")
public class ModeDataApproval {


    @Autowired
    @SuppressWarnings("all")
    RequestService requestService;

    private User user = null;
    public User getUser() {
        return this.user;
    }
    public void setUser(User user) {
        this.user = user;
    }

    // 内部属性
    private String triggeroperation = "1";


    /**
     * 获取流程字段属性，不做任何处理
     *
     * @param isbill
     * @param formid 表单ID
     */
    public void getWfFieldInfo(long isbill, long formid) {
    }


    // 触发流程数据对象/数据对象审批专用
    private long modeid = 0;
    /**
     * Zero until set; approvalData passes these values to TaskService as they stand.
     */
    private long formid = 0;
    private long pageexpandid = 0;
    private long triggerWorkflowSetId = 0;
    public long getModeid() {
        return this.modeid;
    }
    public void setModeid(long modeid) {
        this.modeid = modeid;
    }
    public long getFormid() {
        return this.formid;
    }
    public void setFormid(long formid) {
        this.formid = formid;
    }
    public long getPageexpandid() {
        return this.pageexpandid;
    }
    public void setPageexpandid(long pageexpandid) {
        this.pageexpandid = pageexpandid;
    }
    public long getTriggerWorkflowSetId() {
        return this.triggerWorkflowSetId;
    }
    public void setTriggerWorkflowSetId(long triggerWorkflowSetId) {
        this.triggerWorkflowSetId = triggerWorkflowSetId;
    }

    private long billid = 0;

    public long getBillid() {
        return this.billid;
    }

    public void setBillid(long billid) {
        this.billid = billid;
    }


    // 审批结果
    // 成功结果标识      flag       "true" ： "false"
    //  失败消息        msg        “消息内容” 可空
    private Map<String,String> approvalResult = new HashMap<>();

    /**
     * 审批流程
     *
     * @return 流程请求id
     */
    public long approvalData() {
        long requestid = 0;
        try {
            // The trigger workflow set id is used as the ESB flow id, and the same bean is then
            // configured with the bill, module, expand id and user before the action runs.
            TaskService taskService = I18nContextUtil.getBean(TaskService.class).setEsbFlowid(triggerWorkflowSetId);
            taskService.setBillid(billid);
            taskService.setModeid(modeid);
            taskService.setExpandid(pageexpandid);
            taskService.setCurrentUser(user);
            String msg = taskService.dobuttonaction();

            // 处理返回数据
            JSONObject res = JSONObject.parseObject(msg);
            if (res.containsKey("actionData")) {
                // actionData is parsed again from its string form, which accepts either a nested
                // object or a JSON string value.
                JSONObject actionData = JSONObject.parseObject(res.get("actionData").toString());
                if (actionData.containsKey("reminderMsg")) {
                    // The request id is taken from reminderMsg; flag becomes "true" whenever that
                    // key exists.
                    requestid = Util.getLongValue(actionData.get("reminderMsg"));
                    approvalResult.put("flag", "true");
                } else {
                    approvalResult.put("flag", "false");
                    approvalResult.put("msg", "\u9700\u8981\u914d\u7f6e\u8f93\u51fa\u7ec4\u4ef6\u8f93\u51fa\u54cd\u5e94\u6570\u636e\u7684\u6d41\u7a0bid ");
                }
            } else {
                approvalResult.put("flag", "false");
                approvalResult.put("msg","\u9700\u8981\u914d\u7f6e\u8f93\u51fa\u7ec4\u4ef6\u8f93\u51fa\u54cd\u5e94\u6570\u636e\u7684\u6d41\u7a0bid ");
            }
        } catch (Exception e) {
            // Any exception, such as unparseable output, yields flag "false" with the exception
            // message, and the returned request id stays 0.
            approvalResult.put("flag", "false");
            approvalResult.put("msg",e.getMessage());
        }
        return requestid;
    }

    /**
     * 审批完直接获得审批消息
     * @return 审批消息
     */
    public Map<String,String> approvalDataResult() {
        long requestid = 0;
        try {
            // approvalData catches its own exceptions, so on failure this normally just receives
            // 0.
            requestid = approvalData();
        }catch (Exception e){
            approvalResult.put("flag", "false");
        }
        // Stored as text, so a failed approval reports "0".
        approvalResult.put("requestid",requestid+"");
        return approvalResult;
    }

}

/*
 * Triggers an ESB action flow for one form record as if a button event had fired. The caller sets
 * modeid, billid and esbFlowid, and optionally expandid and currentUser, on one instance. It then
 * calls run, doRemindImmediately or dobuttonaction, and all three take the same path. That path
 * takes a missing button id from the mode's only save button and requires a nonzero flow id. It
 * falls back to the context employee as the user and loads the form object to get its app id and
 * name. Finally it builds the event JSON and sends it through EsbActionFlowRest, returning the
 * flow's result string.
 */
package com.zalmevel.verupgrade.formmode.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.base.entity.base.BaseEntity;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.service.button.ButtonDubboService;
import com.zalmevel.ebuilder.form.common.entity.button.Button;
import com.zalmevel.esb.api.rest.EsbActionFlowRest;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.BaseBean;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own record, mode and flow fields, so setting up one
 * task does not change another. As a Runnable, the task can be run on another thread.
 */
@Component
@Scope("prototype")
public class TaskService  implements Runnable {
    @RpcReference
    EsbActionFlowRest esbActionFlowRest;
    @RpcReference(group = "ebuilderform")
    private EbFormObjDubboService ebFormObjDubboService;
    @RpcReference(group = "ebuilderform")
    private ButtonDubboService buttonDubboService;
    @Autowired
    HrmCommonUtil hrmCommonUtil;
    /**
     * The value 0 means not set. An expandid of 0 triggers the save-button lookup, and an
     * esbFlowid of 0 makes dobuttonaction throw.
     */
    private long billid = 0L,esbFlowid = 0L;
    private String billidVirtual;
    private long modeid = 0L, expandid = 0L;
    private String action = "";
    private boolean isKtreeReply = false;
    private User currentUser =null;

    public void setBillidVirtual(String billidVirtual){
        this.billidVirtual=billidVirtual;
    }
    public User getCurrentUser() {
        return currentUser;
    }
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
    public long getEsbFlowid() {
        return esbFlowid;
    }
    public TaskService setEsbFlowid(long esbFlowid) {
        this.esbFlowid = esbFlowid;
        return this;
    }
    public long getModeid() {
        return modeid;
    }

    public void setModeid(long modeid) {
        this.modeid = modeid;
    }
    public long getBillid() {
        return billid;
    }

    public void setBillid(long billid) {
        this.billid = billid;
    }

    public boolean isKtreeReply() {
        return isKtreeReply;
    }

    public void setKtreeReply(boolean isKtreeReply) {
        this.isKtreeReply = isKtreeReply;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public long getExpandid() {
        return expandid;
    }

    public void setExpandid(long expandid) {
        this.expandid = expandid;
    }
    public void doRemindImmediately() {
        dobuttonaction();
    }

    public String dobuttonaction() {
        // The lookup runs only when no button id was set. If it also yields 0, button id 0 is
        // sent.
        if (expandid == 0) {
            expandid = getCreateButtonID();
        }
        // This check comes after the button lookup, so that remote call still happens when the
        // flow id is missing.
        if (esbFlowid == 0) {
            throw new RuntimeException("请提供动作流id 指定提醒/按钮动作");
        }

        // With no user set, the context employee id is used and kept in the field, so later calls
        // on this instance reuse it.
        if (currentUser == null) {
            currentUser = new User(HrmContextUtil.getCurrentEmployeeId());
        }
        // The form object is fetched as the simple employee built from the user's UID.
        EbFormObj obj = ebFormObjDubboService.getByObjId(Util.getLongValue(modeid), hrmCommonUtil.getSimpleEmployee(currentUser.getUID()));

        long appId = -1;
        // With no form object, an empty string is returned and no flow is executed.
        if(obj ==null){
            return "";
        }
        appId = obj.getAppId();
        // The top level holds the trigger type, the flow id as a string, a random batch key, the
        // button and the record id. The nested eventData names one table (the form object's name
        // and modeid), along with appId and objId.
        JSONObject eventParams = new JSONObject();
        eventParams.put("triggerType", "EventButton");
        eventParams.put("esbFlowId", Util.null2String(esbFlowid));
        eventParams.put("batchKey",  Util.getRandom());
        JSONObject button = new JSONObject();
        button.put("buttonName", "");
        button.put("buttonId", expandid);
        eventParams.put("button", button);
        eventParams.put("dataId", Util.null2String(billid));
        JSONObject eventData = new JSONObject();
        eventData.put("triggerType", "sequence");
        JSONArray tableType = new JSONArray();
        JSONObject table = new JSONObject();
        table.put("name", obj.getObjName());
        table.put("id", modeid);
        tableType.add(table);
        eventData.put("tableType", tableType);
        eventData.put("appId", appId);
        eventData.put("objId", modeid);
        eventParams.put("eventData", eventData);

        new BaseBean().writeLog("com.zalmevel.verupgrade.formmode.task.TaskService.doRemindImmediately：" + "eventParams >" + eventParams.toString());
        // Runs under the context tenant key but with currentUser's UID. That UID differs from the
        // context user when setCurrentUser supplied someone else.
        String result = esbActionFlowRest.manualExecuteEsbFlow("EventButton", eventParams
                , HrmContextUtil.getCurrentTenantKey(), currentUser.getUID());
        new BaseBean().writeLog("com.zalmevel.verupgrade.formmode.task.TaskService.doRemindImmediately：" + "result >" + result);

        return result;
    }


    public long getCreateButtonID(){
        // 取唯一的保存按钮id
        List<Button> buttons = buttonDubboService.getAllButtonByObjId(modeid,HrmContextUtil.getCurrentUser());
        // A null list gives 0. If the buttons' keys are [save, delete], the save button's id is
        // returned. Two save buttons, or none, also give 0, because exactly one match is required.
        if(buttons==null)return 0L;
        List<Long> createbtn = buttons.stream()
                .filter(button -> "save".equals(button.getButtonKey())
                ).map(BaseEntity::getId).collect(Collectors.toList());
        if(createbtn.size() == 1) return createbtn.get(0).longValue();
        return 0L;
    }

    @Override
    public void run() {
        // The flow's result string is discarded here, and a missing flow id surfaces as the
        // RuntimeException from dobuttonaction.
        dobuttonaction();
    }

}

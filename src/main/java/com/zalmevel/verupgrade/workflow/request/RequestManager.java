/*
 * Carries the state of one workflow request operation in fields filled through setters, then, in
 * flowNextNode, turns that state into a remote call that rejects, intervenes in or submits the
 * request. The outcome flows back into the same fields: a failure leaves its text and code in
 * messagecontent and messageid, and a success stores the first next node's id and type. setUser
 * must run before flowNextNode, since that method reads the user's id, and src chooses the branch.
 * init stamps the current date and time into the current and log fields.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.engine.workflow.constant.SelectNextFlowMode;
import com.zalmevel.verupgrade.general.BaseBean;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperationResultDto;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own instance, so the per-request fields below are not
 * shared between callers through the Spring container.
 */
@Component
@Scope("prototype")
public class RequestManager extends BaseBean {

    /**
     * Remote workflow operation service; flowNextNode calls exactly one of its reject,
     * intervention or submit methods per run.
     */
    @RpcReference(group = "workflow")
    WfcRequestOperateRest wfcRequestOperateRest;
    /**
     * Used here only to turn the user id into the employee object that the remote calls take.
     */
    @Autowired
    HrmCommonUtil hrmCommonUtil;

    // messagecontent 为当点击提交或则其他按钮时,系统返回的提示信息
    private String messagecontent = "";
    /**
     * Holds the failure code: the result code when no data came back, or the result type when the
     * operation reported a false status.
     */
    private String messageid = "";

    private String billtablename = "";
    /**
     * Id of the request that flowNextNode operates on; it stays 0 until set.
     */
    private long requestid = 0;
    private long lastoperator = 0;
    private String createdate = "";
    private String createtime = "";
    private long workflowid = 0;
    private int isremark = 0;
    private long formid = 0;
    private int isbill = 0;
    private long billid = 0;
    private String requestname = "";
    private String requestmark = "";
    private String remark = "";
    /**
     * Written by setNextNodeid, then overwritten by the intervention branch from submitNodeId and
     * by the first next node of a successful result.
     */
    private long nextnodeid = 0;
    private long lastnodeid = 0;
    private String lastnodetype = "";
    private long creater = 0;
    private String creatertype = "0";
    /**
     * Chooses the operation in flowNextNode: "reject", "intervenor", or any other value for
     * submit; equals is called on it, so it must stay non-null, and the default empty string means
     * submit.
     */
    private String src = "";
    /**
     * Set through setUser, which also derives userid and usertype; flowNextNode needs it non-null.
     */
    private User user;

    /**
     * Filled from the first nextNodeInfoList entry after a successful operation.
     */
    private String nextnodetype = "";
    private String message = "";
    private long nodeid = 0;
    private String nodetype = "";
    private String requestlevel = "";
    private String iscreate = ""; //此处要对建立流程的操作进行特殊处理
    private String messageType = "";

    private String workflowtype = "";
    /**
     * Set only by init, so it stays empty until init runs.
     */
    private String currentdate = "";
    private String currenttime = "";
    private String logdate = "";
    private String logtime = "";

    private String needwfback = ""; //是否等待返回执行后续接口程序

    /**
     * Target node for a plain submit; only values above 0 reach the request, so 0 means no
     * explicit target.
     */
    private int SubmitToNodeid = 0;
    private String isFromEditDocument = "false";
    private int SignType = 0;
    /**
     * Read only by the intervention branch as tokens joined by '_', of which the first is the
     * target node id.
     */
    private String submitNodeId = "";
    private String Intervenorid = "";//可能是一个人,也可能是部门，还可能是岗位
    private String IntervenoridType = "";//0:人员, 1:部门, 2:岗位
    private Hashtable operatorsht = null;

    private long userid = 0;
    private int usertype = 0;

    /**
     * 系统初始化函数
     */
    public void init() {
        // One Calendar snapshot feeds both the date and the time, so both describe the same
        // instant.
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added, and each part goes through Util.add0 with
        // widths 4 and 2 to form year-month-day; for example, month index 2 becomes 03.
        currentdate = Util.add0(today.get(Calendar.YEAR), 4) + "-" +
            Util.add0(today.get(Calendar.MONTH) + 1, 2) + "-" +
            Util.add0(today.get(Calendar.DAY_OF_MONTH), 2);
        currenttime = Util.add0(today.get(Calendar.HOUR_OF_DAY), 2) + ":" +
            Util.add0(today.get(Calendar.MINUTE), 2) + ":" +
            Util.add0(today.get(Calendar.SECOND), 2);

        // The log stamps copy the current stamps, so both pairs match after init.
        logdate = currentdate;
        logtime = currenttime;
        //SignType 需要初始化为0
        SignType = 0;
    }

    /**
     * 返回结果信息的提示
     *
     * @return String
     */
    public String getMessagecontent() {
        return messagecontent;
    }

    public void setMessagecontent(String messagecontent) {
        this.messagecontent = messagecontent;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    /**
     * 返回表单主表名
     *
     * @return String
     */
    public String getBillTableName() {
        return this.billtablename;
    }

    public void setBilltablename(String billtablename) {
        this.billtablename = billtablename;
    }

    public long getRequestid() {
        return requestid;
    }

    public void setRequestid(long requestid) {
        this.requestid = requestid;
    }

    public long getLastoperator() {
        return this.lastoperator;
    }

    public void setLastoperator(long lastoperator) {
        this.lastoperator = lastoperator;
    }

    public long getWorkflowid() {
        return this.workflowid;
    }

    /**
     * @return String 获取“建立日期”
     */
    public String getCreatedate() {
        return this.createdate;
    }

    /**
     * @return String 获取“请求创建时间”
     */
    public String getCreatetime() {
        return this.createtime;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setWorkflowid(long workflowid) {
        this.workflowid = workflowid;
    }

    public int getIsremark() {
        return this.isremark;
    }

    public void setIsremark(int isremark) {
        this.isremark = isremark;
    }

    public long getFormid() {
        return this.formid;
    }

    public void setFormid(long formid) {
        this.formid = formid;
    }

    public int getIsbill() {
        return this.isbill;
    }

    public void setIsbill(int isbill) {
        this.isbill = isbill;
    }

    public long getBillid() {
        return this.billid;
    }

    public void setBillid(long billid) {
        this.billid = billid;
    }


    public String getRequestname() {
        return this.requestname;
    }

    public void setRequestname(String requestname) {
        // The name is HTML-filtered first, then each half-width comma is replaced by a full-width
        // one, so "a,b" is stored as "a，b".
        this.requestname = Util.htmlFilter4UTF8(requestname);
        //requestname 不能出现半角逗号
        this.requestname = Util.StringReplace(this.requestname, ",", "，");
    }

    public String getRequestmark() {
        return this.requestmark;
    }

    public void setRequestmark(String requestmark) {
        this.requestmark = requestmark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getNextNodeid() {
        return this.nextnodeid;
    }

    /**
     * 设置下一节点id号
     */
    public void setNextNodeid(long nextnodeid) {
        this.nextnodeid = nextnodeid;
    }


    public void setLastNodeid(long lastnodeid) {
        this.lastnodeid = lastnodeid;
    }

    public void setLastnodetype(String lastnodetype) {
        this.lastnodetype = lastnodetype;
    }

    public long getLastNodeid() {
        return this.lastnodeid;
    }

    public String getLastnodetype() {
        return this.lastnodetype;
    }

    public long getCreater() {
        return this.creater;
    }

    public void setCreater(long creater) {
        this.creater = creater;
    }

    public String getCreatertype() {
        return this.creatertype;
    }

    public void setCreatertype(String creatertype) {
        this.creatertype = creatertype;
    }

    public String getSrc() {
        return this.src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
        // user must be non-null here, because its id is read at once.
        this.userid = user.getUID();
        // Login type "3" maps to usertype 2; any other login type keeps the current value, which
        // is 0 by default.
        this.usertype = ("3".equals(user.getLogintype())) ? 2 : this.usertype;
    }

    /**
     * 此方法只返回userid
     *
     * @return long userId
     */
    public long getUserId() {
        return this.userid;
    }

    public String getNextNodetype() {
        return this.nextnodetype;
    }

    /**
     * 设置下一节点类型
     *
     * @param nextnodetype String
     */
    public void setNextNodetype(String nextnodetype) {
        this.nextnodetype = nextnodetype;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getNodeid() {
        return this.nodeid;
    }

    public void setNodeid(long nodeid) {
        this.nodeid = nodeid;
    }

    public String getNodetype() {
        return nodetype;
    }

    public void setNodetype(String nodetype) {
        this.nodetype = nodetype;
    }

    public String getRequestlevel() {
        return this.requestlevel;
    }

    public void setRequestlevel(String requestlevel) {
        this.requestlevel = requestlevel;
    }

    public String getIscreate() {
        return this.iscreate;
    }

    public void setIscreate(String iscreate) {
        this.iscreate = iscreate;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setWorkflowtype(String workflowtype) {
        this.workflowtype = workflowtype;
    }

    public void setNeedwfback(String needwfback) {
        this.needwfback = needwfback;
    }

    public String getLogtime() {
        return logtime;
    }

    public void setSubmitToNodeid(int SubmitToNodeid) {
        this.SubmitToNodeid = SubmitToNodeid;
    }

    public void setSubmitNodeId(String submitNodeId) {
        this.submitNodeId = submitNodeId;
    }

    private boolean isFromWebservice = false;

    public void setFromWebservice(boolean fromWebservice) {
        this.isFromWebservice = fromWebservice;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setIsFromEditDocument(String isFromEditDocument) {
        this.isFromEditDocument = isFromEditDocument;
    }

    private boolean isSelectNextFlow = false;

    public void setSelectNextFlow(boolean isSelectNextFlow) {
        this.isSelectNextFlow = isSelectNextFlow;
    }

    public void setSignType(int SignType) {
        this.SignType = SignType;
    }


    //选择流向 selectNextFlow 节点信息
    private String selectNodeFlowNodeIds = "";

    public void setSelectNodeFlowNodeIds(String ids) {
        this.selectNodeFlowNodeIds = ids;
    }

    /**
     * Defaults to 1; the intervention branch enables intervention only when this equals 1.
     */
    private int enableIntervenor = 1;

    private SelectNextFlowMode selectNextFlowMode;

    public void setEnableIntervenor(int enableIntervenor) {
        this.enableIntervenor = enableIntervenor;
    }


    public void setSelectNextFlowMode(SelectNextFlowMode selectNextFlowMode) {
        this.selectNextFlowMode = selectNextFlowMode;
    }

    private String remarkLocation;

    public void setRemarkLocation(String remarkLocation) {
        this.remarkLocation = remarkLocation;
    }

    private String isFirstSubmit = "";

    public void setIsFirstSubmit(String isFirstSubmit) {
        this.isFirstSubmit = isFirstSubmit;
    }

    private boolean comeE9 = false;

    public void setComeE9(boolean comeE9) {
        this.comeE9 = comeE9;
    }

    public String getIntervenorid() {
        return Intervenorid;
    }

    public void setIntervenorid(String Intervenorid) {
        this.Intervenorid = Intervenorid;
    }

    public String getCurrentTime() {
        return currenttime;
    }

    public String getCurrentDate() {
        return currentdate;
    }

    public void setCurrentOperator(Hashtable operatorsht) {
        this.operatorsht = operatorsht;
    }

    public boolean flowNextNode() {

        // Every branch shares the request id, remark, remark location, sign type and wait flag set
        // here.
        WfcRequestOperateParamDataEntity wfcOperateData = new WfcRequestOperateParamDataEntity();
        wfcOperateData.setRequestId(Util.getLongValue(requestid));
        wfcOperateData.setRemark(remark);
        wfcOperateData.setRemarkLocation(remarkLocation);
        wfcOperateData.setSignType(SignType);
        // Only the exact string "1" asks to wait for the callback; an empty or any other value
        // sends false.
        wfcOperateData.setNeedWfBack("1".equals(needwfback));
        // Converts the current user's id into the employee object that all three remote calls
        // take.
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(getUser().getUID());
        WeaResult<WfcRequestOperationResultDto> wfcRequestOperationResultDtoWeaResult;
        if (src.equals("reject")) {
            wfcRequestOperationResultDtoWeaResult = wfcRequestOperateRest.rejectRequest(wfcOperateData, user, null);
        } else if (src.equals("intervenor")) {
            // Intervenorid is passed on unchanged; per its field comment it may name a person, a
            // department or a post.
            wfcOperateData.setInterventionReceiverIds(Intervenorid);
            if (submitNodeId != null) {
                ArrayList tempnodes = Util.TokenizerString(submitNodeId, "_");
                // With submitNodeId "105_2" the tokens are 105 and 2, so node 105 becomes both
                // nextnodeid and the submit target; with only one token, no target is set and
                // nextnodeid keeps its value.
                if (tempnodes.size() >= 2) {
                    nextnodeid = Util.getLongValue(tempnodes.get(0));
                    wfcOperateData.setSubmitToNodeId(Util.getLongValue(nextnodeid));
                }
            }
            wfcOperateData.setEnableIntervention(enableIntervenor == 1);
            wfcRequestOperationResultDtoWeaResult = wfcRequestOperateRest.intervention(wfcOperateData, user);
        } else {
            // A value of 0 or below leaves the submit target unset.
            if (SubmitToNodeid > 0) {
                wfcOperateData.setSubmitToNodeId((long) SubmitToNodeid);
            }
            wfcRequestOperationResultDtoWeaResult = wfcRequestOperateRest.submitRequest(wfcOperateData, user, null);
        }
        WfcRequestOperationResultDto data = wfcRequestOperationResultDtoWeaResult.getData();
        // No data means the call returned no operation result: the result message is kept, and the
        // numeric code is turned into text by concatenation.
        if (data == null) {
            setMessagecontent(wfcRequestOperationResultDtoWeaResult.getMsg());
            setMessageid(wfcRequestOperationResultDtoWeaResult.getCode() + "");
            return false;

        } else {
            // Data with a false status stores its result type as both the message and the id.
            if (!data.isStatus()) {
                setMessagecontent(data.getResultType());
                setMessageid(data.getResultType());
                return false;

            } else {
                Map expandParam = data.getExpandParam();
                List<Map<String, Object>> nextNodeInfoList = (List<Map<String, Object>>) expandParam.get("nextNodeInfoList");
                // An absent or empty list leaves nextnodeid and nextnodetype as they were before
                // the call.
                if (nextNodeInfoList != null && !nextNodeInfoList.isEmpty()) {
                    //取第一个即可
                    Map<String, Object> nextNodeInfo = nextNodeInfoList.get(0);
                    setNextNodetype(Util.null2String(nextNodeInfo.get("nodeType")));
                    setNextNodeid(Util.getLongValue(nextNodeInfo.get("nodeId")));
                }
            }

        }
        // Reached only after a result with a true status; every failure path has already returned
        // false.
        return true;
    }


    private String clientType = "";

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setRequest(HttpServletRequest request) {
        //request并没有用到
    }


}

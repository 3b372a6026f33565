/*
 * Builds a snapshot of one workflow request as seen by one user. The constructor records the
 * user's id and type first, because the workflow step then queries by that user: the base data RPC
 * supplies workflow id and name, the user's row in wfc_operate_todo supplies node and isremark,
 * and the queryFlowInfo RPC's JSON supplies the form id. After construction the object is a plain
 * holder read through its getters and setters.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity;
import com.zalmevel.workflow.core.api.rest.openApi.RequestOperateOpenApiRest;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class RequestInfo{

    @RpcReference
    private RequestOperateOpenApiRest requestOperateOpenApiRest;

    @RpcReference
    private WfcGetRequestDataRest wfcGetRequestDataRest;

    @Autowired
    private HrmContextUtil hrmContextUtil;
    
    /**
     * Defaults stay in place wherever the lookups find nothing; nodetype, isreject and isend are
     * never filled by the constructor and keep their empty strings.
     */
    private Long requestid=0l;
    private Long workflowid=0l;
    private Long nodeid=0l;
    private String nodetype="";
    private String requestname="";
    private Long formid=0l;
    private int billid=0;
    private int hasright=0;
    private int isremark=0;
    private Long userid=0l;
    private int usertype=0;
    private String isreject="";
    private String isend="";

    public RequestInfo(Long requestid,User user) {
        // Both RPC fields are overwritten here with beans from the context before any lookup runs.
        requestOperateOpenApiRest = I18nContextUtil.getBean(RequestOperateOpenApiRest.class);
        wfcGetRequestDataRest = I18nContextUtil.getBean(WfcGetRequestDataRest.class);
        initUser(user);
        initWorkflow(requestid);
    }

    private void initWorkflow(Long requestid) {
        setRequestid(requestid);
        String tenantkey = hrmContextUtil.getCurrentTenantKey();
        WfcRequestBaseDataEntity wfcRequestBaseDataEntity = wfcGetRequestDataRest.getRequestBaseData(requestid, tenantkey);
        setWorkflowid(wfcRequestBaseDataEntity.getWorkflowId());
        setRequestname(wfcRequestBaseDataEntity.getRequestName());
        RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
        Long nodeid = 0l;
        String isremark = "";
        String sql="select isremark,nodeid from wfc_operate_todo where requestid=?  and delete_type=? and tenant_key=? and userid=? ";
		recordSet.executeForWf(sql,requestid,0,hrmContextUtil.getCurrentTenantKey(),getUserid());
		if(recordSet.next()) {
            nodeid= Util.getLongValue(recordSet.getString("nodeid"));
            isremark= Util.null2String(recordSet.getString("isremark"));
        }
        
       Long form_id = 0l;
        String queryFlowInfoData = requestOperateOpenApiRest.queryFlowInfo(getUserid(), tenantkey, requestid, "");
        // A null or empty reply, or one without a flowRequest object, leaves the form id at 0.
        if(null!=queryFlowInfoData && !queryFlowInfoData.equals("")){
        	JSONObject flowinfodata = JSONObject.parseObject(queryFlowInfoData);
            if(null!=flowinfodata && flowinfodata.containsKey("flowRequest")){
                JSONObject flowRequest = flowinfodata.getJSONObject("flowRequest");
                form_id= Util.getLongValue(flowRequest.getString("formId"));
            }
        }
        
        setNodeid(nodeid);
        setIsremark(Util.getIntValue(isremark));
        if (isremark.equalsIgnoreCase("0")) setHasright(1);
        setFormid(form_id);
        // billid is set to 1 for every request.
        setBillid(1);

    }

    private void initUser(User user) {
        // A null login type throws here; type 1 maps to usertype 0, type 2 to 1, and any other
        // value keeps the default 0.
        String logintype = user.getLogintype();
        if(logintype.equals("1")){
            setUsertype(0);
        }
        if(logintype.equals("2")){
            setUsertype(1);
        }
        setUserid(user.getUID());
    }

    public Long getRequestid() {
        return requestid;
    }

    public void setRequestid(Long requestid) {
        this.requestid = requestid;
    }

    public Long getWorkflowid() {
        return workflowid;
    }

    public void setWorkflowid(Long workflowid) {
        this.workflowid = workflowid;
    }

    public Long getNodeid() {
        return nodeid;
    }

    public void setNodeid(Long nodeid) {
        this.nodeid = nodeid;
    }

    public String getNodetype() {
        return nodetype;
    }

    public void setNodetype(String nodetype) {
        this.nodetype = nodetype;
    }

    public String getRequestname() {
        return requestname;
    }

    public void setRequestname(String requestname) {
        this.requestname = requestname;
    }

    public Long getFormid() {
        return formid;
    }

    public void setFormid(Long formid) {
        this.formid = formid;
    }

    public int getBillid() {
        return billid;
    }

    public void setBillid(int billid) {
        this.billid = billid;
    }

    public int getHasright() {
        return hasright;
    }

    public void setHasright(int hasright) {
        this.hasright = hasright;
    }

    public int getIsremark() {
        return isremark;
    }

    public void setIsremark(int isremark) {
        this.isremark = isremark;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getIsreject() {
        return isreject;
    }

    public void setIsreject(String isreject) {
        this.isreject = isreject;
    }

    /**
     * Empty unless set through setIsend, since construction does not fill it.
     */
    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }
}

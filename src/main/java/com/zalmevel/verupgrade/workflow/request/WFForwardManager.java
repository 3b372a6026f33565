/*
 * Decides whether the operator who held a workflow request before it was forwarded may submit it.
 * The class is a prototype bean, so each instance carries its own state; callers set the request
 * id, the prior operator record id and the remark type through the setters, then call
 * getCanSubmit. That method reads the operator's user id from wfc_operate for the current tenant,
 * asks the authority service for that user's rights on the request, and returns true only for a
 * plain submit whose granted remark status passes the submit check.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.hrm.util.Util;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.workflow.common.constant.core.flow.OperateRemarkEnum;
import com.zalmevel.workflow.common.entity.core.flow.RequestUserAuthorityDataEntity;
import com.zalmevel.workflow.common.entity.core.flow.RequestViewParamEntity;
import com.zalmevel.workflow.core.api.rest.flow.WfcRequestAuthRest;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 提交需要的数据和相关判断类
 */
@Component
@Scope("prototype")
public class WFForwardManager {
    /**
     * 是否签字，比如：0表示提交；1表示签字；5：签章
     */
    private String isremark;

    /**
     * 提交前的操作者记录id（wfc_operate）
     */
    private long beforwardid;

    /**
     * 流程id
     */
    private long workflowid;

    /**
     * 请求id
     */
    private long requestid;

    /**
     * 节点id
     */
    private long nodeid;

    /**
     * Remote authority service that getCanSubmit asks for the looked-up user's rights on the
     * request.
     */
    @RpcReference
    WfcRequestAuthRest wfcRequestAuthRest;

    @RpcReference
    WfcRequestOperateRest wfcRequestOperateRest;



    // 是否签字，比如：0表示提交；1表示签字；5：签章
    public void setIsremark(String isremark) {
        // Compared as text against "0", "1" and "5"; null or any other value makes getCanSubmit
        // return false.
        this.isremark = isremark;
    }

    /**
     * 提交前的操作者记录id
     * @param beforwardid
     */
    public void setBeForwardid(long beforwardid) {
        // Primary key of the wfc_operate row whose userid getCanSubmit reads, so it must be set
        // before that call.
        this.beforwardid = beforwardid;
    }


    public void getWFNodeInfo() {

    }

    /**
     * 流程id
     */
    public void setWorkflowid(long workflowid) {
        this.workflowid = workflowid;
    }

    /**
     * 请求id
     */
    public void setRequestid(long requestid) {
        this.requestid = requestid;
    }

    /**
     * 节点id
     */
    public void setNodeid(long nodeid) {
        this.nodeid = nodeid;
    }

    /**
     * 判断提交前的操作者是否有提交权限
     * @return
     */
    public boolean getCanSubmit() {
        // Only the request id is filled in; the authority check depends on nothing else in this
        // entity.
        RequestViewParamEntity requestViewParamEntity = new RequestViewParamEntity();
        requestViewParamEntity.setRequestId(this.requestid);
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        // Matches the row by id, delete_type 0 and the current tenant key, so a row under another
        // tenant is never found.
        rs.executeForWf("SELECT userid\n" +
                "FROM wfc_operate\n" +
                "WHERE delete_type = ?\n" +
                "  AND tenant_key = ? and id = ? ",0,HrmContextUtil.getCurrentTenantKey(),this.beforwardid);
        String userid="";
        if (rs.next()){
            userid = rs.getString("userid");
        }
        // No matching row or a blank userid ends the check with false before any remote call is
        // made.
        if(StringUtils.isBlank(userid)){
            return false;
        }
        RequestUserAuthorityDataEntity userAuth = wfcRequestAuthRest.verifyRequest(requestViewParamEntity,  Util.getLongValue(userid));
        // A null authority result means the user has no usable rights here, so the answer is
        // false.
        if (null == userAuth){
            return false;
        }
        // Only remark type "0" can yield true; types "1" and "5" fall through to the final false,
        // as does every other value.
        if("0".equals(isremark)){//提交
            return OperateRemarkEnum.isSubmitRight(userAuth.getIsRemark());
        }else if("1".equals(isremark) || "5".equals(isremark)){
            //签字、签章均不可提交

        }
        return false;
    }
}

/*
 * Checks through a workflow RPC service whether a user may create requests in a workflow.
 * checkUser reads the userid and workflowid fields, which must be set first, and records the
 * answer in hasright as 1 or 0. verifyUserCreateAuthority asks the same question for the given ids
 * and returns the answer without touching hasright.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.OperatorInfoRest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 校验用户是否有指定流程的创建权限
 */
@Component
@Scope("prototype")
public class RequestCheckUser {


    private Long workflowid;
    private Long userid;
    private String logintype;
    private int hasright;
    /**
     * nodeid 当前节点id
     */
    private Long nodeid;
    /**
     * lastnodeid 最后节点id
     */
    private Long lastnodeid;
    /**
     * requestid 当前流程ID
     */
    private Long requestid;
    /**
     * 通过Rpc远程引用来校验操作者权限
     */
    @RpcReference(group = "workflow")
    private OperatorInfoRest operatorInfoRest;

    /**
     * No constructor calls this, so fields stay null until they are reset or set; after a reset
     * the ids are 0 and logintype is empty.
     */
    public void resetParameter() {
        nodeid = 0L;
        lastnodeid = 0L;
        requestid = 0L;
        logintype = "";
        workflowid = 0L;
        userid = 0L;
        hasright = 0;

    }

    public Long getNodeid() {
        return nodeid;
    }

    public void setNodeid(Long nodeid) {
        this.nodeid = nodeid;
    }

    public Long getLastnodeid() {
        return lastnodeid;
    }

    public void setLastnodeid(Long lastnodeid) {
        this.lastnodeid = lastnodeid;
    }

    public Long getRequestid() {
        return requestid;
    }

    public void setRequestid(Long requestid) {
        this.requestid = requestid;
    }

    public int getHasright() {
        return hasright;
    }

    public void setHasright(int hasright) {
        this.hasright = hasright;
    }

    public Long getWorkflowid() {
        return workflowid;
    }

    public void setWorkflowid(Long workflowid) {
        this.workflowid = workflowid;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }


    /**
     * 校验当前用户是否有指定流程的创建权限
     */
    public void checkUser() {
        Boolean haswfcreate = operatorInfoRest.verifyUserCreateAuthority(userid, workflowid);
        // A null reply throws on unboxing here, leaving hasright as it was.
        if (haswfcreate) {
            this.hasright = 1;
            this.setHasright(1);

        } else {
            this.hasright = 0;
            this.setHasright(0);
        }
    }

    /**
     * 校验用户是否有指定流程的创建权限
     */
    public Boolean verifyUserCreateAuthority(Long userid, Long workflowid) {
        // Passes the reply through unchanged, so a null from the service reaches the caller as
        // null.
        return operatorInfoRest.verifyUserCreateAuthority(userid, workflowid);

    }
}

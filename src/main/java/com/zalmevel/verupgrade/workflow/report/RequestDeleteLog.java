/*
 * Carries one record of a deleted workflow request: its name, workflow and request ids, who
 * deleted it and with what user type, when, and from which client address, all held as strings
 * with no checking.
 */
package com.zalmevel.verupgrade.workflow.report;

/**
 * 流程删除日志
 */
public class RequestDeleteLog {

    /**
     * Every field starts as an empty string rather than null, and ids are kept as text, so no
     * number or format check is made on them.
     */
    private String requestName = "";
    private String workflowId = "";
    private String requestId = "";
    private String operateUserId = "";
    private String operateUserType = "";
    /**
     * Date and time are two separate strings, and nothing here joins or validates them.
     */
    private String operateDate = "";
    private String operateTime = "";
    private String clientAddress = "";

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setOperateUserId(String operateUserId) {
        this.operateUserId = operateUserId;
    }

    public void setOperateUserType(String operateUserType) {
        this.operateUserType = operateUserType;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }
}

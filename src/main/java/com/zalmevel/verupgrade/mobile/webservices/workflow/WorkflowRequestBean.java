package com.zalmevel.verupgrade.mobile.webservices.workflow;

import com.zalmevel.verupgrade.mobile.webservices.workflow.soa.WorkFlowInit;

/**
 * Operation data of a request (remark, feedback, signature, target nodes). The common request
 * fields come from WorkFlowInit; this class adds the node targets.
 */
public class WorkflowRequestBean extends WorkFlowInit {

    private Long rejectToNodeId;

    private String submitToNodeId;

    public WorkflowRequestBean() {
    }

    public String getNeedBack() {
        return getNeedback();
    }

    public Long getRejectToNodeId() {
        return rejectToNodeId;
    }

    public void setRejectToNodeId(Long rejectToNodeId) {
        this.rejectToNodeId = rejectToNodeId;
    }

    public String getSubmitToNodeId() {
        return submitToNodeId;
    }

    public void setSubmitToNodeId(String submitToNodeId) {
        this.submitToNodeId = submitToNodeId;
    }
}

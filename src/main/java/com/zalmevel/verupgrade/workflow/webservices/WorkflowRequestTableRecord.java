/*
 * Serializable row of a main form table: its place in the record order and the field values
 * belonging to that row, carried inside WorkflowMainTableInfo.
 */
package com.zalmevel.verupgrade.workflow.webservices;

import java.io.Serializable;

public class WorkflowRequestTableRecord implements Serializable{

	private static final long serialVersionUID = -202638298244870735L;

	//表单主记录的次序
    private int recordOrder;
    
    //对应表单主记录的数据
    private WorkflowRequestTableField[] workflowRequestTableFields;

    public int getRecordOrder() {
        return recordOrder;
    }

    public void setRecordOrder(int recordOrder) {
        this.recordOrder = recordOrder;
    }

    /**
     * Hands back the stored array itself rather than a copy.
     */
    public WorkflowRequestTableField[] getWorkflowRequestTableFields() {
        return workflowRequestTableFields;
    }

    public void setWorkflowRequestTableFields(WorkflowRequestTableField[] workflowRequestTableFields) {
        this.workflowRequestTableFields = workflowRequestTableFields;
    }

}

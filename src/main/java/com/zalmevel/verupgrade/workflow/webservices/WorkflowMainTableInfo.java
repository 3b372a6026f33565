/*
 * Serializable carrier for one main form table: its database table name and the request records
 * read from it, each record holding its own field array.
 */
package com.zalmevel.verupgrade.workflow.webservices;

import java.io.Serializable;

public class WorkflowMainTableInfo implements Serializable{

	private static final long serialVersionUID = -8777023633784990177L;
	
	//主单据表名(流程表单的数据表名)
	private String tableDBName; 

	//主单据表记录信息   REQUESTID    表单内容记录  
	private WorkflowRequestTableRecord[] requestRecords;

    public String getTableDBName() {
        return tableDBName;
    }

    public void setTableDBName(String tableDBName) {
        this.tableDBName = tableDBName;
    }

    /**
     * Returns the stored array itself, so changes made to it show up in this object.
     */
    public WorkflowRequestTableRecord[] getRequestRecords() {
        return requestRecords;
    }

    public void setRequestRecords(WorkflowRequestTableRecord[] requestRecords) {
        this.requestRecords = requestRecords;
    }

}

/*
 * Serializable holder pairing a main table's database name with the records read from it.
 */
package com.zalmevel.verupgrade.mobile.webservices.workflow;

import com.zalmevel.verupgrade.workflow.webservices.WorkflowRequestTableRecord;

import java.io.Serializable;

public class WorkflowMainTableInfo  implements Serializable{
  private static final long serialVersionUID = -8777023633784990177L;
  private String tableDBName;
  private WorkflowRequestTableRecord[] requestRecords;

  /**
   * Leaves both fields null until the setters fill them.
   */
  public WorkflowMainTableInfo()
  {
  }

  public String getTableDBName()
  {
    return this.tableDBName;
  }

  public void setTableDBName(String tableDBName) {
    this.tableDBName = tableDBName;
  }
  public WorkflowRequestTableRecord[] getRequestRecords() {
    return this.requestRecords;
  }

  /**
   * The array is stored as given, and the getter returns that same array, so callers share it.
   */
  public void setRequestRecords(WorkflowRequestTableRecord[] requestRecords) {
    this.requestRecords = requestRecords;
  }
}

/*
 * Holds the settings of one workflow definition, its ids, form binding, type name and a few flags,
 * as a mutable bean with one plain getter and setter per field and no checks or conversions.
 * RequestInfoEntity keeps an instance of it through its workflowBaseInfo field.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.core;

public class WorkflowBaseInfoEntity {

    /**
     * Kept as a String, whereas RequestInfoEntity stores its workflowId as a Long, so callers
     * convert between them.
     */
    private String workflowId;

    private String workflowName;

    private String workflowTypeId;

    /**
     * Flag-like values such as this one, isFreeWorkflow and isForwardReceiveDef are Strings, so
     * they read null, not false or 0, until set.
     */
    private String isBill;

    private String formId;

    /**
     * The three reject flags are set to 0 explicitly, the same value an int field gets by default,
     * so an unset flag reads 0.
     */
    private int isrejectremind=0;

    private int ischangrejectnode=0;

    private int isselectrejectnode=0;

    private String workflowTypeName;

    private String isFreeWorkflow;

    private String freewftype;

    private String isForwardReceiveDef;

    private String workflowDsOrder;

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getWorkflowTypeId() {
        return workflowTypeId;
    }

    public void setWorkflowTypeId(String workflowTypeId) {
        this.workflowTypeId = workflowTypeId;
    }

    public String getIsBill() {
        return isBill;
    }

    public void setIsBill(String isBill) {
        this.isBill = isBill;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public int getIsrejectremind() {
        return isrejectremind;
    }

    /**
     * Accepts any int; nothing here limits the flag to 0 or 1.
     */
    public void setIsrejectremind(int isrejectremind) {
        this.isrejectremind = isrejectremind;
    }

    public int getIschangrejectnode() {
        return ischangrejectnode;
    }

    public void setIschangrejectnode(int ischangrejectnode) {
        this.ischangrejectnode = ischangrejectnode;
    }

    public int getIsselectrejectnode() {
        return isselectrejectnode;
    }

    public void setIsselectrejectnode(int isselectrejectnode) {
        this.isselectrejectnode = isselectrejectnode;
    }

    public String getWorkflowTypeName() {
        return workflowTypeName;
    }

    public void setWorkflowTypeName(String workflowTypeName) {
        this.workflowTypeName = workflowTypeName;
    }

    public String getIsFreeWorkflow() {
        return isFreeWorkflow;
    }

    public void setIsFreeWorkflow(String isFreeWorkflow) {
        this.isFreeWorkflow = isFreeWorkflow;
    }

    public String getFreewftype() {
        return freewftype;
    }

    public void setFreewftype(String freewftype) {
        this.freewftype = freewftype;
    }

    public String getIsForwardReceiveDef() {
        return isForwardReceiveDef;
    }

    public void setIsForwardReceiveDef(String isForwardReceiveDef) {
        this.isForwardReceiveDef = isForwardReceiveDef;
    }

    public String getWorkflowDsOrder() {
        return workflowDsOrder;
    }

    public void setWorkflowDsOrder(String workflowDsOrder) {
        this.workflowDsOrder = workflowDsOrder;
    }
}

/*
 * Serializable bean holding a workflow's basic settings. These are its id and name, type id and
 * name, a bill flag and form id, free-workflow settings, a forward-receive flag and an order
 * value, all kept as Strings. Three int switches govern reject reminders, changing the reject node
 * and choosing a reject recipient. Accessors copy values straight in and out, with no parsing,
 * defaults or checks.
 */
package com.zalmevel.verupgrade.mobile.webservices.workflow;

import java.io.Serializable;

public class WorkflowBaseInfo implements Serializable {
    /**
     * Fixed serial id, so instances serialized by one build can be read by another as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 9179821848679465088L;
    private String workflowId;
    private String workflowName;
    private String workflowTypeId;
    private String isBill;//是否单据
    private String formId;//formid
    /**
     * The three reject switches are ints that start at 0 when never set. The String fields stay
     * null instead.
     */
    private int isrejectremind = 0;//是否允许退回提醒
    private int ischangrejectnode = 0;//是否允许变更退回节点
    private int isselectrejectnode = 0;//是否允许显示选择退回人
    private String workflowTypeName;
    private String isFreeWorkflow;
    private String freewftype;
    private String isForwardReceiveDef;
    private String workflowDsOrder;

    /**
     * The no-arg constructor sets nothing beyond the field initializers, so a fresh instance has
     * null Strings and three zero switches.
     */
    public WorkflowBaseInfo() {
    }

    public String getWorkflowId() {
        return this.workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowName() {
        return this.workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getWorkflowTypeId() {
        return this.workflowTypeId;
    }

    public void setWorkflowTypeId(String workflowTypeId) {
        this.workflowTypeId = workflowTypeId;
    }

    public String getWorkflowTypeName() {
        return this.workflowTypeName;
    }

    public void setWorkflowTypeName(String workflowTypeName) {
        this.workflowTypeName = workflowTypeName;
    }

    public int getIsrejectremind() {
        return this.isrejectremind;
    }

    public void setIsrejectremind(int isrejectremind) {
        this.isrejectremind = isrejectremind;
    }

    public int getIschangrejectnode() {
        return this.ischangrejectnode;
    }

    public void setIschangrejectnode(int ischangrejectnode) {
        this.ischangrejectnode = ischangrejectnode;
    }

    public int getIsselectrejectnode() {
        return this.isselectrejectnode;
    }

    public void setIsselectrejectnode(int isselectrejectnode) {
        this.isselectrejectnode = isselectrejectnode;
    }

    public String getIsBill() {
        return this.isBill;
    }

    public void setIsBill(String isBill) {
        this.isBill = isBill;
    }

    public String getFormId() {
        return this.formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getIsForwardReceiveDef() {
        return this.isForwardReceiveDef;
    }

    public void setIsForwardReceiveDef(String isForwardReceiveDef) {
        this.isForwardReceiveDef = isForwardReceiveDef;
    }

    public String getIsFreeWorkflow() {
        return this.isFreeWorkflow;
    }

    public void setIsFreeWorkflow(String isFreeWorkflow) {
        this.isFreeWorkflow = isFreeWorkflow;
    }

    public String getFreewftype() {
        return this.freewftype;
    }

    public void setFreewftype(String freewftype) {
        this.freewftype = freewftype;
    }

    public String getWorkflowDsOrder() {
        return workflowDsOrder;
    }

    public void setWorkflowDsOrder(String workflowDsOrder) {
        this.workflowDsOrder = workflowDsOrder;
    }
}

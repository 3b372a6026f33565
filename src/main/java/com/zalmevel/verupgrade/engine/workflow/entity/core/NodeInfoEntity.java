/*
 * Mutable node description used in flow handling: ids, name, type, attribute and reject/submit
 * options. setNodeid also derives the free-node flag from the id, so the order of calls matters
 * when setFree is used too. Cloning copies every field; the fields are primitives or Strings, so a
 * clone shares no mutable state with the original.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.core;

/**
 * 功能描述： 节点信息对象
 */
public class NodeInfoEntity implements Cloneable {

    private long nodeid;
    private long workflowid;
    private long requestid;
    /**
     * Derived by setNodeid, not stored independently, unless setFree is called afterwards.
     */
    private boolean isFree;

    private String nodename;

    private int nodetype;

    private String nodeAttribute;

    /**
     *  退回时是否提醒
     * */
    private String isrejectremind;

    /**
     *  是否可更改退回节点
     * */
    private String ischangrejectnode;

    /***
     * 功能描述：选择退回节点类型
     */
    private int isselectrejectnode;

    /**
     * 功能描述：是否能直接提交本节点
     */
    private String isSubmitDirectNode;


    public long getNodeid() {
        return nodeid;
    }

    /**
     * Takes an int although the field is long, so ids beyond the int range cannot be set here. A
     * node counts as free only below -1: -2 gives true, while -1, 0 and 5 give false.
     */
    public void setNodeid(int nodeid) {
        this.isFree = nodeid < -1;
        this.nodeid = nodeid;
    }

    public boolean isFree() {
        return isFree;
    }

    /**
     * Overrides the value derived by setNodeid, but a later setNodeid call overwrites this again.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public int getNodetype() {
        return nodetype;
    }

    public void setNodetype(int nodetype) {
        this.nodetype = nodetype;
    }

    public String getNodeAttribute() {
        return nodeAttribute;
    }

    public void setNodeAttribute(String nodeAttribute) {
        this.nodeAttribute = nodeAttribute;
    }

    public String getIsrejectremind() {
        return isrejectremind;
    }

    public void setIsrejectremind(String isrejectremind) {
        this.isrejectremind = isrejectremind;
    }

    public String getIschangrejectnode() {
        return ischangrejectnode;
    }

    public void setIschangrejectnode(String ischangrejectnode) {
        this.ischangrejectnode = ischangrejectnode;
    }

    public int getIsselectrejectnode() {
        return isselectrejectnode;
    }

    public void setIsselectrejectnode(int isselectrejectnode) {
        this.isselectrejectnode = isselectrejectnode;
    }

    public String getIsSubmitDirectNode() {
        return isSubmitDirectNode;
    }

    public void setIsSubmitDirectNode(String isSubmitDirectNode) {
        this.isSubmitDirectNode = isSubmitDirectNode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the field values. Because every field is a primitive or a String,
        // the copy can be changed without affecting the original.
        return super.clone();
    }

    public long getWorkflowid() {
        return workflowid;
    }

    /**
     * Like setRequestid below, this takes an int and widens it to the long field, so larger ids
     * cannot be set through it.
     */
    public void setWorkflowid(int workflowid) {
        this.workflowid = workflowid;
    }

    public long getRequestid() {
        return requestid;
    }

    public void setRequestid(int requestid) {
        this.requestid = requestid;
    }
}

/*
 * Holds chart state for one free node: two integer line statuses and four boolean flags, all
 * starting at 0 or false, along with a groupid. It has no behaviour beyond accessors and clone,
 * which FreeNodeGroupEntity.setNodeEntity uses to give each group its own copy of a node's chart
 * state.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.freeNode;

/**
 * @description: 自由节点 流程图节点 bean
 **/
public class FreeNodeChartEntity implements Cloneable{
    /**
     * id
     */
    private Long groupid;

    private int inLineStatus = 0;

    private int outLineStatus = 0;

    private boolean del;

    private boolean edit;

    private boolean addParall;

    private boolean addNext;

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public int getInLineStatus() {
        return inLineStatus;
    }

    public void setInLineStatus(int inLineStatus) {
        this.inLineStatus = inLineStatus;
    }

    public int getOutLineStatus() {
        return outLineStatus;
    }

    public void setOutLineStatus(int outLineStatus) {
        this.outLineStatus = outLineStatus;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isAddParall() {
        return addParall;
    }

    public void setAddParall(boolean addParall) {
        this.addParall = addParall;
    }

    public boolean isAddNext() {
        return addNext;
    }

    public void setAddNext(boolean addNext) {
        this.addNext = addNext;
    }


    /**
     * Object.clone copies fields shallowly, but every field here is a primitive or an immutable
     * Long. The copy therefore shares nothing mutable with the original and can be edited on its
     * own.
     */
    @Override
    public Object clone()throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * Mutable holder for one detail table in a form: its group, database table name, permission flags,
 * id lists for submit and delete, a row count, its field definitions and the rows to add. It does
 * no validation or parsing. Every value is stored as given and returned as the same reference, and
 * the fields are protected so that subclasses can use them directly.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.core;

import java.util.List;

/**
 * 功能描述： 明细表信息
 */
public class DetailTableInfoEntity {
    // 明细组ID
    protected Long groupid ;
    // 明细表名
    protected String tableDbName ;
    // 是否可以新增
    protected String isAdd;
    // 是否可编辑
    protected String isEdit ;
    // 是否可删除
    protected String isDelete;
    // 待提交明细ids
    protected String submitIds;
    // 待删除明细ids
    protected String deleteIds;
    // 明细行数
    protected String rowCount ;
    // 字段信息
    protected List<FieldInfoEntity> fieldInfos;
    // 待增加的明细行信息
    protected List<DetailRowInfoEntity> detailRowInfos;

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public String getTableDbName() {
        return tableDbName;
    }

    public void setTableDbName(String tableDbName) {
        this.tableDbName = tableDbName;
    }

    /**
     * The add, edit and delete flags are kept as strings exactly as given, and this class never
     * interprets them.
     */
    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * The submit and delete id lists are each one string. This class never splits, trims or checks
     * them.
     */
    public String getSubmitIds() {
        return submitIds;
    }

    public void setSubmitIds(String submitIds) {
        this.submitIds = submitIds;
    }

    public String getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(String deleteIds) {
        this.deleteIds = deleteIds;
    }

    /**
     * The row count is a string, not a number, so any arithmetic needs parsing by the caller.
     */
    public String getRowCount() {
        return rowCount;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Both list getters return the held reference, which is null until set. Callers who change the
     * returned list change this object's state.
     */
    public List<FieldInfoEntity> getFieldInfos() {
        return fieldInfos;
    }

    public void setFieldInfos(List<FieldInfoEntity> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    public List<DetailRowInfoEntity> getDetailRowInfos() {
        return detailRowInfos;
    }

    public void setDetailRowInfos(List<DetailRowInfoEntity> detailRowInfos) {
        this.detailRowInfos = detailRowInfos;
    }

    @Override
    public String toString() {
        // The output leaves out groupid and submitIds, so two objects that differ only in those
        // fields print the same.
        return "DetailTableInfoEntity{" +
                "tableDbName='" + tableDbName + '\'' +
                ", isAdd='" + isAdd + '\'' +
                ", isEdit='" + isEdit + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", deleteIds='" + deleteIds + '\'' +
                ", rowCount='" + rowCount + '\'' +
                ", fieldInfos=" + fieldInfos +
                ", detailRowInfos=" + detailRowInfos +
                '}';
    }
}

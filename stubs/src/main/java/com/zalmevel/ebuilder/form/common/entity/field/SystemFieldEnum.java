// Stand-in for the platform class com.zalmevel.ebuilder.form.common.entity.field.SystemFieldEnum: the fixed system fields of every module (field id and column).
package com.zalmevel.ebuilder.form.common.entity.field;

public enum SystemFieldEnum {
    CREATOR(2L, "creator"),
    DATA_ID(5L, "id");

    private final Long fieldId;
    private final String columnName;

    SystemFieldEnum(Long fieldId, String columnName) {
        this.fieldId = fieldId;
        this.columnName = columnName;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public String getColumnName() {
        return columnName;
    }

    public static boolean checkSystemField(Long fieldId) {
        for (SystemFieldEnum f : values()) {
            if (f.fieldId.equals(fieldId)) {
                return true;
            }
        }
        return false;
    }
}

// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.field.enums.FieldOperationTypeEnum: how data keys name fields (dataKey: by column name).
package com.zalmevel.ebuilder.form.client.entity.field.enums;

public enum FieldOperationTypeEnum {
    dataKey
}

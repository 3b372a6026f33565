// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.field.FieldValue: one value of a record's field; for file and image fields one per file id.
package com.zalmevel.ebuilder.form.client.entity.field;

import lombok.Data;

@Data
public class FieldValue {
    private Long fieldId;
    private String fieldType;
    private String content;
    private Long fieldOptionId;
}

// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.field.ModuleField: one field of a module (main or sub-form), with its column and component.
package com.zalmevel.ebuilder.form.client.entity.field;

import lombok.Data;

@Data
public class ModuleField {
    private Long id;
    private Long fieldId;
    private Boolean mainField;
    private Long subFormId;
    private String columnName;
    private String componentKey;
}

// Stand-in for the platform class com.zalmevel.common.form.metadata.field.FormField: a field of a form: id, form, column (dataKey), component and browser kind.
package com.zalmevel.common.form.metadata.field;

import lombok.Data;

@Data
public class FormField {
    private Long id;
    private Long formId;
    private String name;
    private String dataKey;
    private String componentKey;
    private String browserType;
    private String browserModule;
    private com.zalmevel.common.form.metadata.subform.SubForm subForm;
}

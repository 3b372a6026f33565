// Stand-in for the platform class com.zalmevel.common.form.metadata.subform.SubForm: a detail table (sub-form) of a form: id, form and table name (dataKey).
package com.zalmevel.common.form.metadata.subform;

import lombok.Data;

@Data
public class SubForm {
    private Long id;
    private Long formId;
    private String dataKey;
}

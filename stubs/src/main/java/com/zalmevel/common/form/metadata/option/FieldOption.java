// Stand-in for the platform class com.zalmevel.common.form.metadata.option.FieldOption: an option of a select field.
package com.zalmevel.common.form.metadata.option;

import lombok.Data;

@Data
public class FieldOption {
    private Long fieldId;
    private String valueKey;
    private String name;
}

// Stand-in for the platform class com.zalmevel.common.form.searchentity.FieldOptionSearchEntity: which field's options to find.
package com.zalmevel.common.form.searchentity;

import lombok.Data;

@Data
public class FieldOptionSearchEntity {
    private Long fieldId;
}

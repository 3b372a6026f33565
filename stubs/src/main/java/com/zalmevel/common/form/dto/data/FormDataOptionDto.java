// Stand-in for the platform class com.zalmevel.common.form.dto.data.FormDataOptionDto: a chosen option (or referenced id) of a field value.
package com.zalmevel.common.form.dto.data;

import lombok.Data;

@Data
public class FormDataOptionDto {
    private String optionId;
}

// Stand-in for the platform class com.zalmevel.common.form.dto.data.FormDataDto: the custom form data of a record.
package com.zalmevel.common.form.dto.data;

import lombok.Data;

import java.util.List;

@Data
public class FormDataDto {
    private Long formId;
    private String module;
    private List<FormDataDetailDto> dataDetails;
}

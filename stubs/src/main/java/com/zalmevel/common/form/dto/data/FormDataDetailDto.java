// Stand-in for the platform class com.zalmevel.common.form.dto.data.FormDataDetailDto: one field value of a form record (main field, or a detail field with its sub-form and row number).
package com.zalmevel.common.form.dto.data;

import lombok.Data;

import java.util.List;

@Data
public class FormDataDetailDto {
    private Long fieldId;
    private String content;
    private Long dataIndex;
    private Long subFormId;
    private List<FormDataOptionDto> dataOptions;
}

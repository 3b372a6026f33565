// Stand-in for the platform class com.zalmevel.common.form.data.second.FormDataSearchCondition: which form data record to read.
package com.zalmevel.common.form.data.second;

import lombok.Data;

@Data
public class FormDataSearchCondition {
    private long dataId;
    private long formId;
    private boolean needDetailTableInfo;
    private boolean containsDataDetails;
    private boolean needSimpleFormData;
}

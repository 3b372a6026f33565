// Stand-in for the platform class com.zalmevel.common.form.param.SubFormParam: which form's sub-forms to list.
package com.zalmevel.common.form.param;

import lombok.Data;

@Data
public class SubFormParam {
    private long formId;
}

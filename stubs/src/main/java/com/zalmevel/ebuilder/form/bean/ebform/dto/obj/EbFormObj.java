// Stand-in for the platform class com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj: a form-mode module object (form, table, type, virtual source, sub-forms).
package com.zalmevel.ebuilder.form.bean.ebform.dto.obj;

import java.util.List;
import lombok.Data;

@Data
public class EbFormObj {
    private Long id;
    private String objName;
    private String showName;
    private Long formId;
    private String tableName;
    private String tableType;
    private Long vformSourceId;
    private Long appId;
    private List<EbFormSubForm> subForms;
}

// Stand-in for the platform class com.zalmevel.workflow.common.entity.formdef.WfpRelateFormEntity: the form related to a workflow (wfp_relateform).
package com.zalmevel.workflow.common.entity.formdef;

import lombok.Data;

@Data
public class WfpRelateFormEntity {
    private Long workflowId;
    private Long relateKey;
}

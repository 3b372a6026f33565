// Stand-in for the platform class com.zalmevel.workflow.common.entity.pathdef.type.WfpTypeInfoEntity: a workflow type.
package com.zalmevel.workflow.common.entity.pathdef.type;

import lombok.Data;

@Data
public class WfpTypeInfoEntity {
    private Long id;
    private String typeName;
}

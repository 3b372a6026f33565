// Stand-in for the platform class com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity: a workflow (one version) of the definition.
package com.zalmevel.workflow.common.entity.pathdef.path.base;

import lombok.Data;

@Data
public class WfpBaseInfoEntity {
    private Long id;
    private String workflowName;
    private Long workflowType;
    private Long versionGroupId;
    private int version;
    private boolean activeVersion;
}

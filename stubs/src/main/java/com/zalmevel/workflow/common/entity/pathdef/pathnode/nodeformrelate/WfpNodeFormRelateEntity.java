// Stand-in for the platform class com.zalmevel.workflow.common.entity.pathdef.pathnode.nodeformrelate.WfpNodeFormRelateEntity: the layout of a node.
package com.zalmevel.workflow.common.entity.pathdef.pathnode.nodeformrelate;

import lombok.Data;

@Data
public class WfpNodeFormRelateEntity {
    private Long workflowId;
    private Long nodeId;
    private Long layoutId;
}

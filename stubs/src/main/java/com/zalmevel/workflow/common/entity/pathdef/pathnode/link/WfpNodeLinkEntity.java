// Stand-in for the platform class com.zalmevel.workflow.common.entity.pathdef.pathnode.link.WfpNodeLinkEntity: a link between two nodes of a workflow, with its condition key.
package com.zalmevel.workflow.common.entity.pathdef.pathnode.link;

import lombok.Data;

@Data
public class WfpNodeLinkEntity {
    private Long id;
    private Long workflowId;
    private String linkName;
    private Long fromNodeId;
    private Long toNodeId;
    private Long conditionKey;
    private boolean rejectLink;
}

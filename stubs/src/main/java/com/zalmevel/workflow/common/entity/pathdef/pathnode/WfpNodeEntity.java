// Stand-in for the platform class com.zalmevel.workflow.common.entity.pathdef.pathnode.WfpNodeEntity: a node as seen by a request.
package com.zalmevel.workflow.common.entity.pathdef.pathnode;

import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import lombok.Data;

@Data
public class WfpNodeEntity {
    private Long id;
    private Long workflowId;
    private String nodeName;
    private WfpNodeType nodeType;
}

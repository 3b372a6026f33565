// Stand-in for the platform class com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity: a node of a workflow definition with its type, attribute and operators.
package com.zalmevel.workflow.common.entity.pathdef.pathnode.base;

import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeAttr;
import lombok.Data;

@Data
public class WfpNodeBaseEntity {
    private Long id;
    private Long workflowId;
    private String nodeName;
    private WfpNodeType nodeType;
    private WfpNodeAttr nodeAttr;
    private java.util.List<Long> operatorIds;
    private Long relationNodeId;
}

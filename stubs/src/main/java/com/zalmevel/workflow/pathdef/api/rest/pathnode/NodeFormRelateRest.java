// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.pathnode.NodeFormRelateRest: the layouts of the nodes held in memory.
package com.zalmevel.workflow.pathdef.api.rest.pathnode;

import com.zalmevel.workflow.common.entity.pathdef.pathnode.nodeformrelate.WfpNodeFormRelateEntity;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class NodeFormRelateRest {
    private final Map<String, WfpNodeFormRelateEntity> relates = new ConcurrentHashMap<>();

    /** Defines the layout of a workflow's node. */
    public WfpNodeFormRelateEntity saveNodeFormRelate(WfpNodeFormRelateEntity relate) {
        relates.put(relate.getWorkflowId() + "_" + relate.getNodeId(), relate);
        return relate;
    }

    /** The arguments come in the order the callers pass them: workflow, then node. */
    public WfpNodeFormRelateEntity getNodeFormRelateByNodeIdAndWfId(long workflowId, long nodeId, Long employeeId) {
        return relates.get(workflowId + "_" + nodeId);
    }
}

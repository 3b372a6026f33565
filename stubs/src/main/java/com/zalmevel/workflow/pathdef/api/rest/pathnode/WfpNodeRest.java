// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest: the nodes of the workflow definitions (type, attribute, operators, version relation) held in memory.
package com.zalmevel.workflow.pathdef.api.rest.pathnode;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class WfpNodeRest {
    private final Map<Long, WfpNodeBaseEntity> nodes = new ConcurrentHashMap<>();

    /** Defines a node; a new id is given when it has none, and a node without a relation is its own. */
    public WfpNodeBaseEntity saveNode(WfpNodeBaseEntity node) {
        if (node.getId() == null) {
            node.setId(IdGenerator.generate());
        }
        if (node.getRelationNodeId() == null) {
            node.setRelationNodeId(node.getId());
        }
        if (node.getOperatorIds() == null) {
            node.setOperatorIds(new ArrayList<>());
        }
        nodes.put(node.getId(), node);
        return node;
    }

    public WfpNodeBaseEntity getNodeBaseById(Long nodeId, long userId) {
        return nodeId == null ? null : nodes.get(nodeId);
    }

    public WfpNodeBaseEntity getCreateNodeBaseInfo(long workflowId, long userId) {
        for (WfpNodeBaseEntity node : nodes.values()) {
            if (node.getWorkflowId() != null && node.getWorkflowId() == workflowId && node.getNodeType() == WfpNodeType.CREATE) {
                return node;
            }
        }
        return null;
    }

    /** For each node, the nodes of every version of its workflow that stand for the same node. */
    public Map<Long, List<Long>> getAllVersionNodeIds(List<Long> nodeIds, WeaUser user) {
        Map<Long, List<Long>> result = new HashMap<>();
        for (Long nodeId : nodeIds) {
            WfpNodeBaseEntity node = nodeId == null ? null : nodes.get(nodeId);
            if (node == null) {
                continue;
            }
            List<Long> related = new ArrayList<>();
            for (WfpNodeBaseEntity other : nodes.values()) {
                if (node.getRelationNodeId().equals(other.getRelationNodeId())) {
                    related.add(other.getId());
                }
            }
            result.put(nodeId, related);
        }
        return result;
    }
}

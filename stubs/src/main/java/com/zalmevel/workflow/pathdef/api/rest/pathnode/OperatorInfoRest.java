// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.pathnode.OperatorInfoRest: operator rights of the definitions: who may create a request.
package com.zalmevel.workflow.pathdef.api.rest.pathnode;

import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OperatorInfoRest {
    @Autowired
    private WfpNodeRest wfpNodeRest;

    /** A user may create a request when he is an operator of the workflow's create node. */
    public Boolean verifyUserCreateAuthority(Long userId, Long workflowId) {
        if (userId == null || workflowId == null) {
            return false;
        }
        WfpNodeBaseEntity createNode = wfpNodeRest.getCreateNodeBaseInfo(workflowId, userId);
        return createNode != null && createNode.getOperatorIds().contains(userId);
    }
}

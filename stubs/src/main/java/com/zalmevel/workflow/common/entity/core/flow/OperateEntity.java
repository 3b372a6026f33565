// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.flow.OperateEntity: an operator row (wfc_operate).
package com.zalmevel.workflow.common.entity.core.flow;

import lombok.Data;

@Data
public class OperateEntity {
    private Long id;
    private Long requestId;
    private Long nodeId;
    private Long userId;
    private long optGroupDetailId;
    private int agentUserType;
    private long beAgentUserId;
}

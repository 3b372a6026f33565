// Stand-in for the platform class com.zalmevel.workflow.common.entity.rpc.WfcEditAgentRpcEntity: an edit of an agent setting.
package com.zalmevel.workflow.common.entity.rpc;

import com.zalmevel.workflow.common.entity.core.agent.AgentDetailInfoEntity;
import lombok.Data;

@Data
public class WfcEditAgentRpcEntity {
    private Long agentId;
    private java.time.LocalDateTime beginDateTime;
    private java.time.LocalDateTime endDateTime;
    private java.util.List<AgentDetailInfoEntity> agentDetailInfoEntities;
}

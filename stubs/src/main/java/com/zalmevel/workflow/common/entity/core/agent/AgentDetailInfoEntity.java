// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.agent.AgentDetailInfoEntity: the detail of an agent setting.
package com.zalmevel.workflow.common.entity.core.agent;

import lombok.Data;

@Data
public class AgentDetailInfoEntity {
    private Long agentId;
    private Long agentUserId;
    private int isAgentCreate;
    private int isAgentDeal;
    private int isAgentPendingWf;
    private int operateType;
}

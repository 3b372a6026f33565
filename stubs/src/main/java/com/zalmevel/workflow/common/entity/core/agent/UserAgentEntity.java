// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.agent.UserAgentEntity: the agent acting for a user.
package com.zalmevel.workflow.common.entity.core.agent;

import lombok.Data;

@Data
public class UserAgentEntity {
    private Long userId;
    private Long agentUserId;
    private Long agentId;
}

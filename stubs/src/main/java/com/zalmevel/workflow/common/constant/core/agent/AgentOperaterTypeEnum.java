// Stand-in for the platform class com.zalmevel.workflow.common.constant.core.agent.AgentOperaterTypeEnum: whose agents are asked for.
package com.zalmevel.workflow.common.constant.core.agent;

public enum AgentOperaterTypeEnum {
    NODE_OPERATOR, CREATOR
}

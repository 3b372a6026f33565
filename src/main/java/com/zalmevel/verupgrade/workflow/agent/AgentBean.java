/*
 * Holds one agent setting as plain state: two user ids, a workflow id and three int switches, with
 * the begin and end values inherited from AgentDateBean.
 */
package com.zalmevel.verupgrade.workflow.agent;

/**
 * 代理设置: 被代理人、代理人、代理范围; 起止时间见 AgentDateBean
 */
public class AgentBean extends AgentDateBean {

    /**
     * Boxed, so it reads null until its setter runs; the setter takes a primitive long, so it
     * cannot put null back.
     */
    private Long bagentuid;
    private Long agentuid;
    private long workflowid;
    /**
     * These int switches start at 0 and take any int; nothing here limits them to 0 or 1.
     */
    private int iscreateagenter;
    private int isproxydeal;
    private int ispendthing;

    public Long getBagentuid() {
        return bagentuid;
    }

    public void setBagentuid(long bagentuid) {
        this.bagentuid = bagentuid;
    }

    public Long getAgentuid() {
        return agentuid;
    }

    public void setAgentuid(long agentuid) {
        this.agentuid = agentuid;
    }

    public void setWorkflowid(long workflowid) {
        this.workflowid = workflowid;
    }

    public int getIscreateagenter() {
        return iscreateagenter;
    }

    public void setIscreateagenter(int iscreateagenter) {
        this.iscreateagenter = iscreateagenter;
    }

    public int getIsproxydeal() {
        return isproxydeal;
    }

    public void setIsproxydeal(int isproxydeal) {
        this.isproxydeal = isproxydeal;
    }

    public int getIspendthing() {
        return ispendthing;
    }

    public void setIspendthing(int ispendthing) {
        this.ispendthing = ispendthing;
    }
}

package com.zalmevel.verupgrade.workflow.agent;

/**
 * 代理设置: 被代理人、代理人、起止时间与代理范围
 */
public class AgentBean {

    private Long bagentuid;
    private Long agentuid;
    private String begindate = "";
    private String begintime = "";
    private String enddate = "";
    private String endtime = "";
    private long workflowid;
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

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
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

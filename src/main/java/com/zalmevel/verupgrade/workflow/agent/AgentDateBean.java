/*
 * Keeps an agent period's begin and end as four separate strings, date and time apart, with no
 * parsing or checking.
 */
package com.zalmevel.verupgrade.workflow.agent;

/**
 * 代理起止时间
 */
public class AgentDateBean {

    /**
     * Each starts as an empty string, not null, so a getter returns empty text until set; a setter
     * given null replaces that default.
     */
    private String begindate = "";
    private String begintime = "";
    private String enddate = "";
    private String endtime = "";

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
}

/*
 * Carries eight boolean permission flags for a user's access to a workflow request, each with a
 * plain getter and setter and no other logic; all of them start out false.
 */
package com.zalmevel.verupgrade.workflow.monitor;

public class MonitorDTO {
    private boolean isview=false;//是否有权限查看流程
    private boolean isintervenor=false;//是否有权限干预
    private boolean isdelete=false;//是否有权限删除
    private boolean isforcedrawback=false;//是否有权限强制收回
    private boolean isforceover=false;//是否有权限强制归档
    private boolean issooperator=false;//标识当前用户在发起节点是否含有特殊操作者角色
    private boolean isviewinlist=false;
    /**
     * Has no initializer, so it starts false through the Java default for boolean fields.
     */
    private boolean isUnified;

    public boolean getIsview() {
        return isview;
    }

    public void setIsview(boolean isview) {
        this.isview = isview;
    }

    public boolean getIsintervenor() {
        return isintervenor;
    }

    public void setIsintervenor(boolean isintervenor) {
        this.isintervenor = isintervenor;
    }

    public boolean getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public boolean getIsforcedrawback() {
        return isforcedrawback;
    }

    public void setIsforcedrawback(boolean isforcedrawback) {
        this.isforcedrawback = isforcedrawback;
    }

    public boolean getIsforceover() {
        return isforceover;
    }

    public void setIsforceover(boolean isforceover) {
        this.isforceover = isforceover;
    }

    public boolean getIssooperator() {
        return issooperator;
    }

    public void setIssooperator(boolean issooperator) {
        this.issooperator = issooperator;
    }


    /**
     * Named isUnified/setUnified instead of the getIsX pattern used by the other flags, so
     * JavaBeans-style tools see this property as unified, while the others appear under names such
     * as isview.
     */
    public boolean isUnified() {
        return isUnified;
    }

    public void setUnified(boolean unified) {
        isUnified = unified;
    }

    public boolean getIsviewinlist() {
        return isviewinlist;
    }

    public void setIsviewinlist(boolean isviewinlist) {
        this.isviewinlist = isviewinlist;
    }
}

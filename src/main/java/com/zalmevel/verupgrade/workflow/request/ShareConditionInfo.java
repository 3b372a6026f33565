/*
 * A plain holder of share-condition settings: each field has a getter and a setter that store and
 * return values without checks or conversion, so callers fill an instance, pass it on and read it
 * back.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.verupgrade.hrm.User;

public class ShareConditionInfo {
    /**
     * These strings, like the other string fields, start empty rather than null, so a field that
     * was never set reads as "".
     */
    private String method = "";
    private String docid = "";
    private String prjid = "";
    private String relatedshareid = "";
    private String rolelevel = "";
    private String seclevel = "";
    private String sharelevel = "";

    private String shareType = ""; // -1 全部共享，0 人力资源 1 部门 2 角色 3分部 5客户 6项目
    private String userids = ""; // 分享类型为人力资源时的 人力资源id的集合
    private String subcompanyid = ""; // 分享类型为分部时的 分部id的集合
    private String departmentid = ""; // 分享类型为部门时的 部门id的集合
    private String roleid = ""; // 分享类型为角色时的 角色id 的集合
    /**
     * Extra share targets are stored as strings with no format checks, so whatever id list format
     * a caller uses passes through unchanged.
     */
    private String forAllUser = "";
    private String crmid = "";
    private String orgGroupId = "";

    /**
     * sharecrm, usertype and theusertype are separate ints that default to 0; none of them is
     * derived from another field or from user.
     */
    private int sharecrm = 0;
    private int usertype = 0;
    private int theusertype=0;

    /**
     * The ids are Long wrappers starting at 0L, but the setters accept null, so a caller that
     * passes null gets null back and must not unbox it.
     */
    private Long userid = 0L;
    private Long nodeid = 0L;
    private Long requestid = 0L;
    /**
     * Null until setUser is called; this holder never reads it.
     */
    private User user;

    /**
     * The table name and bill flag share their names with RequestManager's fields but are filled
     * separately here.
     */
    private String billtablename = "";
    /**
     * nextnodeid and nownodeid default to 0L, like the other Long ids.
     */
    private Long nextnodeid = 0L;
    private Long nownodeid = 0L;
    private int isbill = 0;
    private String downloadlevel = "";

    public Long getNodeid() {
        return nodeid;
    }

    public void setNodeid(Long nodeid) {
        this.nodeid = nodeid;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public int getTheusertype() {
        return theusertype;
    }

    /**
     * theusertype is independent of usertype; setting one leaves the other untouched.
     */
    public void setTheusertype(int theusertype) {
        this.theusertype = theusertype;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getSharecrm() {
        return sharecrm;
    }

    public void setSharecrm(int sharecrm) {
        this.sharecrm = sharecrm;
    }

    public String getCrmid() {
        return crmid;
    }

    public void setCrmid(String crmid) {
        this.crmid = crmid;
    }

    public String getOrgGroupId() {
        return orgGroupId;
    }

    public void setOrgGroupId(String orgGroupId){
        this.orgGroupId = orgGroupId;
    }

    public String getForAllUser() {
        return forAllUser;
    }

    public void setForAllUser(String forAllUser) {
        this.forAllUser = forAllUser;
    }

    public String getPrjid() {
        return prjid;
    }

    public void setPrjid(String prjid) {
        this.prjid = prjid;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSubcompanyid() {
        return subcompanyid;
    }

    public void setSubcompanyid(String subcompanyid) {
        this.subcompanyid = subcompanyid;
    }

    public String getUserids() {
        return userids;
    }

    public void setUserids(String userids) {
        this.userids = userids;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRelatedshareid() {
        return relatedshareid;
    }

    public void setRelatedshareid(String relatedshareid) {
        this.relatedshareid = relatedshareid;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getSeclevel() {
        return seclevel;
    }

    public void setSeclevel(String seclevel) {
        this.seclevel = seclevel;
    }

    public String getSharelevel() {
        return sharelevel;
    }

    public void setSharelevel(String sharelevel) {
        this.sharelevel = sharelevel;
    }

    public String getBilltablename() {
        return billtablename;
    }

    public void setBilltablename(String billtablename) {
        this.billtablename = billtablename;
    }

    public int getIsbill() {
        return isbill;
    }

    public void setIsbill(int isbill) {
        this.isbill = isbill;
    }

    public Long getNextnodeid() {
        return nextnodeid;
    }

    public void setNextnodeid(Long nextnodeid) {
        this.nextnodeid = nextnodeid;
    }

    public Long getNownodeid() {
        return nownodeid;
    }

    public void setNownodeid(Long nownodeid) {
        this.nownodeid = nownodeid;
    }

    public Long getRequestid() {
        return requestid;
    }

    public void setRequestid(Long requestid) {
        this.requestid = requestid;
    }

    public User getUser() {
        return user;
    }

    /**
     * Stores only the reference; unlike RequestManager.setUser, it does not derive userid or
     * usertype, which keep whatever their own setters gave.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public String getDownloadlevel() {
        return downloadlevel;
    }

    public void setDownloadlevel(String downloadlevel) {
        this.downloadlevel = downloadlevel;
    }
}

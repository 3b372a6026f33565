/*
 * Holds the state of one workflow request as a prototype-scoped Spring bean: request, workflow,
 * form, bill and node ids, remark and signature options, creator and last-operator details, linked
 * record ids, and attached documents and file names. Nearly every member is a getter or setter
 * that stores or returns its field unchanged, so fields keep their initializer values until a
 * caller sets them. getUser(Long) is the one member with logic. It builds a User from the
 * ResourceComInfo bean and also stores it in the user field, so a later getUser() returns that
 * same object.
 */
package com.zalmevel.verupgrade.mobile.webservices.workflow.soa;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.hrm.resource.ResourceComInfo;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope: each place that takes it from the context gets its own instance, and so its own
 * copy of these fields.
 */
@Component
@Scope("prototype")
public class WorkFlowInit {
    /**
     * Shared by all instances; only the catch block in getUser(Long) writes to it.
     */
    private static Logger logger = LoggerFactory.getLogger(WorkFlowInit.class);
	/**
	 * Null until setUser or getUser(Long) runs; each call to getUser(Long) replaces whatever was
	 * here.
	 */
	private User user;
	private String src = "submit";
	private String iscreate = "1";
	/**
	 * requestid and workflowid start at -1, while formid, billid and nodeid start at 0.
	 */
	private long requestid = -1;
	private long workflowid = -1;
	private String workflowtype = "0";
	private int isremark = 0;
	private long formid = 0;
	private int isbill = 1;
	private long billid = 0;
	private long nodeid = 0;
	private String nodetype = "0";
	private String requestname =  "";
	private String requestmark =  "";
	private String requestlevel = "0";
	private String remark = "";
	private String clientType = "";
	/**
	 * handWrittenSign and speechAttachment take Java's int default of 0; signatureAppendfix and
	 * remarkLocation start null, unlike most string fields here, so readers of those getters must
	 * allow for null.
	 */
	private int handWrittenSign;
    private int speechAttachment;
    private String signatureAppendfix;
    private String remarkLocation;
    private String messageType = "0";
    private String chatsType = "0";
	/**
	 * nextnodeid is an int while nodeid and lastnodeid are long, so setNextnodeid cannot hold an
	 * id above Integer.MAX_VALUE.
	 */
	private int nextnodeid = 0;
	private String nextnodetype = "1";
	private long lastnodeid = 0;
	private String lastnodetype = "";
	private String status = "";
	private int passedgroups = 0;
	private int totalgroups = 0;
	private long creater = 0;
	private int creatertype = 0;
	private String createdate = "";
	private String createtime = "";
	private long lastoperator = 0;
	private int lastoperatortype = 0;
	private String lastoperatedate = "";
	private String lastoperatetime = "";
	/**
	 * Both times are floats starting at -1 rather than 0.
	 */
	private float nodepasstime = -1;
	private float nodelefttime = -1;
	private int deleted = 0;
	private int usertype =0;

	/**
	 * Defaults to 7, the same number getUser(Long) writes into the User's language. The two are
	 * separate literals, so changing one does not change the other.
	 */
	private int userlanguage = 7;
	private long operatorgroup = 0;
	private String docids = "";
	private String crmids = "";
	private String hrmids = "";
	private String prjids = "";
	private String cptids = "";
	private String currentdate="";
	private String currenttime="";
	/**
	 * Raw Hashtable, null until set; the getter hands back the very instance that was stored.
	 */
	private Hashtable operatorsht =null;
	/**
	 * Read from Util.getSeparator() once, as each instance is created; setFlag changes it for this
	 * instance only.
	 */
	private char flag =Util.getSeparator() ;
	private String procpara="";
	private String sql="";


	/**
	 * docs and fileNames are null until set. Their setters store the caller's array itself, so
	 * later changes to that array show through the getters.
	 */
	private String[] docs=null;
	/**
	 * Starts as an empty string, while docs and fileNames start null.
	 */
	private String docCategory="";

	private String[] fileNames=null;



	/**
	 * billTableName starts null, with no empty-string default.
	 */
	private String billTableName;

	/**
	 * Starts true. Its accessors are isNextFlow and setNextFlow, so under JavaBeans naming the
	 * property is nextFlow.
	 */
	private boolean isNextFlow = true;

	/**
	 * needback starts null.
	 */
	private String needback;
	
	/**
	 * Does no work; every default comes from the field initializers above.
	 */
	public WorkFlowInit(){

	}

	/**
	 * Returns null if neither setUser nor getUser(Long) has run on this instance.
	 */
	public User getUser() {
        return user;
    }

    /**
     * A later getUser(Long) call overwrites the user set here.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getIscreate() {
        return iscreate;
    }

    public void setIscreate(String iscreate) {
        this.iscreate = iscreate;
    }

    public long getRequestid() {
        return requestid;
    }

    public void setRequestid(long requestid) {
        this.requestid = requestid;
    }

    public long getWorkflowid() {
        return workflowid;
    }

    public void setWorkflowid(long workflowid) {
        this.workflowid = workflowid;
    }

    public String getWorkflowtype() {
        return workflowtype;
    }

    public void setWorkflowtype(String workflowtype) {
        this.workflowtype = workflowtype;
    }

    public int getIsremark() {
        return isremark;
    }

    public void setIsremark(int isremark) {
        this.isremark = isremark;
    }

    public long getFormid() {
        return formid;
    }

    public void setFormid(long formid) {
        this.formid = formid;
    }

    public int getIsbill() {
        return isbill;
    }

    public void setIsbill(int isbill) {
        this.isbill = isbill;
    }

    public long getBillid() {
        return billid;
    }

    public void setBillid(long billid) {
        this.billid = billid;
    }

    public long getNodeid() {
        return nodeid;
    }

    public void setNodeid(long nodeid) {
        this.nodeid = nodeid;
    }

    public String getNodetype() {
        return nodetype;
    }

    public void setNodetype(String nodetype) {
        this.nodetype = nodetype;
    }

    public String getRequestname() {
        return requestname;
    }

    public void setRequestname(String requestname) {
        this.requestname = requestname;
    }

    public String getRequestmark() {
        return requestmark;
    }

    public void setRequestmark(String requestmark) {
        this.requestmark = requestmark;
    }

    public String getRequestlevel() {
        return requestlevel;
    }

    public void setRequestlevel(String requestlevel) {
        this.requestlevel = requestlevel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public int getHandWrittenSign() {
        return handWrittenSign;
    }

    public void setHandWrittenSign(int handWrittenSign) {
        this.handWrittenSign = handWrittenSign;
    }

    public int getSpeechAttachment() {
        return speechAttachment;
    }

    public void setSpeechAttachment(int speechAttachment) {
        this.speechAttachment = speechAttachment;
    }

    public String getSignatureAppendfix() {
        return signatureAppendfix;
    }

    public void setSignatureAppendfix(String signatureAppendfix) {
        this.signatureAppendfix = signatureAppendfix;
    }

    public String getRemarkLocation() {
        return remarkLocation;
    }

    public void setRemarkLocation(String remarkLocation) {
        this.remarkLocation = remarkLocation;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getChatsType() {
        return chatsType;
    }

    public void setChatsType(String chatsType) {
        this.chatsType = chatsType;
    }

    public int getNextnodeid() {
        return nextnodeid;
    }

    public void setNextnodeid(int nextnodeid) {
        this.nextnodeid = nextnodeid;
    }

    public String getNextnodetype() {
        return nextnodetype;
    }

    public void setNextnodetype(String nextnodetype) {
        this.nextnodetype = nextnodetype;
    }

    public long getLastnodeid() {
        return lastnodeid;
    }

    public void setLastnodeid(long lastnodeid) {
        this.lastnodeid = lastnodeid;
    }

    public String getLastnodetype() {
        return lastnodetype;
    }

    public void setLastnodetype(String lastnodetype) {
        this.lastnodetype = lastnodetype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPassedgroups() {
        return passedgroups;
    }

    public void setPassedgroups(int passedgroups) {
        this.passedgroups = passedgroups;
    }

    public int getTotalgroups() {
        return totalgroups;
    }

    public void setTotalgroups(int totalgroups) {
        this.totalgroups = totalgroups;
    }

    public long getCreater() {
        return creater;
    }

    public void setCreater(long creater) {
        this.creater = creater;
    }

    public int getCreatertype() {
        return creatertype;
    }

    public void setCreatertype(int creatertype) {
        this.creatertype = creatertype;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public long getLastoperator() {
        return lastoperator;
    }

    public void setLastoperator(long lastoperator) {
        this.lastoperator = lastoperator;
    }

    public int getLastoperatortype() {
        return lastoperatortype;
    }

    public void setLastoperatortype(int lastoperatortype) {
        this.lastoperatortype = lastoperatortype;
    }

    public String getLastoperatedate() {
        return lastoperatedate;
    }

    public void setLastoperatedate(String lastoperatedate) {
        this.lastoperatedate = lastoperatedate;
    }

    public String getLastoperatetime() {
        return lastoperatetime;
    }

    public void setLastoperatetime(String lastoperatetime) {
        this.lastoperatetime = lastoperatetime;
    }

    public float getNodepasstime() {
        return nodepasstime;
    }

    public void setNodepasstime(float nodepasstime) {
        this.nodepasstime = nodepasstime;
    }

    public float getNodelefttime() {
        return nodelefttime;
    }

    public void setNodelefttime(float nodelefttime) {
        this.nodelefttime = nodelefttime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getUserlanguage() {
        return userlanguage;
    }

    public void setUserlanguage(int userlanguage) {
        this.userlanguage = userlanguage;
    }

    public long getOperatorgroup() {
        return operatorgroup;
    }

    public void setOperatorgroup(long operatorgroup) {
        this.operatorgroup = operatorgroup;
    }

    public String getDocids() {
        return docids;
    }

    public void setDocids(String docids) {
        this.docids = docids;
    }

    public String getCrmids() {
        return crmids;
    }

    public void setCrmids(String crmids) {
        this.crmids = crmids;
    }

    public String getHrmids() {
        return hrmids;
    }

    public void setHrmids(String hrmids) {
        this.hrmids = hrmids;
    }

    public String getPrjids() {
        return prjids;
    }

    public void setPrjids(String prjids) {
        this.prjids = prjids;
    }

    public String getCptids() {
        return cptids;
    }

    public void setCptids(String cptids) {
        this.cptids = cptids;
    }

    public String getCurrentdate() {
        return currentdate;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    /**
     * Callers share the stored table, so changes made through it show up in this object.
     */
    public Hashtable getOperatorsht() {
        return operatorsht;
    }

    public void setOperatorsht(Hashtable operatorsht) {
        this.operatorsht = operatorsht;
    }

    public char getFlag() {
        return flag;
    }

    public void setFlag(char flag) {
        this.flag = flag;
    }

    public String getProcpara() {
        return procpara;
    }

    public void setProcpara(String procpara) {
        this.procpara = procpara;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String[] getDocs() {
        return docs;
    }

    public void setDocs(String[] docs) {
        this.docs = docs;
    }

    public String getDocCategory() {
        return docCategory;
    }

    public void setDocCategory(String docCategory) {
        this.docCategory = docCategory;
    }

    public String[] getFileNames() {
        return fileNames;
    }

    public void setFileNames(String[] fileNames) {
        this.fileNames = fileNames;
    }

    public String getBillTableName() {
        return billTableName;
    }

    public void setBillTableName(String billTableName) {
        this.billTableName = billTableName;
    }

    public boolean isNextFlow() {
        return isNextFlow;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setNextFlow(boolean nextFlow) {
        isNextFlow = nextFlow;
    }

    public String getNeedback() {
        return needback;
    }

    public void setNeedback(String needback) {
        this.needback = needback;
    }

    // Builds the user for the given resource id from the cached HR resource data.
    public User getUser(Long userid) {
        // The new User goes into the field before any lookup. If a lookup throws, the field and
        // the return value hold a partly filled User.
        user = new User();
        // The ResourceComInfo bean is fetched again on every call; nothing is cached in this
        // object.
        ResourceComInfo rc = I18nContextUtil.getBean(ResourceComInfo.class);
        try {
            user.setUid(userid);
            // Each lookup takes the id as text; "" + userid turns 42L into "42".
            user.setLoginid(rc.getLoginID("" + userid));
            user.setFirstname(rc.getFirstname("" + userid));
            user.setLastname(rc.getLastname("" + userid));
            // The login type is fixed at "1" for every user built here, whatever the resource data
            // holds.
            user.setLogintype("1");
            user.setSex(rc.getSexs("" + userid));
            // The language is fixed at 7. It is not read from the resource data or from the
            // userlanguage field.
            user.setLanguage(7);
            user.setEmail(rc.getEmail("" + userid));
            user.setLocationid(rc.getLocationid("" + userid));
            user.setResourcetype(rc.getResourcetype("" + userid));
            user.setJobtitle(rc.getJobTitle("" + userid));
            user.setJoblevel(rc.getJoblevel("" + userid));
            user.setSeclevel(rc.getSeclevel("" + userid));
            // Only the department and subcompany ids go through Util.getIntValue, with 0 as the
            // second argument. The other fields are set from the lookups as returned.
            user.setUserDepartment(Util.getIntValue(rc.getDepartmentID("" + userid), 0));
            // String.valueOf(userid) gives the same text as the "" + userid used on the other
            // lines, e.g. "42" for 42L.
            user.setUserSubCompany1(Util.getIntValue(rc.getSubCompanyID(String.valueOf(userid)), 0));
            user.setManagerid(rc.getManagerID("" + userid));
            user.setAssistantid(rc.getAssistantID("" + userid));
        } catch (Exception e) {
            // Any exception from a lookup or setter is logged and swallowed. The caller gets no
            // exception, and fields after the failing step stay unset.
            logger.error("getUser>>error>>>>>", e);
        }
        // Returns the object now held in the user field, so getUser() returns it too until setUser
        // or another getUser(Long) call replaces it.
        return user;
    }

}

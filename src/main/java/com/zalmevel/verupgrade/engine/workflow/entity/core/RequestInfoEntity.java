/*
 * Holds the state of one workflow request as a mutable bean: its ids, the current node, creator
 * and last-operator details, routing targets, comment and signature settings, and the form data
 * split into a main table and a list of detail tables. Every member is a plain getter or setter
 * that reads or writes one field with no checks, conversion or copying, so callers share whatever
 * objects they pass in or read out. Form data can be held either directly or as a Supplier; the
 * class never invokes a supplier and never fills one field from the other, so callers must agree
 * on which one is set and which one is read. The settings of the workflow definition itself sit in
 * a separate WorkflowBaseInfoEntity held by reference.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * There is only the implicit no-argument constructor, so a new instance starts with null
 * references, zero ints and false booleans, except eh_operatorMap, which starts as an empty map.
 */
public class RequestInfoEntity {

    /**
     * Stored by reference as passed to the setter, so changes made to that object elsewhere are
     * seen through this request too.
     */
    private WorkflowBaseInfoEntity workflowBaseInfo;

    private String requestId;

    private String requestName;

    private String requestLevel;

    private String messageType;

    private String chatsType;

    /**
     * A boxed Long, so it stays null until set; WorkflowBaseInfoEntity keeps its own workflowId as
     * a String, and nothing here keeps the two values in step.
     */
    private Long workflowId;

    private String currentNodeName;

    private String currentNodeId;

    private String currentNodeType;

    private String extendNodeId;

    /**
     * Primitive int fields like this one read as 0 when never set, so a caller cannot tell an
     * unset value from an explicit 0.
     */
    private int isremark;

    private int takisremark;

    private String status;

    private String creatorId;

    private int creatertype;

    private String creatorName;

    private String createTime;

    private String lastOperatorName;

    private String lastOperateTime;

    private String receiveTime;

    /**
     * Reads false until set, with no separate unset state.
     */
    private boolean needAffirmance;

    /**
     * Null until set, while rejcetToType below is a primitive that reads 0 when unset, so the pair
     * can be half filled.
     */
    private Long rejectToNodeid;

    private int rejcetToType;

    /**
     * Also a boxed Long, so callers must check for null before unboxing it into a long.
     */
    private Long submitToNodeid;

    private String templetStatus;

    private String signatureStatus;

    private int languageid;

    private String clientip;

    private String hrmids;

    private String crmids;

    private String prjids;

    private String docids;

    private String cptids;

    private String fileDocids;
    //主表
    private MainTableInfoEntity mainTableInfoEntity;

    /**
     * Deferred source for the main table: the getter hands back the Supplier itself, so each
     * caller decides when to call get(), and nothing in this class caches what it returns.
     */
    private Supplier<MainTableInfoEntity> lazyMainTableInfoEntity;
    //可编辑的字段

    private List<String> maineditfields;

    /**
     * One flat list of names for all detail tables, kept apart from maineditfields; nothing here
     * ties an entry to a particular detail table.
     */
    private List<String> detaileditfields;
    //从表
    private List<DetailTableInfoEntity> detailTableInfos;

    /**
     * Deferred source for the detail tables, independent of detailTableInfos; setting one leaves
     * the other untouched, so both can be set and disagree.
     */
    private Supplier<List<DetailTableInfoEntity>> lazyDetailTableInfos;

    private int handWrittenSign;

    private int speechAttachment;

    private String isFormSignature;

    private String remark;

    private String remarkLocation;

    private String messageid;

    private String messagecontent;

    private String src;

    /**
     * Because the field is called isCreate, its accessors are isCreate and setCreate, so bean
     * tools see a property named create rather than isCreate.
     */
    private boolean isCreate;

    /**
     * Null until set, like the other Long ids here.
     */
    private Long currentOperateId;

    private String systemname;

    private String pcurl;

    private String mobileurl;

    private String approvalstatus;



    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getRequestLevel() {
        return requestLevel;
    }

    public void setRequestLevel(String requestLevel) {
        this.requestLevel = requestLevel;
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

    public Long getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }

    public String getCurrentNodeName() {
        return currentNodeName;
    }

    public void setCurrentNodeName(String currentNodeName) {
        this.currentNodeName = currentNodeName;
    }

    public String getCurrentNodeId() {
        return currentNodeId;
    }

    public void setCurrentNodeId(String currentNodeId) {
        this.currentNodeId = currentNodeId;
    }

    public String getCurrentNodeType() {
        return currentNodeType;
    }

    public void setCurrentNodeType(String currentNodeType) {
        this.currentNodeType = currentNodeType;
    }

    public int getIsremark() {
        return isremark;
    }

    public void setIsremark(int isremark) {
        this.isremark = isremark;
    }

    public int getTakisremark() {
        return takisremark;
    }

    public void setTakisremark(int takisremark) {
        this.takisremark = takisremark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getCreatertype() {
        return creatertype;
    }

    public void setCreatertype(int creatertype) {
        this.creatertype = creatertype;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastOperatorName() {
        return lastOperatorName;
    }

    public void setLastOperatorName(String lastOperatorName) {
        this.lastOperatorName = lastOperatorName;
    }

    public String getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(String lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public boolean isNeedAffirmance() {
        return needAffirmance;
    }

    public void setNeedAffirmance(boolean needAffirmance) {
        this.needAffirmance = needAffirmance;
    }

    public Long getRejectToNodeid() {
        return rejectToNodeid;
    }

    public void setRejectToNodeid(Long rejectToNodeid) {
        this.rejectToNodeid = rejectToNodeid;
    }

    public int getRejcetToType() {
        return rejcetToType;
    }

    public void setRejcetToType(int rejcetToType) {
        this.rejcetToType = rejcetToType;
    }

    public Long getSubmitToNodeid() {
        return submitToNodeid;
    }

    public void setSubmitToNodeid(Long submitToNodeid) {
        this.submitToNodeid = submitToNodeid;
    }

    public String getTempletStatus() {
        return templetStatus;
    }

    public void setTempletStatus(String templetStatus) {
        this.templetStatus = templetStatus;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public int getLanguageid() {
        return languageid;
    }

    public void setLanguageid(int languageid) {
        this.languageid = languageid;
    }

    public String getClientip() {
        return clientip;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public String getHrmids() {
        return hrmids;
    }

    public void setHrmids(String hrmids) {
        this.hrmids = hrmids;
    }

    public String getCrmids() {
        return crmids;
    }

    public void setCrmids(String crmids) {
        this.crmids = crmids;
    }

    public String getPrjids() {
        return prjids;
    }

    public void setPrjids(String prjids) {
        this.prjids = prjids;
    }

    public String getDocids() {
        return docids;
    }

    public void setDocids(String docids) {
        this.docids = docids;
    }

    public String getCptids() {
        return cptids;
    }

    public void setCptids(String cptids) {
        this.cptids = cptids;
    }

    public String getFileDocids() {
        return fileDocids;
    }

    public void setFileDocids(String fileDocids) {
        this.fileDocids = fileDocids;
    }

    public MainTableInfoEntity getMainTableInfoEntity() {
        return mainTableInfoEntity;
    }

    public void setMainTableInfoEntity(MainTableInfoEntity mainTableInfoEntity) {
        this.mainTableInfoEntity = mainTableInfoEntity;
    }

    /**
     * Returns the stored list itself, so adding or removing names through the result changes this
     * entity's editable fields.
     */
    public List<String> getMaineditfields() {
        return maineditfields;
    }

    public void setMaineditfields(List<String> maineditfields) {
        this.maineditfields = maineditfields;
    }

    public List<String> getDetaileditfields() {
        return detaileditfields;
    }

    public void setDetaileditfields(List<String> detaileditfields) {
        this.detaileditfields = detaileditfields;
    }

    /**
     * Returns the stored list directly and may return null when only the lazy supplier was set;
     * callers that need the tables must check both.
     */
    public List<DetailTableInfoEntity> getDetailTableInfos() {
        return detailTableInfos;
    }

    public void setDetailTableInfos(List<DetailTableInfoEntity> detailTableInfos) {
        this.detailTableInfos = detailTableInfos;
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

    public String getIsFormSignature() {
        return isFormSignature;
    }

    public void setIsFormSignature(String isFormSignature) {
        this.isFormSignature = isFormSignature;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkLocation() {
        return remarkLocation;
    }

    public void setRemarkLocation(String remarkLocation) {
        this.remarkLocation = remarkLocation;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMessagecontent() {
        return messagecontent;
    }

    public void setMessagecontent(String messagecontent) {
        this.messagecontent = messagecontent;
    }

    /**
     * The map lives in a field declared further down; it starts empty, so this returns a non-null
     * map unless setEh_operatorMap was given null.
     */
    public Map<String, Object> getEh_operatorMap() {
        return eh_operatorMap;
    }

    /**
     * Replaces the whole map instead of merging into it, so entries put into the previous map are
     * no longer seen through this entity.
     */
    public void setEh_operatorMap(Map<String, Object> eh_operatorMap) {
        this.eh_operatorMap = eh_operatorMap;
    }

    /**
     * Initialised at declaration so callers can put entries without first setting a map; field
     * initialisers run at construction whatever their position in the class.
     */
    private Map<String,Object> eh_operatorMap = new HashMap<>();

    public WorkflowBaseInfoEntity getWorkflowBaseInfo() {
        return workflowBaseInfo;
    }

    public void setWorkflowBaseInfo(WorkflowBaseInfoEntity workflowBaseInfo) {
        this.workflowBaseInfo = workflowBaseInfo;
    }

    /**
     * Returns the supplier unevaluated and may return null; it does not fall back to
     * mainTableInfoEntity, and getMainTableInfoEntity does not fall back to it either.
     */
    public Supplier<MainTableInfoEntity> getLazyMainTableInfoEntity() {
        return lazyMainTableInfoEntity;
    }

    public void setLazyMainTableInfoEntity(Supplier<MainTableInfoEntity> lazyMainTableInfoEntity) {
        this.lazyMainTableInfoEntity = lazyMainTableInfoEntity;
    }

    public Supplier<List<DetailTableInfoEntity>> getLazyDetailTableInfos() {
        return lazyDetailTableInfos;
    }

    /**
     * Storing a supplier does not call it, so any failure inside it only shows up when a caller
     * later invokes get().
     */
    public void setLazyDetailTableInfos(Supplier<List<DetailTableInfoEntity>> lazyDetailTableInfos) {
        this.lazyDetailTableInfos = lazyDetailTableInfos;
    }

    public String getExtendNodeId() {
        return extendNodeId;
    }

    public void setExtendNodeId(String extendNodeId) {
        this.extendNodeId = extendNodeId;
    }

    public Long getCurrentOperateId() {
        return currentOperateId;
    }

    public void setCurrentOperateId(Long currentOperateId) {
        this.currentOperateId = currentOperateId;
    }

    public String getSystemname() {
        return systemname;
    }

    public void setSystemname(String systemname) {
        this.systemname = systemname;
    }

    public String getPcurl() {
        return pcurl;
    }

    public void setPcurl(String pcurl) {
        this.pcurl = pcurl;
    }

    public String getMobileurl() {
        return mobileurl;
    }

    public void setMobileurl(String mobileurl) {
        this.mobileurl = mobileurl;
    }

    public String getApprovalstatus() {
        return approvalstatus;
    }

    public void setApprovalstatus(String approvalstatus) {
        this.approvalstatus = approvalstatus;
    }
}

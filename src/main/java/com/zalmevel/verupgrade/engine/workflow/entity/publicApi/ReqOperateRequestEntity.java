/*
 * Holds the inputs for a workflow request operation as a mutable bean, and the operations in
 * WorkflowRequestOperatePA take it as their parameter. Callers fill the fields through setters,
 * and the operation reads them back through getters. The only logic beyond plain field access is
 * the lazy creation of the otherParams map on first read. Two fields start with values other than
 * the Java defaults: isremind at 1 and isDetailParseError at an empty string. userId is the one
 * boxed identifier, so it alone can be null.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.publicApi;

import com.zalmevel.verupgrade.workflow.webservices.WorkflowRequestTableField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程的创建、提交、驳回操作入参实体
 */
public class ReqOperateRequestEntity implements Serializable {
    /**
     * 流程requestId
     */
    private long requestId;

    /**
     * 流程的workflowId
     */
    private long workflowId;

    /**
     * 请求名称
     */
    private String requestName;

    /**
     * A free-form operation marker, stored as given; the class does not check it against the
     * values listed beside it.
     */
    private String src;  //save|reject|......

    /**
     * 当前操作人id
     */
    private Long userId;

    /**
     * 主表字段信息
     */
    private List<WorkflowRequestTableField> mainData;

    /**
     * 明细表信息
     */
    private List<WorkflowDetailTableInfoEntity> detailData;

    /**
     * 描述内容
     */
    private String remark;

    /**
     * 请求级别0:正常 1:重要 2:紧急
     */
    private String requestLevel;


    /**
     * Starts at 1 rather than 0, so a request built without calling setIsremind still carries 1.
     */
    private int isremind =1;

    /**
     * 额外参数，根据具体情况传入不同参数，该参数根据情况缺什么补什么即可
     */
    private Map<String, Object> otherParams;

    /**
     * 流程转发标志,为1时说明该请求是其他流程转发过来的
     */
    private int forwardFlag;

    /**
     * 流程转发来源资源id,根据此资源的签字意见(此处若为建模数据,则为modeid_datainfoid)一起转发
     */
    private String forwardResourceIds;

    /**
     * 提交的节点
     */
    private long submitNodeId;

    /**
     * 可选操作是否生效
     */
    private boolean enableIntervenor;

    /**
     * The field names are capitalized and read through getSignType and getIntervenorid. Their
     * setters assign without this because each parameter differs from its field only in case.
     */
    private int SignType;

    /**
     * Stored as a String, unlike the numeric ids above.
     */
    private String Intervenorid;

    /**
     * 客户端IP
     */
    private String clientIp;

    /**
     * 获取请求明细的时候 明细获取报错 会导致接口参数 报错
     */
    private String isDetailParseError = "";

    /**
     * 指定系统名称
     */
    private String systemname;

    /**
     * 指定PC查看地址
     */
    private String pcurl;

    /**
     * 指定移动端查看地址
     */
    private String mobileurl;

    /**
     * 承认情况
     */
    private String approvalstatus;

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

    public String getIsDetailParseError() {
        return isDetailParseError;
    }

    /**
     * Replaces the empty-string default, and passing null here makes getIsDetailParseError return
     * null from then on.
     */
    public void setIsDetailParseError(String detailParseError) {
        this.isDetailParseError = detailParseError;
    }

    /**
     * The field is a primitive long, so an unset requestId reads as 0 rather than null; the same
     * holds for workflowId and submitNodeId.
     */
    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(long workflowId) {
        this.workflowId = workflowId;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    /**
     * The field is a boxed Long and stays null until set, so a caller that unboxes it to long
     * before setUserId runs gets a NullPointerException.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<WorkflowRequestTableField> getMainData() {
        return mainData;
    }

    public void setMainData(List<WorkflowRequestTableField> mainData) {
        this.mainData = mainData;
    }

    public List<WorkflowDetailTableInfoEntity> getDetailData() {
        return detailData;
    }

    public void setDetailData(List<WorkflowDetailTableInfoEntity> detailData) {
        this.detailData = detailData;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRequestLevel() {
        return requestLevel;
    }

    public void setRequestLevel(String requestLevel) {
        this.requestLevel = requestLevel;
    }

    public Map<String, Object> getOtherParams() {
        // Creates and stores an empty HashMap when the field is null, so callers can put entries
        // into the returned map without a null check. Later reads return the same instance with
        // those entries.
        if (otherParams == null) {
            otherParams = new HashMap<>();
        }
        return otherParams;
    }

    /**
     * Accepts null, after which the next getOtherParams call creates a fresh empty map. A non-null
     * map is kept by reference, so the caller's later changes to it show through.
     */
    public void setOtherParams(Map<String, Object> otherParams) {
        this.otherParams = otherParams;
    }

    public int getForwardFlag() {
        return forwardFlag;
    }

    public void setForwardFlag(int forwardFlag) {
        this.forwardFlag = forwardFlag;
    }

    public String getForwardResourceIds() {
        return forwardResourceIds;
    }

    public void setForwardResourceIds(String forwardResourceIds) {
        this.forwardResourceIds = forwardResourceIds;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public long getSubmitNodeId() {
        return submitNodeId;
    }

    public void setSubmitNodeId(long submitNodeId) {
        this.submitNodeId = submitNodeId;
    }

    public boolean isEnableIntervenor() {
        return enableIntervenor;
    }

    public void setEnableIntervenor(boolean enableIntervenor) {
        this.enableIntervenor = enableIntervenor;
    }

    public int getSignType() {
        return SignType;
    }

    public void setSignType(int signType) {
        SignType = signType;
    }

    public String getIntervenorid() {
        return Intervenorid;
    }

    public void setIntervenorid(String intervenorid) {
        Intervenorid = intervenorid;
    }

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getIsremind() {
		return isremind;
	}

	public void setIsremind(int isremind) {
		this.isremind = isremind;
	}
	
}

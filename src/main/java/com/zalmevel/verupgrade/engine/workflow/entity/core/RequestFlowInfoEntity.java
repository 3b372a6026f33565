/*
 * Mutable record of one flow step written to the table named by TABLE_NAME: request, workflow,
 * operator, source and target nodes, log type, UUIDs, date and time strings, reject and merge
 * settings, and the link id. The log type can be set three ways: by source word, by stored key, or
 * directly. Each way treats unknown input differently. The only non-field logic is these setters
 * and a field-wise clone.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.core;

import com.zalmevel.verupgrade.engine.workflow.constant.RequestLogType;

/**
 * 功能描述：流程更新，记录的信息
 *
 *  原表名称：wfc_flow_info
 */

public class RequestFlowInfoEntity implements Cloneable {

    /**
     * Holds the table name used for these records. It is static and not final, so it is one shared
     * value for the whole class.
     */
    public static String TABLE_NAME = "wfc_flow_info";

    /**
     *
     * 流程详情表ID
     */
	private Long id;
    /**
     *
     * 请求ID
     */
	private Long requestid;

    /**
     *
     * 工作流ID
     */
	private Long workflowid;

    /**
     *
     * 操作者
     */
	private Long operator;

    /**
     * 功能描述：日志类型
     */
	private RequestLogType logType;

    /**
     *  来源节点ID
     */
	private Long nodeid;
    /**
     * 目标节点ID
     */
	private Long destnodeid;

    /**
     *  流程详情UUID
     */
	private String loguuid;

    /**
     *  当前操作者UUID
     */
	private String currentoperatoruuid;

    /**
     *  操作日期
     */
	private String operatedate;
    /**
     *  操作时间
     */
	private String operatetime;

    /**
     *  退回指定节点ID
     */
	private String rejectnodeids;

    /**
     * 功能描述： 退回范围节点
     */
    private String rejectRangeNodes;

    /**
     * 功能描述：是否直接提交退回节点标识
     */
    private boolean isSubmitToRejectNode;

    /**
     *功能描述：合并ID
     */
    private String mergeNodeIds;

    /**
     * 功能描述：是否等待合并
     */
    private boolean isWaitingMerge;

    /**
     * 功能描述：出口ID
     */
    private Long linkId;



	public RequestFlowInfoEntity() {
	}

	/**
	 * Sets only the date and time strings; every id and the log type stay null and both flags stay
	 * false.
	 */
	public RequestFlowInfoEntity(String operatedate , String operatetime) {
		this.operatedate =  operatedate ;
		this.operatetime =  operatetime ;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRequestid() {
		return requestid;
	}

	public void setRequestid(Long requestid) {
		this.requestid = requestid;
	}

	public Long getWorkflowid() {
		return workflowid;
	}

	public void setWorkflowid(Long workflowid) {
		this.workflowid = workflowid;
	}

	public Long getOperator() {
		return operator;
	}

	public void setOperator(Long operator) {
		this.operator = operator;
	}

	public Long getNodeid() {
		return nodeid;
	}

	public void setNodeid(Long nodeid) {
		this.nodeid = nodeid;
	}

	public Long getDestnodeid() {
		return destnodeid;
	}

	public void setDestnodeid(Long destnodeid) {
		this.destnodeid = destnodeid;
	}

	public String getLoguuid() {
		return loguuid;
	}

	public void setLoguuid(String loguuid) {
		this.loguuid = loguuid;
	}

	public String getCurrentoperatoruuid() {
		return currentoperatoruuid;
	}

	public void setCurrentoperatoruuid(String currentoperatoruuid) {
		this.currentoperatoruuid = currentoperatoruuid;
	}

	public String getOperatedate() {
		return operatedate;
	}

	public void setOperatedate(String operatedate) {
		this.operatedate = operatedate;
	}

	public String getOperatetime() {
		return operatetime;
	}

	public void setOperatetime(String operatetime) {
		this.operatetime = operatetime;
	}

    public RequestLogType getLogType() {
        return logType;
    }

    /**
     * Goes through RequestLogType.getLogType, so an unknown or null word becomes SAVE and never
     * null. A null literal cannot be passed to setLogType directly, because it matches both
     * overloads and will not compile.
     */
    public void setLogType(String src) {
        this.logType = RequestLogType.getLogType(src);
    }

    /**
     * Goes through getTypeByKey, so an unknown key leaves the log type null and a null key throws
     * NullPointerException. This differs from setLogType(String), which falls back to SAVE.
     */
    public void setLogTypeByKey(String  key) {
        this.logType = RequestLogType.getTypeByKey(key);
    }
    /**
     * Stores the given constant as is, with no fallback, so passing a null variable of this type
     * leaves the log type null.
     */
    public void setLogType(RequestLogType logType) {
        this.logType = logType;
    }

    @Override
	public Object clone() throws CloneNotSupportedException {
		// Field-wise copy. The Long, String and enum fields are immutable values, so changing a
		// field on the clone never changes the original.
		return super.clone();
	}

    public String getRejectnodeids() {
        return rejectnodeids;
    }

    public void setRejectnodeids(String rejectnodeids) {
        this.rejectnodeids = rejectnodeids;
    }

    public String getRejectRangeNodes() {
        return rejectRangeNodes;
    }

    public void setRejectRangeNodes(String rejectRangeNodes) {
        this.rejectRangeNodes = rejectRangeNodes;
    }

    public boolean isSubmitToRejectNode() {
        return isSubmitToRejectNode;
    }

    public void setSubmitToRejectNode(boolean submitToRejectNode) {
        isSubmitToRejectNode = submitToRejectNode;
    }

    public String getMergeNodeIds() {
        return mergeNodeIds;
    }

    public void setMergeNodeIds(String mergeNodeIds) {
        this.mergeNodeIds = mergeNodeIds;
    }

    public boolean isWaitingMerge() {
        return isWaitingMerge;
    }

    public void setWaitingMerge(boolean waitingMerge) {
        isWaitingMerge = waitingMerge;
    }

    public Long getLinkId() {
        return linkId;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
    }
}

/*
 * Serializable bean holding nine text fields for one request: its id, name and workflow id,
 * creator and creation time, current node id and type, and last operator and operation time. Every
 * field starts null and stays null until its setter is called. The setters store the given value
 * as is, with no trimming, parsing or validation, so any format rules for ids or times are up to
 * the code that fills the bean. Since every field is a String, an instance can be serialized
 * whole.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;

/**
 * Base data of one request in a request list, all as text.
 */
public class RequestBase implements Serializable {

    private String _requestId;

    private String _requestName;

    private String _workflowId;

    private String _creater;

    private String _createTime;

    private String _currentNodeId;

    private String _currentNodeType;

    private String _lastOperator;

    private String _lastOperateTime;

    public RequestBase() {
    }

    public void setRequestId(String requestId) {
        this._requestId = requestId;
    }

    public void setRequestName(String requestName) {
        this._requestName = requestName;
    }

    public void setWorkflowId(String workflowId) {
        this._workflowId = workflowId;
    }

    public void setCreater(String creater) {
        this._creater = creater;
    }

    public void setCreateTime(String createTime) {
        this._createTime = createTime;
    }

    public void setCurrentNodeId(String currentNodeId) {
        this._currentNodeId = currentNodeId;
    }

    public void setCurrentNodeType(String currentNodeType) {
        this._currentNodeType = currentNodeType;
    }

    public void setLastOperator(String lastOperator) {
        this._lastOperator = lastOperator;
    }

    public void setLastOperateTime(String lastOperateTime) {
        this._lastOperateTime = lastOperateTime;
    }

    public String getRequestId() {
        return _requestId;
    }

    public String getRequestName() {
        return _requestName;
    }

    public String getWorkflowId() {
        return _workflowId;
    }

    public String getCreater() {
        return _creater;
    }

    public String getCreateTime() {
        return _createTime;
    }

    public String getCurrentNodeId() {
        return _currentNodeId;
    }

    public String getCurrentNodeType() {
        return _currentNodeType;
    }

    public String getLastOperator() {
        return _lastOperator;
    }

    public String getLastOperateTime() {
        return _lastOperateTime;
    }
}

// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest: the plain workflow engine over wfc_requestbase, wfc_operate, wfc_operate_todo and wfc_requestlog: create, submit along the link, reject back, intervene, save, forward, supervise, archive, delete; form data sent along is written to the request's form record.
package com.zalmevel.workflow.core.api.rest.publicapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.form.dto.data.FormDataDto;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.openapi.OpenApiServer;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.constant.core.agent.AgentOperaterTypeEnum;
import com.zalmevel.workflow.common.constant.core.flow.OperateRemarkEnum;
import com.zalmevel.workflow.common.constant.core.flow.RequestFlowStatusEnum;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.entity.formdef.WfpRelateFormEntity;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.link.WfpNodeLinkEntity;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.common.entity.core.agent.UserAgentEntity;
import com.zalmevel.workflow.core.api.rest.agent.WfcAgentRest;
import com.zalmevel.workflow.core.api.rest.condition.WfcConditionRest;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestDeleteParamDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity;
import com.zalmevel.workflow.common.constant.ModuleType;
import com.zalmevel.workflow.common.entity.core.flow.RequestOperationResultEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcCommParamEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestMandatoryArchivingParamEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperationResultDto;
import com.zalmevel.workflow.pathdef.api.rest.formdef.WfpRelateFormRest;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.OperatorInfoRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeLinkRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;
import com.zalmevel.workflow.rule.common.constant.ConditionSource;
import com.zalmevel.workflow.rule.common.entity.CompareParam;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component
public class WfcRequestOperateRest {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private DataSource dataSource;
    @Autowired
    private WfpPathRest wfpPathRest;
    @Autowired
    private WfpNodeRest wfpNodeRest;
    @Autowired
    private WfpNodeLinkRest wfpNodeLinkRest;
    @Autowired
    private WfpRelateFormRest wfpRelateFormRest;
    @Autowired
    private OperatorInfoRest operatorInfoRest;
    @Autowired
    private WfcConditionRest wfcConditionRest;
    @Autowired
    private WfcAgentRest wfcAgentRest;
    @Autowired
    private com.zalmevel.common.form.api.rest.second.FormSecondServiceRest formSecondServiceRest;

    @PostConstruct
    public void registerOpenApi() {
        OpenApiServer.handle("/api/workflow/core/paService/v1/getRequestNextOperator", (params, body) -> getRequestNextOperator(params).toJSONString());
    }

    /**
     * The open API's next nodes of a request from a node: one entry per link leaving the node whose condition holds, with the
     * target node and its operators (the creator for a create node) and their agents; errcode 1 for an unknown request.
     */
    public JSONObject getRequestNextOperator(Map<String, String> params) {
        JSONObject reply = new JSONObject();
        JSONObject message = new JSONObject();
        reply.put("message", message);
        Map<String, Object> base = params.getOrDefault("requestId", "").matches("\\d+") ? base(Long.parseLong(params.get("requestId"))) : null;
        if (base == null || !params.getOrDefault("userCurrentNodeId", "").matches("\\d+")) {
            message.put("errcode", "1");
            message.put("errmsg", "request or node not found");
            return reply;
        }
        long requestId = ((Number) base.get("requestid")).longValue();
        long userId = params.getOrDefault("userid", "").matches("\\d+") ? Long.parseLong(params.get("userid")) : 0L;
        JSONArray data = new JSONArray();
        for (WfpNodeLinkEntity link : wfpNodeLinkRest.getLinksFromNode(Long.parseLong(params.get("userCurrentNodeId")))) {
            if (link.isRejectLink()) {
                continue;
            }
            if (!linkHolds(link, requestId, userId)) {
                continue;
            }
            WfpNodeBaseEntity node = wfpNodeRest.getNodeBaseById(link.getToNodeId(), userId);
            if (node == null) {
                continue;
            }
            List<Long> operators = node.getNodeType() == WfpNodeType.CREATE
                    ? Collections.singletonList(((Number) base.get("creater")).longValue()) : node.getOperatorIds();
            Map<Long, UserAgentEntity> agents = wfcAgentRest.getUserAgent(requestId, node.getId(), AgentOperaterTypeEnum.NODE_OPERATOR, operators, null);
            JSONArray nextOperators = new JSONArray();
            for (Long operator : operators) {
                JSONObject entry = new JSONObject();
                entry.put("userId", operator);
                entry.put("userType", "0");
                entry.put("signGroup", "0");
                entry.put("agent", agents.containsKey(operator));
                entry.put("agentUserId", agents.containsKey(operator) ? String.valueOf(agents.get(operator).getAgentUserId()) : "");
                nextOperators.add(entry);
            }
            JSONObject info = new JSONObject();
            info.put("nextNodeId", node.getId());
            info.put("linkId", link.getId());
            info.put("freeLink", "0");
            info.put("linkName", link.getLinkName());
            info.put("nextNodeName", node.getNodeName());
            info.put("nextNodeType", node.getNodeType() == null ? "" : String.valueOf(node.getNodeType().getType()));
            info.put("nextNodeAttr", node.getNodeAttr() == null ? "0" : String.valueOf(node.getNodeAttr().getCode()));
            info.put("nextOperators", nextOperators);
            data.add(info);
        }
        message.put("errcode", "0");
        message.put("errmsg", "success");
        reply.put("data", data);
        return reply;
    }

    /** Creates a request at the workflow's create node with the creator as its operator; isNextFlow 1 submits it at once. */
    public WeaResult<WfcRequestOperationResultDto> createFlow(WfcRequestOperateParamDataEntity param, SimpleEmployee user, FormDataDto formData) {
        long userId = user.getEmployeeId();
        long workflowId = param.getWorkflowId();
        WfpBaseInfoEntity workflow = wfpPathRest.getBaseInfoById(workflowId);
        WfpNodeBaseEntity createNode = wfpNodeRest.getCreateNodeBaseInfo(workflowId, userId);
        if (workflow == null || createNode == null) {
            return result(false, null, "WORKFLOW_NOT_FOUND", null);
        }
        if (!Boolean.TRUE.equals(operatorInfoRest.verifyUserCreateAuthority(userId, workflowId))) {
            return result(false, null, "NO_CREATE_RIGHT", null);
        }
        long requestId = IdGenerator.generate();
        String name = param.getRequestName() != null ? param.getRequestName() : workflow.getWorkflowName() + "-" + userId;
        WfpRelateFormEntity form = wfpRelateFormRest.getFirstRelateForm(workflowId, OrgUtil.transSimpleEmployee2WeaUser(user));
        long formDataId = IdGenerator.generate();
        jdbc().update("insert into wfc_requestbase (requestid, workflowid, requestname, creater, createdatetime, flowstatus, currentnodeid,"
                        + " lastoperator, formid, formdataid, delete_type, tenant_key) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?)",
                requestId, workflowId, name, userId, now(), RequestFlowStatusEnum.RUNNING.getCode(), createNode.getId(), userId,
                form == null ? null : form.getRelateKey(), formDataId, tenant(user));
        addOperators(requestId, workflowId, createNode.getId(), Collections.singletonList(userId), user);
        storeFormData(formData, formDataId);
        if (param.getIsNextFlow() == 1) {
            param.setRequestId(requestId);
            return submitRequest(param, user, formData);
        }
        return result(true, requestId, "SUCCESS", createNode);
    }

    /** Moves the request from its current node along the first link whose condition holds (or to submitToNodeId). */
    public WeaResult<WfcRequestOperationResultDto> submitRequest(WfcRequestOperateParamDataEntity param, SimpleEmployee user, FormDataDto formData) {
        Map<String, Object> base = base(param.getRequestId());
        WeaResult<WfcRequestOperationResultDto> refused = refused(base, param.getRequestId(), user, formData);
        if (refused != null) {
            return refused;
        }
        long requestId = param.getRequestId();
        long currentNodeId = ((Number) base.get("currentnodeid")).longValue();
        WfpNodeBaseEntity target = null;
        if (param.getSubmitToNodeId() != null && param.getSubmitToNodeId() > 0) {
            target = wfpNodeRest.getNodeBaseById(param.getSubmitToNodeId(), user.getEmployeeId());
        } else {
            for (WfpNodeLinkEntity link : wfpNodeLinkRest.getLinksFromNode(currentNodeId)) {
                if (link.isRejectLink()) {
                    continue;
                }
                if (!linkHolds(link, requestId, user.getEmployeeId())) {
                    continue;
                }
                target = wfpNodeRest.getNodeBaseById(link.getToNodeId(), user.getEmployeeId());
                break;
            }
        }
        if (target == null) {
            return result(false, requestId, "NO_NEXT_NODE", null);
        }
        WfpNodeBaseEntity current = wfpNodeRest.getNodeBaseById(currentNodeId, user.getEmployeeId());
        String logType = current != null && current.getNodeType() == WfpNodeType.CREATE ? "2" : "0";
        moveTo(base, target, target.getOperatorIds(), user, logType, param.getRemark(), RequestFlowStatusEnum.RUNNING);
        return result(true, requestId, "SUCCESS", target);
    }

    /** Sends the request back to rejectToNodeId, else to the node it came from, else to its create node. */
    public WeaResult<WfcRequestOperationResultDto> rejectRequest(WfcRequestOperateParamDataEntity param, SimpleEmployee user, FormDataDto formData) {
        Map<String, Object> base = base(param.getRequestId());
        WeaResult<WfcRequestOperationResultDto> refused = refused(base, param.getRequestId(), user, formData);
        if (refused != null) {
            return refused;
        }
        long requestId = param.getRequestId();
        Long targetId = param.getRejectToNodeId();
        if (targetId == null || targetId <= 0) {
            targetId = base.get("lastnodeid") == null ? null : ((Number) base.get("lastnodeid")).longValue();
        }
        WfpNodeBaseEntity target = targetId == null ? null : wfpNodeRest.getNodeBaseById(targetId, user.getEmployeeId());
        if (target == null) {
            target = wfpNodeRest.getCreateNodeBaseInfo(((Number) base.get("workflowid")).longValue(), user.getEmployeeId());
        }
        if (target == null) {
            return result(false, requestId, "NO_REJECT_NODE", null);
        }
        List<Long> operators = target.getNodeType() == WfpNodeType.CREATE
                ? Collections.singletonList(((Number) base.get("creater")).longValue()) : target.getOperatorIds();
        moveTo(base, target, operators, user, "3", param.getRemark(), RequestFlowStatusEnum.REJECTED);
        return result(true, requestId, "SUCCESS", target);
    }

    /** Moves the request, whoever holds it, to submitToNodeId (else its current node) with the given receivers or the node's operators. */
    public WeaResult<WfcRequestOperationResultDto> intervention(WfcRequestOperateParamDataEntity param, SimpleEmployee user) {
        Map<String, Object> base = base(param.getRequestId());
        if (base == null) {
            return result(false, param.getRequestId(), "REQUEST_NOT_FOUND", null);
        }
        Long targetId = param.getSubmitToNodeId() != null && param.getSubmitToNodeId() > 0
                ? param.getSubmitToNodeId() : ((Number) base.get("currentnodeid")).longValue();
        WfpNodeBaseEntity target = wfpNodeRest.getNodeBaseById(targetId, user.getEmployeeId());
        if (target == null) {
            return result(false, param.getRequestId(), "NODE_NOT_FOUND", null);
        }
        List<Long> operators = new ArrayList<>();
        if (param.getInterventionReceiverIds() != null) {
            for (String id : param.getInterventionReceiverIds().split(",")) {
                if (!id.trim().isEmpty()) {
                    operators.add(Long.parseLong(id.trim()));
                }
            }
        }
        moveTo(base, target, operators.isEmpty() ? target.getOperatorIds() : operators, user, "i", param.getRemark(), RequestFlowStatusEnum.RUNNING);
        return result(true, param.getRequestId(), "SUCCESS", target);
    }

    /** Ends the request whatever node it is at. */
    public WeaResult<WfcRequestOperationResultDto> mandatoryArchiving(WfcRequestOperateParamDataEntity param, SimpleEmployee user) {
        Map<String, Object> base = base(param.getRequestId());
        if (base == null) {
            return result(false, param.getRequestId(), "REQUEST_NOT_FOUND", null);
        }
        long requestId = param.getRequestId();
        long nodeId = ((Number) base.get("currentnodeid")).longValue();
        closeTodos(requestId, OperateRemarkEnum.ARCHIVED);
        jdbc().update("update wfc_requestbase set flowstatus = ?, lastoperator = ? where requestid = ?",
                RequestFlowStatusEnum.MANDATORY_ARCHIVE.getCode(), user.getEmployeeId(), requestId);
        log(requestId, ((Number) base.get("workflowid")).longValue(), nodeId, nodeId, user, "e", param.getRemark());
        return result(true, requestId, "SUCCESS", null);
    }

    /** Marks the listed requests and their operator, to-do and log rows deleted. */
    public WeaResult<WfcRequestOperationResultDto> deleteFlow(WfcRequestDeleteParamDataEntity param, SimpleEmployee user) {
        int deleted = 0;
        for (String id : String.valueOf(param.getRequestIds()).split(",")) {
            if (id.trim().isEmpty() || !id.trim().matches("-?\\d+")) {
                continue;
            }
            long requestId = Long.parseLong(id.trim());
            deleted += markDeleted(requestId);
        }
        if (deleted == 0) {
            return result(false, null, "REQUEST_NOT_FOUND", null);
        }
        return result(true, null, "SUCCESS", null);
    }

    /** Saves the form data and the remark of a request the user holds, without moving it. */
    public WeaResult<WfcRequestOperationResultDto> saveFormData(WfcRequestOperateParamDataEntity param, SimpleEmployee user, FormDataDto formData) {
        Map<String, Object> base = base(param.getRequestId());
        WeaResult<WfcRequestOperationResultDto> refused = refused(base, param.getRequestId(), user, formData);
        if (refused != null) {
            return refused;
        }
        long requestId = param.getRequestId();
        long nodeId = ((Number) base.get("currentnodeid")).longValue();
        log(requestId, ((Number) base.get("workflowid")).longValue(), nodeId, nodeId, user, "1", param.getRemark());
        return result(true, requestId, "SUCCESS", null);
    }

    /** Forwards the request at its current node to the receivers (comma-separated employee ids), who get it to do. */
    public WeaResult<WfcRequestOperationResultDto> doForward(WfcRequestOperateParamDataEntity param, SimpleEmployee user) {
        Map<String, Object> base = base(param.getRequestId());
        if (base == null) {
            return result(false, param.getRequestId(), "REQUEST_NOT_FOUND", null);
        }
        List<Long> receivers = new ArrayList<>();
        for (String id : String.valueOf(param.getReceiveOperatorInfos()).split(",")) {
            if (id.trim().matches("\\d+")) {
                receivers.add(Long.parseLong(id.trim()));
            }
        }
        if (receivers.isEmpty()) {
            return result(false, param.getRequestId(), "NO_RECEIVER", null);
        }
        long requestId = param.getRequestId();
        long workflowId = ((Number) base.get("workflowid")).longValue();
        long nodeId = ((Number) base.get("currentnodeid")).longValue();
        addOperators(requestId, workflowId, nodeId, receivers, user);
        log(requestId, workflowId, nodeId, nodeId, user, "7", param.getRemark());
        return result(true, requestId, "SUCCESS", null);
    }

    /** Urges the current operators of a running request (logged with the remark). */
    public WeaResult<WfcRequestOperationResultDto> requestSupervise(WfcCommParamEntity param, SimpleEmployee user) {
        Map<String, Object> base = base(param.getRequestId());
        if (base == null) {
            return result(false, param.getRequestId(), "REQUEST_NOT_FOUND", null);
        }
        long nodeId = ((Number) base.get("currentnodeid")).longValue();
        log(param.getRequestId(), ((Number) base.get("workflowid")).longValue(), nodeId, nodeId, user, "s", param.getRemark());
        return result(true, param.getRequestId(), "SUCCESS", null);
    }

    /** Deletes a request with its operator, to-do and log rows; outside monitoring only its creator may. */
    public RequestOperationResultEntity deleteRequest(long requestId, boolean isMonitor, SimpleEmployee user, ModuleType moduleType, long moduleDataId) {
        RequestOperationResultEntity result = new RequestOperationResultEntity();
        List<Map<String, Object>> rows = jdbc().queryForList("select creater from wfc_requestbase where requestid = ? and delete_type = 0", requestId);
        if (rows.isEmpty()) {
            result.setMsg("REQUEST_NOT_FOUND");
            return result;
        }
        if (!isMonitor && (user == null || !user.getEmployeeId().equals(((Number) rows.get(0).get("creater")).longValue()))) {
            result.setMsg("NO_DELETE_RIGHT");
            return result;
        }
        markDeleted(requestId);
        result.setStatus(true);
        return result;
    }

    /** True when the request is running and the user created it or holds it. */
    public WeaResult<Boolean> verifyMandatoryArchivingRight(WfcRequestMandatoryArchivingParamEntity param, Long userId) {
        Map<String, Object> base = base(param.getRequestId());
        if (base == null) {
            WeaResult<Boolean> result = WeaResult.success(false);
            result.setMsg("REQUEST_NOT_FOUND");
            return result;
        }
        boolean right = userId != null && (userId == ((Number) base.get("creater")).longValue() || isRequestOperator(param.getRequestId(), userId));
        WeaResult<Boolean> result = WeaResult.success(right);
        if (!right) {
            result.setMsg("NO_ARCHIVE_RIGHT");
        }
        return result;
    }

    /** True when the user holds a pending to-do of the request. */
    public boolean isRequestOperator(long requestId, long userId) {
        Integer count = jdbc().queryForObject("select count(1) from wfc_operate_todo where requestid = ? and userid = ? and isremark = ? and delete_type = 0",
                Integer.class, requestId, userId, OperateRemarkEnum.TODO.getCode());
        return count != null && count > 0;
    }

    /** A refusal when the request is unknown or the user holds no to-do of it; otherwise null, after storing the form data. */
    private WeaResult<WfcRequestOperationResultDto> refused(Map<String, Object> base, Long requestId, SimpleEmployee user, FormDataDto formData) {
        if (base == null) {
            return result(false, requestId, "REQUEST_NOT_FOUND", null);
        }
        if (!isRequestOperator(requestId, user.getEmployeeId())) {
            return result(false, requestId, "NOT_CURRENT_OPERATOR", null);
        }
        storeFormData(formData, base.get("formdataid"));
        return null;
    }

    /** True when the link has no condition or its condition holds for the request. */
    private boolean linkHolds(WfpNodeLinkEntity link, long requestId, long userId) {
        if (link.getConditionKey() == null) {
            return true;
        }
        CompareParam compare = new CompareParam();
        compare.setRequestid(requestId);
        compare.setConditionKey(link.getConditionKey());
        compare.setSource(ConditionSource.LINK);
        compare.setSourceId(link.getId());
        compare.setUserId(userId);
        return wfcConditionRest.compareRuleforWF(compare);
    }

    /** Marks a running request and its operator, to-do and log rows deleted; gives the number of requests marked. */
    private int markDeleted(long requestId) {
        int deleted = jdbc().update("update wfc_requestbase set delete_type = 1 where requestid = ? and delete_type = 0", requestId);
        jdbc().update("update wfc_operate set delete_type = 1 where requestid = ?", requestId);
        jdbc().update("update wfc_operate_todo set delete_type = 1 where requestid = ?", requestId);
        jdbc().update("update wfc_requestlog set delete_type = 1 where requestid = ?", requestId);
        return deleted;
    }

    private void moveTo(Map<String, Object> base, WfpNodeBaseEntity target, List<Long> operators, SimpleEmployee user,
                        String logType, String remark, RequestFlowStatusEnum status) {
        long requestId = ((Number) base.get("requestid")).longValue();
        long workflowId = ((Number) base.get("workflowid")).longValue();
        long fromNodeId = ((Number) base.get("currentnodeid")).longValue();
        closeTodos(requestId, OperateRemarkEnum.HANDLED);
        log(requestId, workflowId, fromNodeId, target.getId(), user, logType, remark);
        if (target.getNodeType() == WfpNodeType.ARCHIVE) {
            status = RequestFlowStatusEnum.NORMAL_ARCHIVE;
            addOperators(requestId, workflowId, target.getId(), operators, user);
            closeTodos(requestId, OperateRemarkEnum.ARCHIVED);
        } else {
            addOperators(requestId, workflowId, target.getId(), operators, user);
        }
        jdbc().update("update wfc_requestbase set currentnodeid = ?, lastnodeid = ?, lastoperator = ?, flowstatus = ? where requestid = ?",
                target.getId(), fromNodeId, user.getEmployeeId(), status.getCode(), requestId);
    }

    private void addOperators(long requestId, long workflowId, long nodeId, List<Long> operators, SimpleEmployee user) {
        for (Long operator : operators) {
            long operateId = IdGenerator.generate();
            jdbc().update("insert into wfc_operate (id, requestid, workflowid, nodeid, userid, isremark, receivedatetime, delete_type, tenant_key)"
                    + " values (?, ?, ?, ?, ?, ?, ?, 0, ?)", operateId, requestId, workflowId, nodeId, operator, OperateRemarkEnum.TODO.getCode(), now(), tenant(user));
            jdbc().update("delete from wfc_operate_todo where requestid = ? and userid = ?", requestId, operator);
            jdbc().update("insert into wfc_operate_todo (id, requestid, workflowid, nodeid, userid, isremark, viewtype, operateid, delete_type, tenant_key)"
                    + " values (?, ?, ?, ?, ?, ?, 0, ?, 0, ?)", IdGenerator.generate(), requestId, workflowId, nodeId, operator, OperateRemarkEnum.TODO.getCode(), operateId, tenant(user));
        }
    }

    private void closeTodos(long requestId, OperateRemarkEnum remark) {
        jdbc().update("update wfc_operate set isremark = ?, operatedatetime = ? where requestid = ? and isremark = ?",
                remark.getCode(), now(), requestId, OperateRemarkEnum.TODO.getCode());
        jdbc().update("update wfc_operate_todo set isremark = ? where requestid = ? and isremark = ?",
                remark.getCode(), requestId, OperateRemarkEnum.TODO.getCode());
    }

    private void log(long requestId, long workflowId, long nodeId, long destNodeId, SimpleEmployee user, String logType, String remark) {
        jdbc().update("insert into wfc_requestlog (id, requestid, workflowid, nodeid, destnodeid, operator, logtype, remark, operatedatetime, delete_type, tenant_key)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?)", IdGenerator.generate(), requestId, workflowId, nodeId, destNodeId, user.getEmployeeId(), logType, remark, now(), tenant(user));
    }

    private Map<String, Object> base(Long requestId) {
        if (requestId == null) {
            return null;
        }
        List<Map<String, Object>> rows = jdbc().queryForList("select * from wfc_requestbase where requestid = ? and delete_type = 0", requestId);
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, Object> row = rows.get(0);
        Integer status = (Integer) row.get("flowstatus");
        if (status != null && (status == RequestFlowStatusEnum.NORMAL_ARCHIVE.getCode() || status == RequestFlowStatusEnum.MANDATORY_ARCHIVE.getCode())) {
            return null;
        }
        return row;
    }

    private static WeaResult<WfcRequestOperationResultDto> result(boolean status, Long requestId, String resultType, WfpNodeBaseEntity nextNode) {
        WfcRequestOperationResultDto dto = new WfcRequestOperationResultDto();
        dto.setStatus(status);
        dto.setRequestId(requestId);
        dto.setResultType(resultType);
        Map<String, Object> expand = new HashMap<>();
        List<Map<String, Object>> nextNodes = new ArrayList<>();
        if (nextNode != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("nodeId", nextNode.getId());
            info.put("nodeType", nextNode.getNodeType() == null ? "" : String.valueOf(nextNode.getNodeType().getType()));
            nextNodes.add(info);
        }
        expand.put("nextNodeInfoList", nextNodes);
        dto.setExpandParam(expand);
        return WeaResult.success(dto);
    }

    /** Writes the form data sent with an operation into the request's form record. */
    private void storeFormData(FormDataDto formData, Object formDataId) {
        if (formData != null && formData.getFormId() != null && formDataId != null) {
            formSecondServiceRest.saveFormData(formData, ((Number) formDataId).longValue());
        }
    }

    private JdbcTemplate jdbc() {
        return new JdbcTemplate(dataSource);
    }

    private static String tenant(SimpleEmployee user) {
        return user != null && user.getTenantKey() != null ? user.getTenantKey() : HrmContextUtil.getCurrentTenantKey();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}

// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.WfcRequestAuthRest: the right of a user on a request, from his rows in wfc_operate_todo and wfc_operate and the shares of the request.
package com.zalmevel.workflow.core.api.rest.flow;

import com.zalmevel.workflow.common.constant.core.flow.OperateRemarkEnum;
import com.zalmevel.workflow.common.constant.core.flow.RequestAuthTypeEnum;
import com.zalmevel.workflow.common.entity.core.flow.OperateEntity;
import com.zalmevel.workflow.common.entity.core.flow.RequestUserAuthorityDataEntity;
import com.zalmevel.workflow.common.entity.core.flow.RequestViewParamEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.WfpNodeEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.list.api.rest.right.WflRequestShareRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.util.List;
import java.util.Map;

@Component
public class WfcRequestAuthRest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private WfpNodeRest wfpNodeRest;
    @Autowired
    private WflRequestShareRest wflRequestShareRest;

    /** Null for an unknown request. An operator (his to-do row) views as OPERATOR and the view marks the row read; a share gives SHARE. */
    public RequestUserAuthorityDataEntity verifyRequest(RequestViewParamEntity param, long userId) {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        List<Map<String, Object>> base = jdbc.queryForList("select * from wfc_requestbase where requestid = ? and delete_type = 0", param.getRequestId());
        if (base.isEmpty()) {
            return null;
        }
        RequestUserAuthorityDataEntity auth = new RequestUserAuthorityDataEntity();
        List<Map<String, Object>> todos = jdbc.queryForList(
                "select * from wfc_operate_todo where requestid = ? and userid = ? and delete_type = 0 order by id desc", param.getRequestId(), userId);
        Long nodeId = ((Number) base.get(0).get("currentnodeid")).longValue();
        if (!todos.isEmpty()) {
            Map<String, Object> todo = todos.get(0);
            jdbc.update("update wfc_operate_todo set viewtype = 1 where id = ?", todo.get("id"));
            nodeId = ((Number) todo.get("nodeid")).longValue();
            auth.setCanView(true);
            auth.setAuthType(RequestAuthTypeEnum.OPERATOR);
            auth.setIsRemark(OperateRemarkEnum.getByCode(((Number) todo.get("isremark")).intValue()));
            auth.setPreIsRemark(auth.getIsRemark());
            List<Map<String, Object>> operates = jdbc.queryForList(
                    "select * from wfc_operate where requestid = ? and userid = ? and delete_type = 0 order by id desc", param.getRequestId(), userId);
            if (!operates.isEmpty()) {
                Map<String, Object> row = operates.get(0);
                OperateEntity operate = new OperateEntity();
                operate.setId(((Number) row.get("id")).longValue());
                operate.setRequestId(param.getRequestId());
                operate.setNodeId(((Number) row.get("nodeid")).longValue());
                operate.setUserId(userId);
                auth.setCurrentOperate(operate);
                auth.setCurrentOperateId(operate.getId());
                if (operates.size() > 1) {
                    auth.setPreIsRemark(OperateRemarkEnum.getByCode(((Number) operates.get(1).get("isremark")).intValue()));
                }
            }
        } else if (wflRequestShareRest.isSharedTo(param.getRequestId(), userId)) {
            auth.setCanView(true);
            auth.setAuthType(RequestAuthTypeEnum.SHARE);
        } else {
            auth.setAuthType(RequestAuthTypeEnum.NONE);
        }
        auth.setUserCurrentNodeId(nodeId);
        WfpNodeBaseEntity node = wfpNodeRest.getNodeBaseById(nodeId, userId);
        if (node != null) {
            WfpNodeEntity current = new WfpNodeEntity();
            current.setId(node.getId());
            current.setWorkflowId(node.getWorkflowId());
            current.setNodeName(node.getNodeName());
            current.setNodeType(node.getNodeType());
            auth.setUserCurrentNode(current);
        }
        return auth;
    }
}

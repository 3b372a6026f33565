// Stand-in for the platform class com.zalmevel.workflow.list.api.rest.publicapi.WflRequestListRest: the request counts and to-do list of a user, from wfc_operate and wfc_operate_todo.
package com.zalmevel.workflow.list.api.rest.publicapi;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.entity.list.api.RequestListConditionApiEntity;
import com.zalmevel.workflow.common.entity.list.api.publicapi.RequestCountInfoPAEntity;
import com.zalmevel.workflow.common.entity.list.api.publicapi.RequestListInfoPAEntity;
import com.zalmevel.workflow.common.entity.list.api.publicapi.RequestNodeInfoPAEntity;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Component
public class WflRequestListRest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private WfpNodeRest wfpNodeRest;
    @Autowired
    private WfpPathRest wfpPathRest;

    /** Requests the user has ever been an operator of. */
    public WeaResult<RequestCountInfoPAEntity> getAllWorkflowRequestCount(SimpleEmployee user, RequestListConditionApiEntity condition) {
        return count("select count(distinct b.requestid) from wfc_operate o join wfc_requestbase b on b.requestid = o.requestid"
                + " where o.userid = ? and o.delete_type = 0 and b.delete_type = 0", user, condition);
    }

    /** Requests waiting on the user that he has not opened yet. */
    public WeaResult<RequestCountInfoPAEntity> getToBeReadWorkflowRequestCount(SimpleEmployee user, RequestListConditionApiEntity condition) {
        return count("select count(distinct b.requestid) from wfc_operate_todo o join wfc_requestbase b on b.requestid = o.requestid"
                + " where o.userid = ? and o.isremark = 0 and o.viewtype = 0 and o.delete_type = 0 and b.delete_type = 0", user, condition);
    }

    /** Requests waiting on the user. */
    public WeaResult<RequestCountInfoPAEntity> getToDoWorkflowRequestCount(SimpleEmployee user, RequestListConditionApiEntity condition) {
        return count("select count(distinct b.requestid) from wfc_operate_todo o join wfc_requestbase b on b.requestid = o.requestid"
                + " where o.userid = ? and o.isremark = 0 and o.delete_type = 0 and b.delete_type = 0", user, condition);
    }

    /** One page of the requests waiting on the user, newest first, with the same filters. */
    public WeaResult<List<RequestListInfoPAEntity>> getToDoWorkflowRequestList(SimpleEmployee user, RequestListConditionApiEntity condition, int pageNo, int pageSize) {
        List<Object> args = new ArrayList<>();
        args.add(user.getEmployeeId());
        StringBuilder sql = new StringBuilder("select distinct b.requestid, b.requestname, b.workflowid, b.creater, b.createdatetime, b.currentnodeid, b.lastoperator,"
                + " (select max(l.operatedatetime) from wfc_requestlog l where l.requestid = b.requestid and l.delete_type = 0) as lastoperatetime"
                + " from wfc_operate_todo o join wfc_requestbase b on b.requestid = o.requestid"
                + " where o.userid = ? and o.isremark = 0 and o.delete_type = 0 and b.delete_type = 0");
        where(sql, args, condition);
        sql.append(" order by b.createdatetime desc, b.requestid desc limit ? offset ?");
        args.add(pageSize);
        args.add((long) Math.max(pageNo - 1, 0) * pageSize);
        List<RequestListInfoPAEntity> list = new ArrayList<>();
        for (Map<String, Object> row : new JdbcTemplate(dataSource).queryForList(sql.toString(), args.toArray())) {
            RequestListInfoPAEntity info = new RequestListInfoPAEntity();
            info.setRequestid(((Number) row.get("requestid")).longValue());
            info.setRequestname((String) row.get("requestname"));
            info.setWorkflowid(((Number) row.get("workflowid")).longValue());
            info.setCreatorId(row.get("creater") == null ? null : ((Number) row.get("creater")).longValue());
            info.setCreateTime((String) row.get("createdatetime"));
            info.setLastOperatorId(row.get("lastoperator") == null ? null : ((Number) row.get("lastoperator")).longValue());
            info.setLastOperateTime((String) row.get("lastoperatetime"));
            List<RequestNodeInfoPAEntity> nodes = new ArrayList<>();
            if (row.get("currentnodeid") != null) {
                RequestNodeInfoPAEntity node = new RequestNodeInfoPAEntity();
                node.setId(((Number) row.get("currentnodeid")).longValue());
                WfpNodeBaseEntity nodeBase = wfpNodeRest.getNodeBaseById(node.getId(), user.getEmployeeId());
                node.setNodeType(nodeBase == null || nodeBase.getNodeType() == null ? null : nodeBase.getNodeType().getType());
                nodes.add(node);
            }
            info.setCurrentNodeInfo(nodes);
            list.add(info);
        }
        return WeaResult.success(list);
    }

    private WeaResult<RequestCountInfoPAEntity> count(String sql, SimpleEmployee user, RequestListConditionApiEntity condition) {
        List<Object> args = new ArrayList<>();
        args.add(user.getEmployeeId());
        StringBuilder where = new StringBuilder(sql);
        where(where, args, condition);
        Long count = new JdbcTemplate(dataSource).queryForObject(where.toString(), Long.class, args.toArray());
        RequestCountInfoPAEntity entity = new RequestCountInfoPAEntity();
        entity.setCount(count == null ? 0 : count);
        return WeaResult.success(entity);
    }

    /** Appends the condition's filters: name, creator, level, workflows, workflow types, requests and the creation period. */
    private void where(StringBuilder where, List<Object> args, RequestListConditionApiEntity condition) {
        if (condition == null) {
            return;
        }
        if (condition.getRequestname() != null && !condition.getRequestname().isEmpty()) {
            where.append(" and b.requestname like ?");
            args.add("%" + condition.getRequestname() + "%");
        }
        if (condition.getCreater() > 0) {
            where.append(" and b.creater = ?");
            args.add(condition.getCreater());
        }
        if (condition.getRequestlevel() > 0) {
            where.append(" and b.requestlevel = ?");
            args.add(condition.getRequestlevel());
        }
        in(where, args, "b.workflowid", condition.getWorkflowIdList());
        if (condition.getWorkflowTypeList() != null && !condition.getWorkflowTypeList().isEmpty()) {
            List<Long> ofTypes = new ArrayList<>();
            for (Long workflowId : new JdbcTemplate(dataSource).queryForList("select distinct workflowid from wfc_requestbase", Long.class)) {
                WfpBaseInfoEntity workflow = wfpPathRest.getBaseInfoById(workflowId);
                if (workflow != null && condition.getWorkflowTypeList().contains(workflow.getWorkflowType())) {
                    ofTypes.add(workflowId);
                }
            }
            where.append(ofTypes.isEmpty() ? " and 1 = 0" : "");
            in(where, args, "b.workflowid", ofTypes);
        }
        in(where, args, "b.requestid", condition.getRequestIdList());
        java.time.format.DateTimeFormatter time = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (condition.getCusCreateDateStart() != null) {
            where.append(" and b.createdatetime >= ?");
            args.add(condition.getCusCreateDateStart().format(time));
        }
        if (condition.getCusCreateDateEnd() != null) {
            where.append(" and b.createdatetime <= ?");
            args.add(condition.getCusCreateDateEnd().format(time));
        }
    }

    private static void in(StringBuilder where, List<Object> args, String column, List<Long> values) {
        if (values != null && !values.isEmpty()) {
            where.append(" and ").append(column).append(" in (");
            for (int i = 0; i < values.size(); i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(values.get(i));
            }
            where.append(")");
        }
    }
}

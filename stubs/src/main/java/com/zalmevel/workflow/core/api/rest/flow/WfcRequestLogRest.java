// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.WfcRequestLogRest: the logs of the requests, kept in wfc_requestlog.
package com.zalmevel.workflow.core.api.rest.flow;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.teams.domain.comment.Comment;
import com.zalmevel.workflow.common.constant.core.flow.RequestLogTypeEnum;
import com.zalmevel.workflow.common.entity.core.comment.WfcCommentEntity;
import com.zalmevel.workflow.common.entity.core.comment.WfcCommentQueryParamEntity;
import com.zalmevel.framework.openapi.OpenApiServer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

@Component
public class WfcRequestLogRest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private HrmCommonUtil hrmCommonUtil;

    @PostConstruct
    public void registerOpenApi() {
        OpenApiServer.handle("/api/workflow/core/paService/v1/saveRequestLog", (params, body) -> saveRequestLog(params).toJSONString());
    }

    /**
     * The request's logs as comments, oldest first, one page of them: node, operator, time, remark, type (the stored
     * kind read as the log type code) and the people the request went to (the operators of the destination node).
     */
    public List<Comment> getAllRequestFlowLogList(WfcCommentQueryParamEntity param, long userId) {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        List<Comment> comments = new java.util.ArrayList<>();
        int pageSize = param.getPageSize() > 0 ? param.getPageSize() : Integer.MAX_VALUE;
        long skip = (long) Math.max(param.getPageNo() - 1, 0) * pageSize;
        List<Map<String, Object>> rows = jdbc.queryForList("select * from wfc_requestlog where requestid = ? and delete_type = 0 order by operatedatetime, id",
                param.getRequestId());
        for (Map<String, Object> row : rows.subList((int) Math.min(skip, rows.size()), (int) Math.min(skip + pageSize, rows.size()))) {
            WfcCommentEntity comment = new WfcCommentEntity();
            comment.setRequestLogId(((Number) row.get("id")).longValue());
            comment.setNodeId(row.get("nodeid") == null ? 0 : ((Number) row.get("nodeid")).longValue());
            comment.setContent((String) row.get("remark"));
            comment.setCommentor(hrmCommonUtil.getSimpleEmployee(((Number) row.get("operator")).longValue()));
            comment.setCreateTime(row.get("operatedatetime") == null ? null
                    : java.sql.Timestamp.valueOf(LocalDateTime.parse((String) row.get("operatedatetime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            comment.setLogType(logType((String) row.get("logtype")));
            List<Long> receivers = jdbc.queryForList("select distinct userid from wfc_operate where requestid = ? and nodeid = ? and delete_type = 0",
                    Long.class, param.getRequestId(), row.get("destnodeid"));
            comment.setReceivedPersonIds(receivers.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(",")));
            comments.add(comment);
        }
        return comments;
    }

    /** The stored kind of a log (0 approve, 1 save, 2 submit, 3 reject, 7 forward, e archive, i intervene, s supervise) as a log type. */
    private static RequestLogTypeEnum logType(String stored) {
        switch (stored == null ? "" : stored) {
            case "0": return RequestLogTypeEnum.APPROVE;
            case "2": return RequestLogTypeEnum.CREATE;
            case "3": return RequestLogTypeEnum.REJECT;
            case "7": return RequestLogTypeEnum.FORWARD;
            case "e": return RequestLogTypeEnum.FORCE_END;
            case "i": return RequestLogTypeEnum.INTERVENE;
            case "s": return RequestLogTypeEnum.SUPERVISE;
            default: return RequestLogTypeEnum.SIGN;
        }
    }

    /** The open API's saveRequestLog: a log row (type 1, save) with the remark by userid at the request's current node. */
    public JSONObject saveRequestLog(Map<String, String> params) {
        JSONObject reply = new JSONObject();
        JSONObject message = new JSONObject();
        reply.put("message", message);
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        List<Map<String, Object>> rows = params.getOrDefault("requestId", "").matches("\\d+") && params.getOrDefault("userid", "").matches("\\d+")
                ? jdbc.queryForList("select * from wfc_requestbase where requestid = ? and delete_type = 0", Long.parseLong(params.get("requestId")))
                : java.util.Collections.emptyList();
        if (rows.isEmpty()) {
            message.put("errcode", "1");
            message.put("errmsg", "request not found");
            return reply;
        }
        Map<String, Object> base = rows.get(0);
        long logId = IdGenerator.generate();
        jdbc.update("insert into wfc_requestlog (id, requestid, workflowid, nodeid, destnodeid, operator, logtype, remark, operatedatetime, delete_type, tenant_key)"
                        + " values (?, ?, ?, ?, ?, ?, '1', ?, ?, 0, ?)", logId, base.get("requestid"), base.get("workflowid"), base.get("currentnodeid"),
                base.get("currentnodeid"), Long.parseLong(params.get("userid")), params.getOrDefault("remark", ""),
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), base.get("tenant_key"));
        message.put("errcode", "0");
        message.put("errmsg", "success");
        JSONObject data = new JSONObject();
        data.put("logId", logId);
        reply.put("data", data);
        return reply;
    }
}

// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.agent.WfcAgentRest: the agent settings (who acts for whom, when, on which workflows) held in memory.
package com.zalmevel.workflow.core.api.rest.agent;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.framework.openapi.OpenApiServer;
import com.zalmevel.workflow.common.constant.core.agent.AgentOperaterTypeEnum;
import com.zalmevel.workflow.common.entity.core.agent.AgentDetailInfoEntity;
import com.zalmevel.workflow.common.entity.core.agent.UserAgentEntity;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.entity.rpc.WfcEditAgentRpcEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;
import java.time.format.DateTimeFormatter;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Component
public class WfcAgentRest {
    @Autowired
    private DataSource dataSource;

    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, Agent> agents = new ConcurrentHashMap<>();

    @PostConstruct
    public void registerOpenApi() {
        OpenApiServer.handle("/api/workflow/core/paService/v1/newAgent", (params, body) -> newAgent(body).toJSONString());
    }

    /** The open API's newAgent: the JSON body's setting; errcode 0 (a number) and data.agentId, or errcode 400 and the reason. */
    public JSONObject newAgent(String body) {
        JSONObject reply = new JSONObject();
        JSONObject message = new JSONObject();
        reply.put("message", message);
        try {
            JSONObject request = JSONObject.parseObject(body);
            DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            long agentId = newAgent(request.getLongValue("userId"), request.getLongValue("agentUserId"),
                    LocalDateTime.parse(request.getString("beginDateTime"), format), LocalDateTime.parse(request.getString("endDateTime"), format),
                    request.getIntValue("rangeType"), request.getString("rangeObjects"));
            message.put("errcode", 0);
            message.put("errmsg", "success");
            JSONObject data = new JSONObject();
            data.put("agentId", agentId);
            reply.put("data", data);
        } catch (RuntimeException e) {
            message.put("errcode", 400);
            message.put("errmsg", String.valueOf(e.getMessage()));
        }
        return reply;
    }

    /** One agent setting: userId's work goes to agentUserId between begin and end, on all workflows (rangeType 1) or the listed ones. */
    private static class Agent {
        public long agentId;
        public long userId;
        public long agentUserId;
        public LocalDateTime begin;
        public LocalDateTime end;
        public int rangeType;
        public List<String> workflowIds;
        public boolean active = true;
    }

    /** Creates an agent setting (the open API's newAgent) and gives its id. */
    public long newAgent(long userId, long agentUserId, LocalDateTime begin, LocalDateTime end, int rangeType, String rangeObjects) {
        if (userId == agentUserId || !begin.isBefore(end)) {
            throw new IllegalArgumentException("an agent needs another user and a begin before the end");
        }
        Agent agent = new Agent();
        agent.agentId = ids.incrementAndGet();
        agent.userId = userId;
        agent.agentUserId = agentUserId;
        agent.begin = begin;
        agent.end = end;
        agent.rangeType = rangeType;
        agent.workflowIds = Arrays.asList(String.valueOf(rangeObjects).split(","));
        agents.put(agent.agentId, agent);
        return agent.agentId;
    }

    public WeaResult<Object> editAgent(WfcEditAgentRpcEntity edit, long employeeId, String tenantKey) {
        Agent agent = edit.getAgentId() == null ? null : agents.get(edit.getAgentId());
        if (agent == null || !agent.active) {
            return WeaResult.fail("agent not found");
        }
        if (!edit.getBeginDateTime().isBefore(edit.getEndDateTime())) {
            return WeaResult.fail("the begin must be before the end");
        }
        agent.begin = edit.getBeginDateTime();
        agent.end = edit.getEndDateTime();
        if (edit.getAgentDetailInfoEntities() != null && !edit.getAgentDetailInfoEntities().isEmpty()) {
            AgentDetailInfoEntity detail = edit.getAgentDetailInfoEntities().get(0);
            agent.agentUserId = detail.getAgentUserId();
        }
        return WeaResult.success(agent.agentId);
    }

    /** Ends the listed agent settings; fails when none of them is active. */
    public WeaResult<Object> recoverAgent(String agentIds, boolean needBackRunning, long employeeId, String tenantKey) {
        int recovered = 0;
        for (String id : String.valueOf(agentIds).split(",")) {
            Agent agent = id.trim().matches("\\d+") ? agents.get(Long.parseLong(id.trim())) : null;
            if (agent != null && agent.active) {
                agent.active = false;
                recovered++;
            }
        }
        return recovered == 0 ? WeaResult.fail("agent not found") : WeaResult.success(recovered);
    }

    /** For each user, his active agent now, on the request's workflow. */
    public Map<Long, UserAgentEntity> getUserAgent(long requestId, long nodeId, AgentOperaterTypeEnum type, List<Long> userIds, WeaUser user) {
        List<Long> workflow = new JdbcTemplate(dataSource).queryForList(
                "select workflowid from wfc_requestbase where requestid = ? and delete_type = 0", Long.class, requestId);
        Map<Long, UserAgentEntity> result = new HashMap<>();
        if (workflow.isEmpty()) {
            return result;
        }
        LocalDateTime now = LocalDateTime.now();
        for (Agent agent : agents.values()) {
            if (!agent.active || !userIds.contains(agent.userId) || now.isBefore(agent.begin) || now.isAfter(agent.end)) {
                continue;
            }
            if (agent.rangeType != 1 && !agent.workflowIds.contains(String.valueOf(workflow.get(0)))) {
                continue;
            }
            UserAgentEntity entity = new UserAgentEntity();
            entity.setUserId(agent.userId);
            entity.setAgentUserId(agent.agentUserId);
            entity.setAgentId(agent.agentId);
            result.put(agent.userId, entity);
        }
        return result;
    }
}

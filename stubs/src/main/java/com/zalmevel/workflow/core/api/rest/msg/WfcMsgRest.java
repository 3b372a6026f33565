// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.msg.WfcMsgRest: the message centre of the workflow: texts and receivers from the request rows, sent messages kept in memory.
package com.zalmevel.workflow.core.api.rest.msg;

import com.zalmevel.mc.api.entity.MessageChannelEnum;
import com.zalmevel.mc.api.entity.MessageEvent;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@Component
public class WfcMsgRest {
    @Autowired
    private DataSource dataSource;

    private final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();

    /** The message texts of a request by kind: 7 is the reminder text. */
    public Map<Integer, String> getMsgContent(Long requestId, long nodeId, Long workflowId, String contentType, String submitType, WeaUser user) {
        Map<Integer, String> content = new HashMap<>();
        List<String> names = new JdbcTemplate(dataSource).queryForList(
                "select requestname from wfc_requestbase where requestid = ? and delete_type = 0", String.class, requestId);
        if (!names.isEmpty()) {
            content.put(7, "[" + submitType + "] " + names.get(0));
        }
        return content;
    }

    /** The current operators of the request (its pending to-dos) receive the notice. */
    public Map<MessageEvent, Set<Long>> getReceivers(Long requestId, Long workflowId, String contentType, WeaUser user) {
        Map<MessageEvent, Set<Long>> receivers = new HashMap<>();
        List<Long> users = new JdbcTemplate(dataSource).queryForList(
                "select userid from wfc_operate_todo where requestid = ? and isremark = 0 and delete_type = 0", Long.class, requestId);
        if (!users.isEmpty()) {
            receivers.put(MessageEvent.NOTICE, new LinkedHashSet<>(users));
        }
        return receivers;
    }

    public void sendMsg(Set<Long> receivers, Long requestId, Long senderId, MessageEvent event, Long userId, String text,
                        Set<MessageChannelEnum> channels, Map<String, Object> otherParams) {
        Map<String, Object> message = new HashMap<>();
        message.put("receivers", receivers);
        message.put("requestId", requestId);
        message.put("senderId", senderId);
        message.put("event", event);
        message.put("text", text);
        message.put("channels", channels);
        sent.add(message);
    }

    /** The messages sent so far, oldest first. */
    public List<Map<String, Object>> getSentMessages() {
        return sent;
    }

    public String getEmailRemindUrl(String requestName, long requestId, WeaUser user) {
        return "/workflow/request/view?requestid=" + requestId;
    }
}

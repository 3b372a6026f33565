// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.comment.WfcCommentEntity: a request's comment (one operation log): node, commentor, time, type, receivers, attachments.
package com.zalmevel.workflow.common.entity.core.comment;

import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.teams.domain.comment.Comment;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.constant.core.flow.RequestLogTypeEnum;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.sql.Timestamp;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class WfcCommentEntity extends Comment {
    private Long requestLogId;
    private long nodeId;
    private SimpleEmployee commentor;
    private Timestamp createTime;
    private String receivedPersonIds;
    private RequestLogTypeEnum logType;
    private boolean agent;
    private Long agentUserId;
    private Long department;
    private List<FileObj> attachments;
}

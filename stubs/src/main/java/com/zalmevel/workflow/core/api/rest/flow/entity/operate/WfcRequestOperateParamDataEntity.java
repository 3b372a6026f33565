// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity: the input of a request operation.
package com.zalmevel.workflow.core.api.rest.flow.entity.operate;

import com.zalmevel.teams.domain.comment.Comment;
import lombok.Data;

@Data
public class WfcRequestOperateParamDataEntity {
    private Long requestId;
    private Long workflowId;
    private String requestName;
    private String remark;
    private String remarkLocation;
    private int signType;
    private boolean needWfBack;
    private String interventionReceiverIds;
    private Long submitToNodeId;
    private boolean enableIntervention;
    private Comment comment;
    private java.util.Map<String, Object> allRequestParams;
    private int rejectType;
    private Long rejectToNodeId;
    private int isNextFlow;
    private String receiveOperatorInfos;
    private String handWrittenSign;
    private String speechAttachment;
}

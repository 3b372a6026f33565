// Stand-in for the platform class com.zalmevel.workflow.common.entity.list.api.publicapi.RequestListInfoPAEntity: one request of a request list, with its current nodes.
package com.zalmevel.workflow.common.entity.list.api.publicapi;

import lombok.Data;

import java.util.List;

@Data
public class RequestListInfoPAEntity {
    private Long requestid;
    private String requestname;
    private Long workflowid;
    private Long creatorId;
    private String createTime;
    private Long lastOperatorId;
    private String lastOperateTime;
    private List<RequestNodeInfoPAEntity> currentNodeInfo;
}

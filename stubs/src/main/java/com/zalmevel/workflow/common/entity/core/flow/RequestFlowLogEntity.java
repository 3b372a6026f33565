// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.flow.RequestFlowLogEntity: a flow log entry.
package com.zalmevel.workflow.common.entity.core.flow;

import lombok.Data;

@Data
public class RequestFlowLogEntity {
    private Long id;
    private Long requestId;
    private Long nodeId;
    private Long operator;
    private String logType;
    private String remark;
}

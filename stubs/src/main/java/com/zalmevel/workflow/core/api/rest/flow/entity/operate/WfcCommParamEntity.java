// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcCommParamEntity: a request, a remark and the node an operation is aimed at.
package com.zalmevel.workflow.core.api.rest.flow.entity.operate;

import lombok.Data;

@Data
public class WfcCommParamEntity {
    private Long requestId;
    private String remark;
    private String approveNodeId;
}

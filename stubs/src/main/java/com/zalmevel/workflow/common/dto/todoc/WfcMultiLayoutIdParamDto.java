// Stand-in for the platform class com.zalmevel.workflow.common.dto.todoc.WfcMultiLayoutIdParamDto: which layout to find.
package com.zalmevel.workflow.common.dto.todoc;

import lombok.Data;

@Data
public class WfcMultiLayoutIdParamDto {
    private Long nodeId;
    private Long requestId;
    private Long workflowId;
}

// Stand-in for the platform class com.zalmevel.workflow.common.dto.addaction.WfcExecuteAddActionResultDto: the result of node or link actions.
package com.zalmevel.workflow.common.dto.addaction;

import lombok.Data;

@Data
public class WfcExecuteAddActionResultDto {
    private boolean success;
    private Object tipInfo;
}

// Stand-in for the platform class com.zalmevel.workflow.common.dto.addaction.WfcExecuteAddActionParamDto: which node or link actions to run.
package com.zalmevel.workflow.common.dto.addaction;

import com.zalmevel.workflow.common.constant.addaction.ExecuteTimeEnum;
import com.zalmevel.workflow.common.constant.addaction.TriggerTypeEnum;
import lombok.Data;

@Data
public class WfcExecuteAddActionParamDto {
    private ExecuteTimeEnum executeTimeEnum;
    private TriggerTypeEnum triggerTypeEnum;
    private Long requestId;
    private Long objId;
    private long userId;
}

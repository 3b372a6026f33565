// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestDeleteParamDataEntity: the requests to delete.
package com.zalmevel.workflow.core.api.rest.flow.entity.operate;

import lombok.Data;

@Data
public class WfcRequestDeleteParamDataEntity {
    private String requestIds;
}

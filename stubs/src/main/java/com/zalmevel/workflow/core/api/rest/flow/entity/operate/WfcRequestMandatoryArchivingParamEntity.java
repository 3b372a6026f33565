// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestMandatoryArchivingParamEntity: which request to archive by force.
package com.zalmevel.workflow.core.api.rest.flow.entity.operate;

import lombok.Data;

@Data
public class WfcRequestMandatoryArchivingParamEntity {
    private Long requestId;
}

// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperationResultDto: the result of a request operation.
package com.zalmevel.workflow.core.api.rest.flow.entity.operate;

import lombok.Data;

@Data
public class WfcRequestOperationResultDto {
    private boolean status;
    private Long requestId;
    private String resultType;
    private java.util.Map expandParam;
    private Object exceptionFlowLog;
    private Object data;
}

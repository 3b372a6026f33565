// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity: the base row of a request (wfc_requestbase).
package com.zalmevel.workflow.core.api.rest.flow.entity;

import lombok.Data;

@Data
public class WfcRequestBaseDataEntity {
    private Long requestId;
    private Long workflowId;
    private String requestName;
    private Long creater;
    private String createDateTime;
    private int flowStatusCode;
    private Long currentNodeId;
    private Long lastNodeId;
    private Long formId;
    private Long formDataId;
    private int requestLevel;
    private int secLevel;
}

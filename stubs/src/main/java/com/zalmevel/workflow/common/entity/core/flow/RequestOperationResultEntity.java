// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.flow.RequestOperationResultEntity: whether a request operation succeeded, and why not.
package com.zalmevel.workflow.common.entity.core.flow;

import lombok.Data;

@Data
public class RequestOperationResultEntity {
    private boolean status;
    private String msg;
}

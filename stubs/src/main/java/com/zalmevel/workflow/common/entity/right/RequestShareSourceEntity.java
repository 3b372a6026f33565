// Stand-in for the platform class com.zalmevel.workflow.common.entity.right.RequestShareSourceEntity: the request a share is on.
package com.zalmevel.workflow.common.entity.right;

import lombok.Data;

@Data
public class RequestShareSourceEntity {
    private long requestid;
    private long workflowid;
}

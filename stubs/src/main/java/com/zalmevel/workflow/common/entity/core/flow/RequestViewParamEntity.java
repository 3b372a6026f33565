// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.flow.RequestViewParamEntity: which request a view check is about.
package com.zalmevel.workflow.common.entity.core.flow;

import lombok.Data;

@Data
public class RequestViewParamEntity {
    private Long requestId;
}

// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.flow.signinput.NodeOperatorEntity: an operator chosen for a free node.
package com.zalmevel.workflow.common.entity.core.flow.signinput;

import lombok.Data;

@Data
public class NodeOperatorEntity {
    private Long userId;
    private int userType;
    private String signGroup;
}

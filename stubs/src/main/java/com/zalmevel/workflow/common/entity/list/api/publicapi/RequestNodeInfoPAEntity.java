// Stand-in for the platform class com.zalmevel.workflow.common.entity.list.api.publicapi.RequestNodeInfoPAEntity: a node a listed request is at (id and node type code).
package com.zalmevel.workflow.common.entity.list.api.publicapi;

import lombok.Data;

@Data
public class RequestNodeInfoPAEntity {
    private Long id;
    private Integer nodeType;
}

// Stand-in for the platform class com.zalmevel.workflow.common.entity.list.api.publicapi.RequestCountInfoPAEntity: a request count.
package com.zalmevel.workflow.common.entity.list.api.publicapi;

import lombok.Data;

@Data
public class RequestCountInfoPAEntity {
    private long count;
}

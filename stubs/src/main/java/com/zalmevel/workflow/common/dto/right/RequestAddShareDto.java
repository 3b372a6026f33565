// Stand-in for the platform class com.zalmevel.workflow.common.dto.right.RequestAddShareDto: shares to add to requests.
package com.zalmevel.workflow.common.dto.right;

import com.zalmevel.workflow.common.entity.right.RequestShareSourceEntity;
import com.zalmevel.workflow.common.entity.right.RequestShareTargetEntity;
import lombok.Data;

@Data
public class RequestAddShareDto {
    private java.util.List<RequestShareSourceEntity> shareSourceList;
    private java.util.List<RequestShareTargetEntity> shareTargetList;
}

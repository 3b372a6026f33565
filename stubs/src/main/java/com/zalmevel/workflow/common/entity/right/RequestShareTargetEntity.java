// Stand-in for the platform class com.zalmevel.workflow.common.entity.right.RequestShareTargetEntity: who a request is shared with.
package com.zalmevel.workflow.common.entity.right;

import lombok.Data;

@Data
public class RequestShareTargetEntity {
    private int shareType;
    private long shareObjId;
    private int minSeclevel;
    private int maxSeclevel;
    private java.util.List<Integer> permissionTypeList;
    private int shareTragetType;
    private String targetStationBsId;
}

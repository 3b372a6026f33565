// Stand-in for the platform class com.zalmevel.workflow.common.constant.right.RequestSharePermissionTargetTypeEnum: the kinds of share targets of a request.
package com.zalmevel.workflow.common.constant.right;

public enum RequestSharePermissionTargetTypeEnum {
    HRM_RESOURCE(1), HRM_DEPARTMENT(2), HRM_SUBCOMPANY(3), HRM_ROLE_DEPARTMENT(4), HRM_ROLE_SUBCOMPONY(5),
    HRM_ROLE_ALL(6), HRM_ALL(7), HRM_JOB_DEPARTMENT(8), HRM_JOB_SUBCOMPANY(9), HRM_JOB_ALL(10);

    private final int typeid;

    RequestSharePermissionTargetTypeEnum(int typeid) {
        this.typeid = typeid;
    }

    public int getTypeid() {
        return typeid;
    }
}

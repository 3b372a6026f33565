// Stand-in for the platform class com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeAttr: node attributes (normal, branch, merge).
package com.zalmevel.workflow.common.constant.pathdef.pathnode;

public enum WfpNodeAttr {
    NORMAL(0), BRANCH_START(1), BRANCH_MIDDLE(2), MERGE_ALL(3), MERGE_ONE(4);

    private final int code;

    WfpNodeAttr(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

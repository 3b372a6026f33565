// Stand-in for the platform class com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType: node types of a workflow definition.
package com.zalmevel.workflow.common.constant.pathdef.pathnode;

public enum WfpNodeType {
    CREATE(0), APPROVE(1), SUBMIT(2), ARCHIVE(3);

    private final int type;

    WfpNodeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

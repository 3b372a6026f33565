// Stand-in for the platform class com.zalmevel.workflow.common.constant.ModuleType: the modules a workflow request can belong to.
package com.zalmevel.workflow.common.constant;

public enum ModuleType {
    WORKFLOW
}

// Stand-in for the platform class com.zalmevel.workflow.common.constant.addaction.ExecuteTimeEnum: when a node or link action runs.
package com.zalmevel.workflow.common.constant.addaction;

public enum ExecuteTimeEnum {
    SUBMIT, REJECT, INTERVENE
}

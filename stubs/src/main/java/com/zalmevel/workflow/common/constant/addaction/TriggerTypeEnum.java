// Stand-in for the platform class com.zalmevel.workflow.common.constant.addaction.TriggerTypeEnum: where a node or link action is attached.
package com.zalmevel.workflow.common.constant.addaction;

public enum TriggerTypeEnum {
    PRE, AFTER, LINK
}

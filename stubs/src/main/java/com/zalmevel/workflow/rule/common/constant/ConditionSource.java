// Stand-in for the platform class com.zalmevel.workflow.rule.common.constant.ConditionSource: where a condition is used.
package com.zalmevel.workflow.rule.common.constant;

public enum ConditionSource {
    LINK, OPERATOR, ESB, SUBWF, SUPERVISE_OPERATOR, OVERTIME
}

// Stand-in for the platform class com.zalmevel.workflow.common.constant.list.api.DateTimeConditionEnum: date filters of the request lists.
package com.zalmevel.workflow.common.constant.list.api;

public enum DateTimeConditionEnum {
    ALL, TODAY, CUSTOM_DATE
}

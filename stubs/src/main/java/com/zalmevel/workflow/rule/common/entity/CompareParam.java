// Stand-in for the platform class com.zalmevel.workflow.rule.common.entity.CompareParam: a condition to evaluate for a request.
package com.zalmevel.workflow.rule.common.entity;

import com.zalmevel.workflow.rule.common.constant.ConditionSource;
import lombok.Data;

@Data
public class CompareParam {
    private Long requestid;
    private Long conditionKey;
    private ConditionSource source;
    private Long sourceId;
    private Long userId;
}

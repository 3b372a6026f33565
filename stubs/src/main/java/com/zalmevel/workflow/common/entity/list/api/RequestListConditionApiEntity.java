// Stand-in for the platform class com.zalmevel.workflow.common.entity.list.api.RequestListConditionApiEntity: filters of the request lists.
package com.zalmevel.workflow.common.entity.list.api;

import com.zalmevel.workflow.common.constant.list.api.DateTimeConditionEnum;
import lombok.Data;

@Data
public class RequestListConditionApiEntity {
    private String requestname;
    private int requestlevel;
    private long creater;
    private DateTimeConditionEnum createdate;
    private DateTimeConditionEnum receivedate;
    private java.util.List<Long> workflowIdList;
    private java.util.List<Long> workflowTypeList;
    private java.util.List<Long> requestIdList;
    private java.time.LocalDateTime cusCreateDateStart;
    private java.time.LocalDateTime cusCreateDateEnd;
}

/*
 * Turns a flat map of string filters into a RequestListConditionApiEntity for listing workflow
 * requests. Each recognised key sets one condition, and keys that are absent leave their condition
 * unset. A null map returns null. An empty map returns an entity with nothing set.
 */
package com.zalmevel.verupgrade.engine.workflow.util;

import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.common.constant.list.api.DateTimeConditionEnum;
import com.zalmevel.workflow.common.entity.list.api.RequestListConditionApiEntity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class WorkflowRequestUtil {

    public RequestListConditionApiEntity getRequestListConditionApiEntity(Map<String,String> conditions){
        RequestListConditionApiEntity conditionEntity = null;
        if(null != conditions){
            conditionEntity = new RequestListConditionApiEntity();
            // Only the presence of a key is tested, so a key mapped to null still sets its
            // condition, using the value converted by Util.
            if(conditions.containsKey("requestname")){
                String requestname = Util.null2String(conditions.get("requestname"));
                conditionEntity.setRequestname(requestname);
            }
            if(conditions.containsKey("requestlevel")){
                int requestlevel = Util.getIntValue(conditions.get("requestlevel"));
                conditionEntity.setRequestlevel(requestlevel);
            }
            if(conditions.containsKey("creater")){
                String creater = Util.null2String(conditions.get("creater"));
                // The creator filter is applied only when the value is longer than 17 characters.
                // A shorter value such as "12" is ignored and sets no creator.
                if(creater.length()>17){
                    long e10creater = Util.getLongValue(creater);
                    conditionEntity.setCreater(e10creater);
                }
            }
            if(conditions.containsKey("createdatefrom")){
                String createdatefrom = Util.null2String(conditions.get("createdatefrom"));
                // The presence of the key alone switches the create-date condition to a custom
                // range. A start is set only for a non-empty value, which must be an ISO
                // year-month-day date: LocalDate.parse throws DateTimeParseException for other
                // forms, and nothing here catches it. The start is midnight of that day.
                conditionEntity.setCreatedate(DateTimeConditionEnum.CUSTOM_DATE);
                if(!"".equals(createdatefrom)){
                    conditionEntity.setCusCreateDateStart(LocalDate.parse(createdatefrom).atStartOfDay());
                }
            }
            if(conditions.containsKey("receivedate")){
                String receivedate = Util.null2String(conditions.get("receivedate"));
                conditionEntity.setReceivedate(DateTimeConditionEnum.CUSTOM_DATE);
            }
            // The requestid, workflowid and workflowtype keys each become a one-element list. The
            // value is converted as a single id and is not split on commas.
            if(conditions.containsKey("requestid")){
                String requestid = Util.null2String(conditions.get("requestid"));
                List<Long> requestIds = new ArrayList<>();
                requestIds.add(Util.getLongValue(requestid));
                conditionEntity.setRequestIdList(requestIds);
            }
            if(conditions.containsKey("workflowid")){
                String workflowid = Util.null2String(conditions.get("workflowid"));
                List<Long> workflowidIds = new ArrayList<>();
                workflowidIds.add(Util.getLongValue(workflowid));
                conditionEntity.setWorkflowIdList(workflowidIds);
            }
            if(conditions.containsKey("workflowtype")){
                String workflowtype = Util.null2String(conditions.get("workflowtype"));
                List<Long> workflowtypeIds = new ArrayList<>();
                workflowtypeIds.add(Util.getLongValue(workflowtype));
                conditionEntity.setWorkflowTypeList(workflowtypeIds);
            }

        }
        return conditionEntity;
    }
}

// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.flow.WfcAddActionRest: runs the node and link actions: each registered action sees the call and answers.
package com.zalmevel.workflow.core.api.rest.flow;

import com.zalmevel.workflow.common.dto.addaction.WfcExecuteAddActionParamDto;
import com.zalmevel.workflow.common.dto.addaction.WfcExecuteAddActionResultDto;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

@Component
public class WfcAddActionRest {
    private final Map<Long, List<Predicate<WfcExecuteAddActionParamDto>>> actions = new ConcurrentHashMap<>();

    /** Registers an action on a node or link id; it answers whether it succeeded. */
    public void saveAction(long objId, Predicate<WfcExecuteAddActionParamDto> action) {
        actions.computeIfAbsent(objId, k -> new CopyOnWriteArrayList<>()).add(action);
    }

    /** Runs the actions of the object in order; the first failure stops and is reported. */
    public WfcExecuteAddActionResultDto executeAddAction(WfcExecuteAddActionParamDto param) {
        WfcExecuteAddActionResultDto result = new WfcExecuteAddActionResultDto();
        int ran = 0;
        for (Predicate<WfcExecuteAddActionParamDto> action : actions.getOrDefault(param.getObjId(), new CopyOnWriteArrayList<>())) {
            ran++;
            if (!action.test(param)) {
                result.setSuccess(false);
                result.setTipInfo("action " + ran + " of " + param.getObjId() + " failed");
                return result;
            }
        }
        result.setSuccess(true);
        result.setTipInfo(ran + " action(s) run");
        return result;
    }
}

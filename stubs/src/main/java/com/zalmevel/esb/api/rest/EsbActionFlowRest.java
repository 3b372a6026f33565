// Stand-in for the platform class com.zalmevel.esb.api.rest.EsbActionFlowRest: the ESB's action flows, each a step configured by id; running one answers resultCode 200 with the step's output as actionData, or 404 for an unknown flow.
package com.zalmevel.esb.api.rest;

import com.alibaba.fastjson.JSONObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import org.springframework.stereotype.Component;

@Component
public class EsbActionFlowRest {
    private final Map<Long, Function<JSONObject, Object>> flows = new ConcurrentHashMap<>();
    private final List<JSONObject> runs = new CopyOnWriteArrayList<>();

    /** Configures (or replaces) the flow with this id; the step gets the trigger's parameters and returns the flow's output. */
    public void saveFlow(long esbFlowId, Function<JSONObject, Object> step) {
        flows.put(esbFlowId, step);
    }

    public String manualExecuteEsbFlow(String triggerType, JSONObject eventParams, String tenantKey, long operatorId) {
        JSONObject run = new JSONObject(new java.util.LinkedHashMap<>(eventParams));
        run.put("triggerType", triggerType);
        run.put("tenantKey", tenantKey);
        run.put("operatorId", operatorId);
        runs.add(run);
        JSONObject result = new JSONObject();
        Function<JSONObject, Object> step = flows.get(eventParams.getLongValue("esbFlowId"));
        if (step == null) {
            result.put("resultCode", 404);
            result.put("message", "esb flow " + eventParams.get("esbFlowId") + " not found");
            return result.toJSONString();
        }
        result.put("resultCode", 200);
        Object output = step.apply(run);
        if (output != null) {
            result.put("actionData", output);
        }
        return result.toJSONString();
    }

    /** The parameters of every flow run so far, oldest first, with triggerType, tenantKey and operatorId added. */
    public List<JSONObject> getRuns() {
        return new java.util.ArrayList<>(runs);
    }
}

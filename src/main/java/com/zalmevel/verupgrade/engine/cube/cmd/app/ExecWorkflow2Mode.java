/*
 * Starts an ESB action flow by hand for a workflow approval event. The ids in the parameter map
 * are read as longs and written back as strings into an event payload with trigger type
 * ApproveTrigger. The payload is logged, sent to manualExecuteEsbFlow with the current tenant key
 * and the set user's id, and the JSON reply is reduced to "success" or "failed". setUser must be
 * called before execSingleWorkflow2Mode, because user.getUID() is dereferenced.
 */
package com.zalmevel.verupgrade.engine.cube.cmd.app;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.hrm.util.StringUtils;
import com.zalmevel.esb.api.rest.EsbActionFlowRest;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.formmode.webservices.util.DataUtil;
import com.zalmevel.verupgrade.general.BaseBean;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ExecWorkflow2Mode {
    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    @RpcReference
    EsbActionFlowRest esbActionFlowRest;

    public String execSingleWorkflow2Mode(Map<String, Object> parMap) {
        long actionid = Util.getLongValue(Util.null2String(parMap.get("actionid")));
        long nodeid = Util.getLongValue(Util.null2String(parMap.get("nodeid")));
        long requestid = Util.getLongValue(Util.null2String(parMap.get("requestid")));
        long workflowid = Util.getLongValue(Util.null2String(parMap.get("workflowid")));
        String clientip = Util.null2String(parMap.get("clientip"));
        String module = Util.null2String(parMap.get("module")); // 默认为工作流应用
        // A null or empty module falls back to "workflow".
        if (StringUtils.isEmpty(module)) {
            module = "workflow";
        }
        JSONObject eventParams = new JSONObject();
        eventParams.put("triggerType", "ApproveTrigger");
        // The same action id is sent both as the flow id and as the action id.
        eventParams.put("esbFlowId", Util.null2String(actionid));
        eventParams.put("actionId", Util.null2String(actionid));
        eventParams.put("batchKey", Util.getRandom());
        eventParams.put("module", module);
        eventParams.put("requestId", Util.null2String(requestid));
        eventParams.put("triggerNode", Util.null2String(nodeid));
        new BaseBean().writeLog("com.zalmevel.verupgrade.formmode.task.TaskService.execSingleWorkflow2Mode：eventParams >" + eventParams.toString());
        String result = esbActionFlowRest.manualExecuteEsbFlow("ApproveTrigger", eventParams, HrmContextUtil.getCurrentTenantKey(), user.getUID());
        new BaseBean().writeLog("com.zalmevel.verupgrade.formmode.task.TaskService.execSingleWorkflow2Mode：result >" + result);
        JSONObject value = DataUtil.parseObject(result);
        // Only a resultCode of 200 counts as success. A null parse result or any other code, for
        // example 500, returns "failed".
        if (value != null && Util.getIntValue(Util.null2String(value.get("resultCode"))) == 200) {
            return "success";
        } else {
            return "failed";
        }
    }
}

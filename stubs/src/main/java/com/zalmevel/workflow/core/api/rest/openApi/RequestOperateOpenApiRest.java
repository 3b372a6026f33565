// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.openApi.RequestOperateOpenApiRest: the flow information of a request as JSON text, read from wfc_requestbase.
package com.zalmevel.workflow.core.api.rest.openApi;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RequestOperateOpenApiRest {
    @Autowired
    private WfcGetRequestDataRest wfcGetRequestDataRest;

    /** {"flowRequest": {requestId, workflowId, requestName, formId, formData (the form data id), currentNodeId}}; "" for an unknown request. */
    public String queryFlowInfo(Long userId, String tenantKey, long requestId, String params) {
        WfcRequestBaseDataEntity base = wfcGetRequestDataRest.getRequestBaseData(requestId, tenantKey);
        if (base == null) {
            return "";
        }
        JSONObject flowRequest = new JSONObject();
        flowRequest.put("requestId", requestId);
        flowRequest.put("workflowId", base.getWorkflowId());
        flowRequest.put("requestName", base.getRequestName());
        flowRequest.put("formId", base.getFormId());
        flowRequest.put("formData", base.getFormDataId());
        flowRequest.put("currentNodeId", base.getCurrentNodeId());
        JSONObject result = new JSONObject();
        result.put("flowRequest", flowRequest);
        return result.toJSONString();
    }
}

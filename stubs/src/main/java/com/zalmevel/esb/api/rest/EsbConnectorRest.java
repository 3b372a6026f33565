// Stand-in for the platform class com.zalmevel.esb.api.rest.EsbConnectorRest: the ESB's RFC resources (SAP logon data) per tenant and resource id.
package com.zalmevel.esb.api.rest;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.esb.api.dto.EsbRFCResourceInfoDTO;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class EsbConnectorRest {
    private final Map<String, EsbRFCResourceInfoDTO> rfcResources = new ConcurrentHashMap<>();

    /** Configures (or replaces) the RFC resource with this id for the tenant. */
    public void saveRfcResource(String tenantKey, long resourceId, EsbRFCResourceInfoDTO resource) {
        rfcResources.put(tenantKey + "|" + resourceId, resource);
    }

    public WeaResult<EsbRFCResourceInfoDTO> getRfcResourceInfo(String tenantKey, long resourceId) {
        EsbRFCResourceInfoDTO resource = rfcResources.get(tenantKey + "|" + resourceId);
        if (resource == null) {
            WeaResult<EsbRFCResourceInfoDTO> result = WeaResult.fail("RFC resource " + resourceId + " not found");
            result.setCode(404);
            return result;
        }
        return WeaResult.success(resource);
    }
}

// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest: the base data of a request, read from wfc_requestbase.
package com.zalmevel.workflow.core.api.rest.publicapi;

import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.util.List;
import java.util.Map;

@Component
public class WfcGetRequestDataRest {
    @Autowired
    private DataSource dataSource;

    /** The request's base row, or null when there is none in the tenant. */
    public WfcRequestBaseDataEntity getRequestBaseData(long requestId, String tenantKey) {
        List<Map<String, Object>> rows = new JdbcTemplate(dataSource).queryForList(
                "select * from wfc_requestbase where requestid = ? and delete_type = 0 and (tenant_key = ? or ? is null)", requestId, tenantKey, tenantKey);
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, Object> row = rows.get(0);
        WfcRequestBaseDataEntity entity = new WfcRequestBaseDataEntity();
        entity.setRequestId(requestId);
        entity.setWorkflowId(toLong(row.get("workflowid")));
        entity.setRequestName((String) row.get("requestname"));
        entity.setCreater(toLong(row.get("creater")));
        entity.setCreateDateTime((String) row.get("createdatetime"));
        entity.setFlowStatusCode(row.get("flowstatus") == null ? 0 : ((Number) row.get("flowstatus")).intValue());
        entity.setRequestLevel(row.get("requestlevel") == null ? 0 : ((Number) row.get("requestlevel")).intValue());
        entity.setCurrentNodeId(toLong(row.get("currentnodeid")));
        entity.setLastNodeId(toLong(row.get("lastnodeid")));
        entity.setFormId(toLong(row.get("formid")));
        entity.setFormDataId(toLong(row.get("formdataid")));
        return entity;
    }

    /** The id of the request's form data record, or -1 for an unknown request. */
    public long getFormDataIdByRequestId(long requestId, SimpleEmployee user) {
        WfcRequestBaseDataEntity base = getRequestBaseData(requestId, user == null ? null : user.getTenantKey());
        return base == null || base.getFormDataId() == null ? -1 : base.getFormDataId();
    }

    private static Long toLong(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }
}

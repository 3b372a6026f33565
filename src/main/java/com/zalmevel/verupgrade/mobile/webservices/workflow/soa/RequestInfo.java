package com.zalmevel.verupgrade.mobile.webservices.workflow.soa;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求对象（移动端）. The request data and its getters are those of the soa RequestInfo; this class
 * adds the last-node lookup. It is built with new, so the services come from the context.
 */
public class RequestInfo extends com.zalmevel.verupgrade.soa.workflow.request.RequestInfo {

    /**
     * The node the request last left, that node's type and the request's last operator. Each value
     * is empty when the request is unknown or has not moved yet.
     */
    public Map<String, String> getlastnodeidbyrequestid(String requestid) {
        Map<String, String> map = new HashMap<>();
        String lastnodeid = "";
        String lastnodetype = "";
        String lastoperator = "";
        RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
        recordSet.executeForWf("select lastnodeid, lastoperator from wfc_requestbase where requestid=? and delete_type=0 and tenant_key=?",
                requestid, HrmContextUtil.getCurrentTenantKey());
        if (recordSet.next()) {
            lastnodeid = Util.null2String(recordSet.getString("lastnodeid"));
            lastoperator = Util.null2String(recordSet.getString("lastoperator"));
        }
        if (!"".equals(lastnodeid)) {
            WfpNodeBaseEntity node = I18nContextUtil.getBean(WfpNodeRest.class).getNodeBaseById(Util.getLongValue(lastnodeid), Util.getLongValue(HrmContextUtil.getCurrentEmployeeId()));
            if (node != null && node.getNodeType() != null) {
                lastnodetype = Util.null2String(node.getNodeType().getType());
            }
        }
        map.put("lastnodeid", lastnodeid);
        map.put("lastnodetype", lastnodetype);
        map.put("lastoperator", lastoperator);
        return map;
    }
}

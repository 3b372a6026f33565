/*
 * Decides, for one request in the current tenant, whether the old logic applies, by scanning that
 * request's wfc_operate rows whose delete_type is 0.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.Util;

import org.springframework.stereotype.Component;

@Component
public class RequestManagerForTipsinfo {
    /**
     * 判断走新逻辑还是老逻辑
     * true走老逻辑,false走新逻辑
     */
    public boolean isOldOrNewFlag(Long requestid) {
        RecordSet rs_ = I18nContextUtil.getBean(RecordSet.class);

        //isOldWf为true代表是老流程.为false代表是新流程.
        boolean isOldWf = false;
        rs_.executeForWf("select nodeid from wfc_operate where requestid =? and delete_type=? and tenant_key=? ", requestid, 0, HrmContextUtil.getCurrentTenantKey());
        while(rs_.next()) {
            // A row with an empty nodeid or a nodeid of "-1" marks the request as old, and other
            // values are skipped; for example, rows 12 and -1 give true, while rows 12 and 15, or
            // no rows, give false.
            if (Util.null2String(rs_.getString("nodeid")) != null && !"".equals(Util.null2String(rs_.getString("nodeid")))) {
                if (!"-1".equals(Util.null2String(rs_.getString("nodeid")))){
                    continue;
                }
                isOldWf = true;
            } else {
                isOldWf = true;
            }
        }
        return isOldWf;
    }
}

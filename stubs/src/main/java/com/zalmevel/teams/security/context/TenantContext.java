// Stand-in for the platform class com.zalmevel.teams.security.context.TenantContext: the thread's current tenant, kept by HrmContextUtil.
package com.zalmevel.teams.security.context;

import com.zalmevel.common.hrm.util.HrmContextUtil;

public class TenantContext {
    public static String getCurrentTenantKey() {
        return HrmContextUtil.getCurrentTenantKey();
    }

    public static Tenant getCurrentTenant() {
        Tenant tenant = new Tenant();
        tenant.tenantKey = HrmContextUtil.getCurrentTenantKey();
        return tenant;
    }

    public static class Tenant {
        private String tenantKey;

        public String getTenantKey() {
            return tenantKey;
        }
    }
}

// Stand-in for the platform class com.zalmevel.file.ud.storage.match.StoRuleMatchParam: what a storage rule is matched for (tenant, employee) or, exactly, a stored file's url.
package com.zalmevel.file.ud.storage.match;

import lombok.Data;

@Data
public class StoRuleMatchParam {
    private boolean extDefaultRule;
    private String tenantKey;
    private Long employeeId;
    private String storageUrl;

    public static class MatchBuilder {
        private final StoRuleMatchParam param = new StoRuleMatchParam();

        public MatchBuilder extDefaultRule(boolean extDefaultRule) {
            param.setExtDefaultRule(extDefaultRule);
            return this;
        }

        public MatchBuilder setTenantKey(String tenantKey) {
            param.setTenantKey(tenantKey);
            return this;
        }

        public MatchBuilder setEmployeeId(Long employeeId) {
            param.setEmployeeId(employeeId);
            return this;
        }

        public StoRuleMatchParam build() {
            return param;
        }
    }

    public static class ExactMatchBuilder {
        private final StoRuleMatchParam param = new StoRuleMatchParam();

        public ExactMatchBuilder setStorageUrl(String storageUrl) {
            param.setStorageUrl(storageUrl);
            return this;
        }

        public ExactMatchBuilder setTenantKey(String tenantKey) {
            param.setTenantKey(tenantKey);
            return this;
        }

        public StoRuleMatchParam build() {
            return param;
        }
    }
}

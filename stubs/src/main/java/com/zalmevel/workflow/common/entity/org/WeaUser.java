// Stand-in for the platform class com.zalmevel.workflow.common.entity.org.WeaUser: a workflow user: employee id, name and tenant.
package com.zalmevel.workflow.common.entity.org;

import lombok.Data;

@Data
public class WeaUser {
    private Long userId;
    private String username;
    private String tenantKey;
}

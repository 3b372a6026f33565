// Stand-in for the platform class com.zalmevel.mc.api.entity.UserEntity: a sender or receiver of a message (employee and tenant; SYSTEM_USER for the system).
package com.zalmevel.mc.api.entity;

import lombok.Data;

@Data
public class UserEntity {
    public static final UserEntity SYSTEM_USER = new UserEntity(0L);

    private Long employeeId;
    private String tenantKey;

    public UserEntity(Long employeeId) {
        this.employeeId = employeeId;
    }

    public UserEntity setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
        return this;
    }
}

// Stand-in for the platform class com.zalmevel.teams.domain.user.SimpleEmployee: an employee's id, user id, name and tenant.
package com.zalmevel.teams.domain.user;

import lombok.Data;

@Data
public class SimpleEmployee {
    private Long employeeId;
    private Long userId;
    private String username;
    private String tenantKey;

    public SimpleEmployee() {
    }

    public SimpleEmployee(Long employeeId) {
        this.employeeId = employeeId;
    }

    /** The entity id of an employee is its employee id. */
    public void setId(Long id) {
        this.employeeId = id;
    }

    public Long getId() {
        return employeeId;
    }

    /** The employee's display name. */
    public String getName() {
        return username;
    }

    /** The uid the attendance and HRM services key an employee by: its employee id. */
    public Long getUid() {
        return employeeId;
    }
}

// Stand-in for the platform class com.zalmevel.teams.api.user.SimpleUser: a login account (passport user) and the employee it belongs to.
package com.zalmevel.teams.api.user;

import lombok.Data;

@Data
public class SimpleUser {
    private Long userId;
    private Long employeeId;
    private String loginAccount;
}

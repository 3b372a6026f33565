// Stand-in for the platform class com.zalmevel.authority.api.entity.AuthRole: a role.
package com.zalmevel.authority.api.entity;

import lombok.Data;

@Data
public class AuthRole {
    private Long id;
}

// Stand-in for the platform class com.zalmevel.common.authority.cache.UserRoleCache: the cached role list of one employee.
package com.zalmevel.common.authority.cache;

import com.zalmevel.authority.api.entity.AuthRole;
import java.util.List;
import lombok.Data;

@Data
public class UserRoleCache {
    private List<AuthRole> roleList;
}

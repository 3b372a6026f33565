// Stand-in for the platform class com.zalmevel.intcenter.ldap.entity.LdapAuthBean: an LDAP directory's authentication settings.
package com.zalmevel.intcenter.ldap.entity;

import lombok.Data;

@Data
public class LdapAuthBean {
    private String isUsed;
}

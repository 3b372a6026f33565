// Stand-in for the platform class com.zalmevel.intcenter.ldap.entity.LdapConnectBean: an LDAP directory connection's settings.
package com.zalmevel.intcenter.ldap.entity;

import lombok.Data;

@Data
public class LdapConnectBean {
    private Long id;
    private String ldapName;
    private String isUsed;
    private String ldapType;
    private String ldapDomain;
    private String factoryClass;
    private String isSSL;
    private String ldapUser;
    private String ldapPassword;
}

/*
 * Checks how getLdapUser combines domain and user: a bare name gets domain, backslash, name; a
 * distinguished name or a name that already has a domain comes back as set; getLdapUserForView
 * gives the bare name.
 */
package com.zalmevel.verupgrade.api.integration.ldap.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LdapBaseBeanTest {
    @Test
    void ldapUserGetsTheDomainUnlessItIsADistinguishedName() throws Exception {
        LdapBaseBean bean = new LdapBaseBean();
        bean.setBaseDomain("corp");
        bean.setLdapUser("admin");
        assertEquals("corp\\admin", bean.getLdapUser());
        assertEquals("admin", bean.getLdapUserForView());
        bean.setLdapUser("CN=admin,DC=corp");
        assertEquals("CN=admin,DC=corp", bean.getLdapUser());
        bean.setLdapUser("other\\admin");
        assertEquals("other\\admin", bean.getLdapUser());
    }
}

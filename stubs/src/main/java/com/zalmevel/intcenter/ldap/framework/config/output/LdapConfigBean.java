// Stand-in for the platform class com.zalmevel.intcenter.ldap.framework.config.output.LdapConfigBean: the output-side LDAP configuration (connection and authentication settings).
package com.zalmevel.intcenter.ldap.framework.config.output;

import com.zalmevel.intcenter.ldap.entity.LdapAuthBean;
import com.zalmevel.intcenter.ldap.entity.LdapConnectBean;
import lombok.Data;

@Data
public class LdapConfigBean {
    private LdapConnectBean ldapConnectBean;
    private LdapAuthBean ldapAuthBean;
}

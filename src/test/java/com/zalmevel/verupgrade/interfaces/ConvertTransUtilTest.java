/*
 * Checks that ConvertTransUtil turns an LDAP config bean into an LdapBaseBean, once for the input
 * config type and once for the output type. Each config is passed in a map under the key
 * "ldapConfigBean". Both conversions are fed from the same connection builder, so the assertions
 * compare against that builder's values.
 */
package com.zalmevel.verupgrade.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmevel.intcenter.ldap.entity.LdapAuthBean;
import com.zalmevel.intcenter.ldap.entity.LdapConnectBean;
import com.zalmevel.intcenter.ldap.framework.config.input.LdapConfigBean;
import com.zalmevel.verupgrade.api.integration.ldap.bean.LdapBaseBean;
import com.zalmevel.verupgrade.interfaces.util.ConvertTransUtil;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ConvertTransUtilTest {
    /**
     * Builds a new connection bean on each call, so the input and output conversions never share
     * one instance.
     */
    private static LdapConnectBean connect() {
        LdapConnectBean connect = new LdapConnectBean();
        connect.setId(77L);
        connect.setLdapName("corp-ad");
        connect.setIsUsed("1");
        connect.setLdapType("AD");
        connect.setLdapDomain("dc=corp,dc=local");
        connect.setFactoryClass("com.sun.jndi.ldap.LdapCtxFactory");
        connect.setIsSSL("1");
        connect.setLdapUser("cn=bind");
        connect.setLdapPassword("bind-pw");
        return connect;
    }

    @Test
    void ldapConfigConvertsInBothDirections() {
        LdapAuthBean auth = new LdapAuthBean();
        auth.setIsUsed("1");
        LdapConfigBean in = new LdapConfigBean();
        in.setLdapConnectBean(connect());
        in.setLdapAuthBean(auth);
        // The converter reads the config only from the "ldapConfigBean" map key. The numeric id
        // 77L is expected back as the string "77", and the "1" flags as the integer 1.
        LdapBaseBean inBean = ConvertTransUtil.getLdapBaseBeanIn(Map.of("ldapConfigBean", in));
        assertEquals("77", inBean.getLdapId());
        assertEquals("corp-ad", inBean.getLdapName());
        assertEquals(1, inBean.getIsUsed());
        assertEquals("AD", inBean.getLdapType());
        assertEquals("com.sun.jndi.ldap.LdapCtxFactory", inBean.getFactoryClass());
        // isAuth is expected to come from the auth bean's isUsed "1", not from the connection
        // bean.
        assertEquals(1, inBean.getIsAuth());

        // The output config type has the same simple name as the imported input type, so it is
        // written out in full.
        com.zalmevel.intcenter.ldap.framework.config.output.LdapConfigBean out = new com.zalmevel.intcenter.ldap.framework.config.output.LdapConfigBean();
        out.setLdapConnectBean(connect());
        out.setLdapAuthBean(auth);
        LdapBaseBean outBean = ConvertTransUtil.getLdapBaseBeanOut(Map.of("ldapConfigBean", out));
        assertEquals("77", outBean.getLdapId());
        // The bind user and password are checked only for the output direction.
        assertEquals("cn=bind", outBean.getLdapUser());
        assertEquals("bind-pw", outBean.getLdapPassword());
    }
}

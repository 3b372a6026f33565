/*
 * Maps the LDAP configuration stored under the key ldapConfigBean in a context map onto a
 * LdapBaseBean. There are two variants, one for the input config type and one for the output
 * config type. Both copy id, name, used flag, type and domain from the connect bean. The input
 * variant adds the factory class, the auth flag and the SSL flag, while the output variant adds
 * the bind user and password.
 */
package com.zalmevel.verupgrade.interfaces.util;

import com.zalmevel.intcenter.ldap.entity.LdapAuthBean;
import com.zalmevel.intcenter.ldap.entity.LdapConnectBean;
import com.zalmevel.intcenter.ldap.framework.config.input.LdapConfigBean;
import com.zalmevel.verupgrade.api.integration.ldap.bean.LdapBaseBean;

import java.util.Map;

/**
 * 对象转换工具类
 */
public class ConvertTransUtil {

    /**
     * 外部转内部
     */
    public static LdapBaseBean getLdapBaseBeanIn(Map<String, Object> context) {
        // The context must hold an input-side LdapConfigBean; a missing entry fails at
        // getLdapConnectBean and the output type fails at the cast.
        LdapBaseBean ldapBaseBean = new LdapBaseBean();
        LdapConfigBean ldapConfigBean = (LdapConfigBean) context.get("ldapConfigBean");
        LdapConnectBean ldapConnectBean = ldapConfigBean.getLdapConnectBean();
        LdapAuthBean ldapAuthBean = ldapConfigBean.getLdapAuthBean();

        // The id passes through Util.null2String before it is stored as the LDAP id.
        ldapBaseBean.setLdapId(com.zalmevel.verupgrade.general.Util.null2String(ldapConnectBean.getId()));
        ldapBaseBean.setLdapName(ldapConnectBean.getLdapName());
        ldapBaseBean.setIsUsed(com.zalmevel.verupgrade.general.Util.getIntValue(ldapConnectBean.getIsUsed(), 0));
        ldapBaseBean.setLdapType(ldapConnectBean.getLdapType());
        ldapBaseBean.setBaseDomain(ldapConnectBean.getLdapDomain());
        // Always 0 here; no input field feeds it.
        ldapBaseBean.setIsAdAccount(0);
        ldapBaseBean.setFactoryClass(ldapConnectBean.getFactoryClass());
        // This flag comes from the auth bean, not the connect bean, so both beans must be present.
        ldapBaseBean.setIsAuth(com.zalmevel.verupgrade.general.Util.getIntValue(ldapAuthBean.getIsUsed(), 0));
        // The connect bean's SSL value fills the isSSO field, converted with the one-argument
        // getIntValue, unlike the flags above.
        ldapBaseBean.setIsSSO(com.zalmevel.verupgrade.general.Util.getIntValue(ldapConnectBean.getIsSSL()));
        return ldapBaseBean;
    }

    /**
     * Same base mapping for the output-side config type under the same key; it leaves the factory
     * class, auth, SSO and AD-account fields unset and fills user and password instead.
     */
    public static LdapBaseBean getLdapBaseBeanOut(Map<String, Object> context) {
        LdapBaseBean ldapBaseBean = new LdapBaseBean();
        com.zalmevel.intcenter.ldap.framework.config.output.LdapConfigBean ldapConfigBean = (com.zalmevel.intcenter.ldap.framework.config.output.LdapConfigBean) context.get("ldapConfigBean");
        LdapConnectBean ldapConnectBean = ldapConfigBean.getLdapConnectBean();
        ldapConfigBean.getLdapAuthBean();

        ldapBaseBean.setLdapId(com.zalmevel.verupgrade.general.Util.null2String(ldapConnectBean.getId()));
        ldapBaseBean.setLdapName(ldapConnectBean.getLdapName());
        ldapBaseBean.setIsUsed(com.zalmevel.verupgrade.general.Util.getIntValue(ldapConnectBean.getIsUsed(), 0));
        ldapBaseBean.setLdapType(ldapConnectBean.getLdapType());
        ldapBaseBean.setBaseDomain(ldapConnectBean.getLdapDomain());

        // Bind credentials are copied only in this variant.
        ldapBaseBean.setLdapUser(ldapConnectBean.getLdapUser());
        ldapBaseBean.setLdapPassword(ldapConnectBean.getLdapPassword());
        return ldapBaseBean;
    }
}

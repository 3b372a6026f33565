/*
 * Holds one LDAP directory connection's settings as plain fields, with setters storing values
 * unchanged. Most string getters return "" in place of null. getLdapId also trims its value, and
 * getLdapUser adds the base domain to a bare account name. The two encrypted-value getters return
 * the stored value raw, so they can return null. clone gives a field-by-field copy, or null if
 * copying fails.
 */
package com.zalmevel.verupgrade.api.integration.ldap.bean;

import com.zalmevel.verupgrade.general.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ldap基本配置bean
 */
public class LdapBaseBean implements Cloneable {
    /**
     * Used only by clone, to log a failed copy.
     */
    private final static Logger log = LoggerFactory.getLogger(LdapBaseBean.class);

    public LdapBaseBean() {
    }


    private String ldapId;//对接目录连接id
    private String ldapName;//目录名称
    /**
     * The int flags use 1 for on and 0 for off, as their comments say. Pull and push start on, and
     * the other flags start off.
     */
    private int isUsed = 0;//是否启用此目录对接配置
    private String ldapType;//类型:域微软,域Oracle,活动目录
    private String baseDomain;//基准域,支持多级域用"."隔开
    private int isAdAccount =0;//是否是标准ad域用户
    private String factoryClass;//工厂类
    private int isAuth = 0;//是否LDAP认证

    private int isSSO = 0;//是否LDAP sso 认证
    private int passingCert = 0;//是否传输证书证明身份

    private int isPull = 1;//是否开启拉取 1:是，0:否
    private int isPush = 1;//是否开启推送 1:是，0:否

    private String ip;//IP
    private String protocol;//协议 如:LDAP 389端口,LDAPS 636端口
    /**
     * The port is kept as a string and is never checked as a number. getPort returns "" when it is
     * unset.
     */
    private String port;//端口
    private String keystorePath;//证书路径
    private String keystorePassword;//证书密码

    /**
     * The encrypted values sit beside the plain ones. Nothing in this class keeps the two in step.
     */
    private String keystorePasswordEncrypt;//证书密码(加密)

    private String ldapUser;//管理员
    private String ldapPassword;//密码

    private String ldapPasswordEncrypt;//密码(加密)

    private String createDate;//创建日期
    private String createTime;//创建时间
    private String modifyDate;//更新日期
    private String modifyTime;//更新时间

    /**
     * This flag is only stored here. No getter in this class reads it to choose between the plain
     * and the encrypted password.
     */
    private int isencryptPWD=0;//密码是否为加密 0为不加密  1为已加密


    /**
     * This is the only getter that trims, so " 12 " becomes "12". Other getters keep any spaces.
     */
    public String getLdapId() {
        return Util.null2String(this.ldapId).trim();
    }

    public void setLdapId(String ldapId) {
        this.ldapId = ldapId;
    }

    public String getLdapName() {
        return Util.null2String(this.ldapName);
    }

    public void setLdapName(String ldapName) {
        this.ldapName = ldapName;
    }

    public int getIsUsed() {
        return this.isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public String getLdapType() {
        return Util.null2String(this.ldapType);
    }

    public void setLdapType(String ldapType) {
        this.ldapType = ldapType;
    }

    public String getFactoryClass() {
        return Util.null2String(this.factoryClass);
    }

    public void setFactoryClass(String factoryClass) {
        this.factoryClass = factoryClass;
    }

    public int getIsAuth() {
        return this.isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsSSO() {
        return this.isSSO;
    }

    public void setIsSSO(int isSSO) {
        this.isSSO = isSSO;
    }

    public String getIp() {
        return Util.null2String(this.ip);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProtocol() {
        return Util.null2String(this.protocol);
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPort() {
        return Util.null2String(this.port);
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getKeystorePath() {
        return Util.null2String(this.keystorePath);
    }

    public void setKeystorePath(String keystorePath) {
        this.keystorePath = keystorePath;
    }

    public String getKeystorePassword() {
       return Util.null2String(this.keystorePassword);
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    /**
     * The check ignores case. A name containing none of "CN=", ",OU=", ",DC=" or a backslash
     * counts as bare, and the result is baseDomain, then a backslash, then the name. For example,
     * "admin" with domain "CORP" gives "CORP\admin", while "cn=admin,dc=x" is returned unchanged.
     * An empty user with no domain gives a lone backslash.
     */
    public String getLdapUser() {
        String luser = Util.null2String(this.ldapUser);
        //如果管理员不是distinguished name格式，则自动带上域
        if(luser.toUpperCase().indexOf("CN=")<0 && luser.toUpperCase().indexOf(",OU=")<0 &&
                luser.toUpperCase().indexOf(",DC=")<0 && luser.toUpperCase().indexOf("\\")<0){

            return Util.null2String(this.baseDomain)+"\\"+luser;
        }
        return luser;
    }

    /**
     * Returns the stored name without the domain prefix, unlike getLdapUser.
     */
    public String getLdapUserForView() {
        return Util.null2String(this.ldapUser);
    }

    public void setLdapUser(String ldapUser) {
        this.ldapUser = ldapUser;
    }

    public String getLdapPassword() {
        return Util.null2String(this.ldapPassword);
    }

    public void setLdapPassword(String ldapPassword) {
        this.ldapPassword = ldapPassword;
    }

    public String getCreateDate() {
        return Util.null2String(this.createDate);
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateTime() {
        return Util.null2String(this.createTime);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyDate() {
        return Util.null2String(this.modifyDate);
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getModifyTime() {
        return Util.null2String(this.modifyTime);
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIsPull() {
        return this.isPull;
    }

    public void setIsPull(int isPull) {
        this.isPull = isPull;
    }

    public int getIsPush() {
        return this.isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    /**
     * This is the same value that getLdapUser puts in front of a bare account name.
     */
    public String getBaseDomain() {
        return   Util.null2String(this.baseDomain);
    }

    public void setBaseDomain(String baseDomain) {
        this.baseDomain = baseDomain;
    }

    public int getIsAdAccount() {
        return this.isAdAccount;
    }

    public void setIsAdAccount(int isAdAccount) {
        this.isAdAccount = isAdAccount;
    }

    public int getPassingCert() {
        return this.passingCert;
    }

    public void setPassingCert(int passingCert) {
        this.passingCert = passingCert;
    }


    /**
     * Unlike most string getters here, this returns null when the value is unset.
     */
    public String getLdapPasswordEncrypt() {
        return ldapPasswordEncrypt;
    }

    public void setLdapPasswordEncrypt(String ldapPasswordEncrypt) {
       this.ldapPasswordEncrypt = ldapPasswordEncrypt;
    }

    public String getKeystorePasswordEncrypt() {
        return keystorePasswordEncrypt;
    }

    public void setKeystorePasswordEncrypt(String keystorePasswordEncrypt) {
        this.keystorePasswordEncrypt = keystorePasswordEncrypt;
    }
    public int getIsencryptPWD() {
        return isencryptPWD;
    }

    public void setIsencryptPWD(int isencryptPWD) {
        this.isencryptPWD = isencryptPWD;
    }

    /**
     * super.clone copies every field. The fields are all ints or immutable strings, so calling a
     * setter on the copy never changes the original. The class implements Cloneable, so the catch
     * branch, which logs and returns null, is not reached by this class or its subclasses.
     */
    @Override
    public LdapBaseBean clone() {
        LdapBaseBean obj = null;
        try {
            obj = (LdapBaseBean)super.clone();
        }catch (CloneNotSupportedException e){
            log.error("LdapBaseBean#clone错误",e);
        }
        return obj;
    }

}

/*
 * Holds one configuration row for an encrypted field: the table and field it covers, its scope,
 * the table that stores the plaintext, and flags for encryption, masking, second authentication
 * and who may view it. Every value is a String, including the flags, so callers compare text codes
 * such as "1" rather than numbers.
 */
package com.zalmevel.verupgrade.engine.common.entity;

/**
 * Only the default constructor exists, so every field starts as null, and readers must handle null
 * wherever a flag's comment counts an empty value as off.
 */
public class EncryptFieldEntity {
    private String id;//主键id
    private String mouldcode;
    private String tablename;//关联表名
    private String fieldname;//关联字段名
    private String scope;//作用范围（1：用户库相关（默认）2：人员 3：组织 4：角色）（除扩展模块外请勿修改）
    private String scopeid;//作用范围id（scope为1、2时生效）
    private String datatablename;//明文数据存储表名
    private String isencrypt;//0或空：未加密；1：加密
    private String desensitization;//数据脱敏：0：不脱敏(’‘【为空】也是不脱敏)；1：脱敏
    private String secondauth;//二次认证：0或空：未二次认证；1：二次认证
    private String viewscope;//查看范围：2：管理员；3：指定人；4：密级配置；5：用户监管；6：敏感级别
    private String transMethod;//加解密的自定义方法（当出现既有加密历程又有解密历程的情况下，需实现此字段）
    private String primarykey;//指定主键ID（大部分情况无需指定）
    private String needInitData;//是否涉及到明文表，仅查询数据
    private String isAutoDecrypt;//是否启用自动解密

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor is camel-cased while the field is all lower case, so bean-style property
     * mapping sees the name mouldCode, not mouldcode.
     */
    public String getMouldCode() {
        return mouldcode;
    }

    public void setMouldCode(String mouldcode) {
        this.mouldcode = mouldcode;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScopeid() {
        return scopeid;
    }

    public void setScopeid(String scopeid) {
        this.scopeid = scopeid;
    }

    public String getDatatablename() {
        return datatablename;
    }

    public void setDatatablename(String datatablename) {
        this.datatablename = datatablename;
    }

    /**
     * As with getMouldCode, bean introspection exposes this property as isEncrypt rather than the
     * field name isencrypt.
     */
    public String getIsEncrypt() {
        return isencrypt;
    }

    public void setIsEncrypt(String isencrypt) {
        this.isencrypt = isencrypt;
    }

    public String getDesensitization() {
        return desensitization;
    }

    public void setDesensitization(String desensitization) {
        this.desensitization = desensitization;
    }

    public String getSecondauth() {
        return secondauth;
    }

    public void setSecondauth(String secondauth) {
        this.secondauth = secondauth;
    }

    /**
     * Bean introspection exposes this property as viewScope, not viewscope.
     */
    public String getViewScope() {
        return viewscope;
    }

    public void setViewScope(String viewscope) {
        this.viewscope = viewscope;
    }

    public String getTransMethod() {
        return transMethod;
    }

    public void setTransMethod(String transMethod) {
        this.transMethod = transMethod;
    }

    public String getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(String primarykey) {
        this.primarykey = primarykey;
    }

    public String getNeedInitData() {
        return needInitData;
    }

    public void setNeedInitData(String needInitData) {
        this.needInitData = needInitData;
    }

    public String getIsAutoDecrypt() {
        return isAutoDecrypt;
    }

    public void setIsAutoDecrypt(String isAutoDecrypt) {
        this.isAutoDecrypt = isAutoDecrypt;
    }
}

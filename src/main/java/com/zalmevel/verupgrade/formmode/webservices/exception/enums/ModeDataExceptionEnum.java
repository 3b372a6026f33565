/*
 * Error messages and codes for saving form data through the web services, each constant pairing a
 * Chinese message with a code string. Callers format a constant with toString or toStringWithExp
 * to get "[code] message" text. getName maps a number back to its message by reducing each code
 * string to its digits.
 */
package com.zalmevel.verupgrade.formmode.webservices.exception.enums;

/**
 * 枚举异常代码
 */
public enum ModeDataExceptionEnum {

    FORMID_NOT_FOUND("表单ID不存在","WSSAVE0002"),
    PARSE_XML_FAILURE("解析XML失败，请检查对应xml格式；详见：","WSSAVE0004"),
    HEADER_NODE_NOT_FOUND("header节点不存在，请检查对应xml格式；详见：请对照插入的标准xml格式","WSSAVE00041"),
    SEARCH_NODE_NOT_FOUND("search节点不存在，请检查对应xml格式；详见：请对照插入的标准xml格式","WSSAVE00042"),
    DATA_NODE_NOT_FOUND("data节点不存在，请检查对应xml格式；详见：请对照插入的标准xml格式","WSSAVE00043"),
    MAINTABLE_NODE_NOT_FOUND("maintable节点不存在，请检查对应xml格式;详见：请对照插入的标准xml格式","WSSAVE00044"),
    FIELD_NODE_NOT_FOUND("field节点不存在，请检查对应xml格式；详见：请对照插入的标准xml格式","WSSAVE00045"),
    USERID_NOT_FOUND("用户ID不存在,请检查user标签","WSSAVE0005"),
    WITHOUT_PERMISSION("该用户没有插入权限","WSSAVE00051"),
    INSERT_SQL_FAILURE("插入数据SQL执行失败；详情：","WSSAVE0006"),
    UPDATE_SQL_FAILURE("更新数据SQL执行失败； 详情：","WSSAVE0007"),
    URLGET_FIELSIZE_ZERO("通过URL获取文件大小为0，请检查URL是否可以获取到图片","WSSAVE0008"),
    URLGET_DOCID_ZERO("通过URL创建文档ID为0，请检查URL是否可以获取到图片","WSSAVE0008"),
    BASE64GET_FIELSIZE_ZERO("通过BASE64获取文件大小为0，请检查BASE64 是否可以正常解析，BASE64码不包含：data:image/jpeg;base64,","WSSAVE009"),
    DETAILTABLE_OPERATE_FAILURE("明细操作失败;详情：","WSSAVE0010"),
    OTHER_EXCEPRION("异常:","WSSAVE0011"),

    ;

    private String name;
    private String index;

    /**
     * 通过索引找到对应枚举的名称
     *
     * @param index 索引
     * @return 根据索引查询到的名称，未找到时返回空字符串
     */
    public static String getName(int index) {
        // Only the digits of each code are compared, so "WSSAVE00041" becomes 41 and "WSSAVE0004"
        // becomes 4, and getName(41) returns the header-node message. Constants are scanned in
        // declaration order, so when two codes reduce to the same number the earlier constant is
        // returned. A number that matches nothing gives an empty string.
        for (ModeDataExceptionEnum c : ModeDataExceptionEnum.values()) {
            if (Integer.parseInt(c.getIndex().replaceAll("\\D", "")) == index) {
                return c.name;
            }
        }
        return "";
    }

    ModeDataExceptionEnum(String name, String index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // For FORMID_NOT_FOUND this yields "[WSSAVE0002] 表单ID不存在".
        return "[" + this.index + "] " + this.name ;
    }

    /**
     * 这里的Exp是自定义的异常文字描述的额外内容
     */
    public String toStringWithExp(String exp) {
        // exp is appended with no separator, so callers supply any leading space or punctuation;
        // several messages end in a colon for this.
        return "[" + this.index + "] " + this.name + exp;
    }

    public static void main(String[] args) {
        System.err.println(FORMID_NOT_FOUND.toStringWithExp(" I AM Exception"));
    }
}

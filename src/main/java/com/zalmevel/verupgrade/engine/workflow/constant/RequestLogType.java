/*
 * Workflow log types. Each constant pairs a one-character key, a numeric label and a description.
 * Two lookups turn input into a constant: getLogType maps a case-insensitive source word and falls
 * back to SAVE, while getTypeByKey maps the stored key. judgeNormalFlow then marks which types
 * count as a forward flow. The public setters change the shared constants themselves, so any
 * change is seen by every caller.
 */
package com.zalmevel.verupgrade.engine.workflow.constant;

/**
 * 工作流日志类型
 */
public enum RequestLogType {

        APPROVE("0" , 142, "批准"),
        SAVE("1" , 86, "保存"),
        SUBMIT("2" , 615, "提交"),
        REJECT("3", 236, "退回"),
        REOPEN("4", 244, "重新打开"),
        DELETE("5", 91, "删除"),
        ACTIVATION("6", 737, "激活"),
        FORWARD("7", 6011, "转发"),
        ANNOTATION("9", 1006, "批注"),
        CONSULTATION("a" , 82578, "意见征询"),
        REPLY("b" , 117, "回复"),
        CHUANYUE("c" , 23028, "传阅"),
        FORCED_ARCHIVING("e", 18360, "强制归档"),
        TURNTODO("h" , 23745, "转办"),
        INTERVENOR("i" , 18914, "干预"),
        SUPERVISE("s" , 21223, "督办"),
        CC("t" , 2084, "抄送"),
        /**
         * The keys used are 0–7, 9, a, b, c, e, h, i, s, t and y. Any other key does not map to a
         * constant in getTypeByKey.
         */
        COMMENT("y" , 33706, "批示");

    private String key;
    private int label;
    private String desc;

    RequestLogType(String key, int label, String desc){
        this.key = key;
        this.label = label;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    /**
     * Like setLabel and setDesc below, this writes into the single shared enum instance. Changing
     * a key here also stops getTypeByKey from matching it consistently, because that method
     * switches on literals and not on the field.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     *  根据名称获取LogType
     * @param src  提交来源
     */
    public static RequestLogType getLogType(String src){

        // The words are compared case-insensitively, so "SUBMIT" and "Submit" both give SUBMIT. A
        // null src makes every equalsIgnoreCase return false. Only eight types can come out of
        // this method, and "active", not "activation", is the word that gives ACTIVATION.
        if("submit".equalsIgnoreCase(src)) return SUBMIT;
        else if("save".equalsIgnoreCase(src)) return SAVE;
        else if("reject".equalsIgnoreCase(src)) return REJECT;
        else if("intervenor".equalsIgnoreCase(src)) return INTERVENOR;
        else if("supervise".equalsIgnoreCase(src)) return SUPERVISE;
        else if("reopen".equalsIgnoreCase(src)) return REOPEN;
        else if("delete".equalsIgnoreCase(src)) return DELETE;
        else if("active".equalsIgnoreCase(src)) return ACTIVATION;

        // Any unmatched word, including null or an empty string, falls through to SAVE rather than
        // returning null.
        return SAVE;
    }

    /**
     *  根据key 获取提交类型
     */
    public static RequestLogType getTypeByKey(String key){
        // A String switch throws NullPointerException on a null key. Unknown keys return null.
        switch (key) {
            case "0":
                return RequestLogType.APPROVE;
            case "1":
                return RequestLogType.SAVE;
            case "2":
                return RequestLogType.SUBMIT;
            case "3":
                return RequestLogType.REJECT;
            case "4":
                return RequestLogType.REOPEN;
            case "5":
                return RequestLogType.DELETE;
            case "6":
                return RequestLogType.ACTIVATION;
            case "7":
                return RequestLogType.FORWARD;
            case "9":
                return RequestLogType.ANNOTATION;
            case "a":
                return RequestLogType.CONSULTATION;
            case "b":
                return RequestLogType.REPLY;
            case "c":
                return RequestLogType.CHUANYUE;
            case "h":
                return RequestLogType.TURNTODO;
            case "y":
                return RequestLogType.COMMENT;
            case "e":
                return RequestLogType.FORCED_ARCHIVING;
            case "t":
                return RequestLogType.CC;
            case "s":
                return RequestLogType.SUPERVISE;
            case "i":
                return RequestLogType.INTERVENOR;
            default:
                return null;
        }
    }

    /**
     * Only SUBMIT and APPROVE count as normal flow; every other type returns false. A null logType
     * throws NullPointerException, because an enum switch dereferences its argument.
     */
    public static boolean judgeNormalFlow(RequestLogType logType){
        switch (logType){
            case SUBMIT:
            case APPROVE:
                return true;
            default:
                return false;
        }
    }

}

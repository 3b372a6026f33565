/*
 * Constants for workflow submit results: short status codes, fixed message texts, and a static map
 * filled once when the class loads. The map's keys are either short numeric strings or the message
 * texts themselves, and each value is one or more comma-separated numbers or, for the later
 * messages, the text again.
 */
package com.zalmevel.verupgrade.workflow.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程提交的提示信息
 */
public class WorkflowRequestMessage {



    /**
     * Status codes are strings, so callers must compare them with equals rather than ==.
     */
    public static final String WF_CUSTOM_ERROR = "1";
    public static final String WF_CUSTOM_LINK_TIP = "2";
    public static final String WF_NO_RIGHT = "-2";
    public static final String WF_FAIL_CREATE_REQUESTID = "-3";
    public static final String WF_SAVE_FAIL = "-4";

    public static final String WF_VALUE_IS_TOO_LANG = "-9";

    /**
     * The message texts also act as keys in OLD_MESSAGE_MAPPING, so editing a text here moves its
     * map entry under the new key as well.
     */
    public static final String WF_REQUEST_ERROR_CODE_01 = "服务器无法获得流程信息数据";
    public static final String WF_REQUEST_ERROR_CODE_02 = "处理前流程已流转到下一节点";
    public static final String WF_REQUEST_ERROR_CODE_03 = "流程流转超时，请重试";
    public static final String WF_REQUEST_ERROR_CODE_04 = "流程数据已更改，请核对后再处理";
    public static final String WF_REQUEST_ERROR_CODE_05 = "以下子流程未归档，不能提交流程";
    public static final String WF_REQUEST_ERROR_CODE_06 = "流程保存失败";
    public static final String WF_REQUEST_ERROR_CODE_07 = "流程提交失败";
    public static final String WF_REQUEST_ERROR_CODE_08 = "操作失败，该流程已被收回";
    public static final String WF_REQUEST_ERROR_CODE_09 = "强制收回附加操作执行失败";
    public static final String WF_REQUEST_ERROR_CODE_10 = "流程删除失败";

    public static final String WF_REQUEST_ERROR_CODE_11 = "数据已更改，修改存在冲突，已为您加载已入库数据，请点击各字段标记进行确认！";
    public static final String WF_REQUEST_ERROR_CODE_12 = "节点字段校验规则不合规，流程自动处理失败";
    public static final String WF_REQUEST_ERROR_CODE_13 = "节点字段校验规则不合规，流程批量提交失败";
    public static final String WF_REQUEST_ERROR_CODE_14 = "节点操作者信息已变更，请确认后重新提交";

    /**
     * All writes happen in the static initializer, which the JVM completes before any thread can
     * use the class.
     */
    private static Map<String,String> OLD_MESSAGE_MAPPING = new HashMap<>();

    static {
        // Keys in this first group are short numeric strings, separate from the status codes
        // declared above.
        OLD_MESSAGE_MAPPING.put("1","16332");
        OLD_MESSAGE_MAPPING.put("2","16333");
        OLD_MESSAGE_MAPPING.put("3","19455");
        OLD_MESSAGE_MAPPING.put("4","21266");
        OLD_MESSAGE_MAPPING.put("5","21270");
        OLD_MESSAGE_MAPPING.put("6","21766");
        OLD_MESSAGE_MAPPING.put("7","22751");
        OLD_MESSAGE_MAPPING.put("8","24676");
        OLD_MESSAGE_MAPPING.put("182","21624");
        // Some values hold several comma-separated numbers instead of one, so a reader cannot
        // treat every value as a single number.
        OLD_MESSAGE_MAPPING.put("19","17273,15508,1446");
        OLD_MESSAGE_MAPPING.put("183","131656");
        OLD_MESSAGE_MAPPING.put("24569","24569");
        OLD_MESSAGE_MAPPING.put("201","15313,15508,,1446");

        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_01,"126223");
        // Messages 02, 03 and 04 map to the same values as keys "4", "5" and "8", so either key
        // form leads to the same entry.
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_02,"21266");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_03,"21270");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_04,"24676");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_05,"28083");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_06,"126222");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_07,"126221");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_08,"389512");
        // From message 09 on, each value is the message text itself rather than a number.
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_09,"强制收回附加操作执行失败");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_10,"流程删除失败");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_11,"数据已更改，修改存在冲突，已为您加载已入库数据，请点击各字段标记进行确认！");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_12,"节点字段校验规则不合规，流程自动处理失败");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_13,"节点字段校验规则不合规，流程批量提交失败");
        OLD_MESSAGE_MAPPING.put(WF_REQUEST_ERROR_CODE_14,"节点操作者信息已变更，请确认后重新提交");

    }
}

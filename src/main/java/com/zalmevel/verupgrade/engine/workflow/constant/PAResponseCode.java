/*
 * Fixed outcome codes for programmatic flow: each constant pairs a status from 1 to 6 with a
 * message, set once by the constructor and read through the two getters.
 */
package com.zalmevel.verupgrade.engine.workflow.constant;

/**
 * 编程式流转相关返回码
 */
public enum PAResponseCode {

    SUCCESS(1, "成功"), PARAM_ERROR(2, "参数错误"), NO_PERMISSION(3, "无权限"), SYSTEM_INNER_ERROR(4, "程序异常"), USER_EXCEPTION(5, "用户异常"), FAIL(6, "执行失败");

    private int statusCode;

    private String message;

    PAResponseCode(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}

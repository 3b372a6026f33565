// Stand-in for the platform class com.zalmevel.common.base.entity.result.WeaResult: an RPC answer with code (200 = success), message and data.
package com.zalmevel.common.base.entity.result;

import lombok.Data;

@Data
public class WeaResult<T> {
    private int code;
    private String msg;
    private T data;

    public static <T> WeaResult<T> success(T data) {
        WeaResult<T> result = new WeaResult<>();
        result.setCode(200);
        result.setData(data);
        return result;
    }

    public static <T> WeaResult<T> fail(String msg) {
        WeaResult<T> result = new WeaResult<>();
        result.setCode(500);
        result.setMsg(msg);
        return result;
    }

    public boolean isFail() {
        return code != 200;
    }

    public boolean isStatus() {
        return code == 200;
    }

    /** The error of a failed answer, as the platform reports it to outside callers. */
    public OutErrorCode getOutErrorCode() {
        return new OutErrorCode(msg);
    }

    public static class OutErrorCode {
        private final String errorMessage;

        public OutErrorCode(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}

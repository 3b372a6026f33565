// Stand-in for the platform class com.zalmevel.workflow.common.constant.core.flow.OperateRemarkEnum: the state of an operator row (the isremark codes kept in wfc_operate and wfc_operate_todo).
package com.zalmevel.workflow.common.constant.core.flow;

public enum OperateRemarkEnum {
    TODO(0), FORWARD(1), HANDLED(2), ARCHIVED(4), COPY(8), CONSULT(10), CONSULT_DONE(11),
    TRANSFER(130), TRANSFER_DONE(131), CIRCULATE(140), CIRCULATE_DONE(141);

    private final int code;

    OperateRemarkEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static OperateRemarkEnum getByCode(int code) {
        for (OperateRemarkEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }

    /** Only a pending to-do may be submitted. */
    public static boolean isSubmitRight(OperateRemarkEnum remark) {
        return remark == TODO;
    }
}

// Stand-in for the platform class com.zalmevel.workflow.common.constant.core.flow.RequestFlowStatusEnum: the state of a request (the flowstatus codes kept in wfc_requestbase).
package com.zalmevel.workflow.common.constant.core.flow;

public enum RequestFlowStatusEnum {
    RUNNING(0), REJECTED(1), NORMAL_ARCHIVE(3), MANDATORY_ARCHIVE(4);

    private final int code;

    RequestFlowStatusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static RequestFlowStatusEnum getFlowStatus(int code) {
        for (RequestFlowStatusEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

// Stand-in for the platform class com.zalmevel.workflow.common.constant.core.flow.RequestLogTypeEnum: the kinds of request operation logs, by code.
package com.zalmevel.workflow.common.constant.core.flow;

public enum RequestLogTypeEnum {
    CREATE(0), APPROVE(1), REJECT(2), TRANSFER(3), COPY(7), SUBMIT_TO_NODE(8), FEEDBACK(9), FORWARD(10), SIGN(11),
    SUPERVISE(12), INTERVENE(13), FORCE_END(14), DELETE(15), REDO(16), RESUBMIT(17), REMIND(20), EXTRA_FEEDBACK(30), SUBMIT_WITH_AGENT(36);

    private final int code;

    RequestLogTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

// Stand-in for the platform class com.zalmevel.workflow.common.constant.core.flow.RequestAuthTypeEnum: the kind of right a user holds on a request.
package com.zalmevel.workflow.common.constant.core.flow;

public enum RequestAuthTypeEnum {
    NONE(0), SHARE(20), OPERATOR(30);

    private final int authType;

    RequestAuthTypeEnum(int authType) {
        this.authType = authType;
    }

    public int getAuthType() {
        return authType;
    }
}

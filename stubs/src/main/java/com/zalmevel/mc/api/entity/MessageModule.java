// Stand-in for the platform class com.zalmevel.mc.api.entity.MessageModule: the application a message comes from, with its code.
package com.zalmevel.mc.api.entity;

public enum MessageModule {
    COMMON("common");

    private final String flag;

    MessageModule(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}

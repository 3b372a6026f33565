// Stand-in for the platform class com.zalmevel.mc.api.entity.MessageChannelEnum: the channels the message centre can deliver on.
package com.zalmevel.mc.api.entity;

public enum MessageChannelEnum {
    SMS, EMAIL, CLOUD_BRIDGE, IM
}

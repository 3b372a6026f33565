// Stand-in for the platform class com.zalmevel.mc.api.entity.MessageEvent: the kind of a message (NOTICE: a notification).
package com.zalmevel.mc.api.entity;

public enum MessageEvent {
    NOTICE
}

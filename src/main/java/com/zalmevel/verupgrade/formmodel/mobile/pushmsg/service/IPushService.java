package com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service;

/**
 * 推送服务，PushManager 据此确定发送渠道
 */
public interface IPushService {
}

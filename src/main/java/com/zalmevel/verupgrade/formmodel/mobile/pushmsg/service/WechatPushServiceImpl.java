package com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service;

/**
 * 微信推送
 */
public class WechatPushServiceImpl implements IPushService {
}

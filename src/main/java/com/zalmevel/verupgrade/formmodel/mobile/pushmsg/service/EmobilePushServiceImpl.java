package com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service;

/**
 * e-mobile 推送
 */
public class EmobilePushServiceImpl implements IPushService {
}

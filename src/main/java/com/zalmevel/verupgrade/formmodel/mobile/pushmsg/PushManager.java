/*
 * Builds one notice from a MessageBean and hands it to the asynchronous system message service,
 * sending it only on the channels that match the push services added beforehand. A caller sets the
 * message, adds services, then calls pushMsg. Both pieces of state live on the instance. Prototype
 * scope gives each injection point its own instance, so one caller's message and service list are
 * not shared with another. The service objects are used only for their type and are never called
 * here.
 */
package com.zalmevel.verupgrade.formmodel.mobile.pushmsg;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.mc.api.async.AsyncSystemMessageRest;
import com.zalmevel.mc.api.entity.Entity;
import com.zalmevel.mc.api.entity.MessageChannelEnum;
import com.zalmevel.mc.api.entity.MessageEvent;
import com.zalmevel.mc.api.entity.MessageModule;
import com.zalmevel.mc.api.entity.SendMessageEntity;
import com.zalmevel.mc.api.entity.UserEntity;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.bean.MessageBean;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service.EmobilePushServiceImpl;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service.IPushService;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service.WechatPushServiceImpl;
import com.zalmevel.verupgrade.general.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 推送消息管理类
 */
@Component
@Scope("prototype")
public class PushManager {
    private static Logger logger = LoggerFactory.getLogger(PushManager.class);
    
    @Autowired
    private AsyncSystemMessageRest systemMessageRest;
    
    @Autowired
    HrmCommonUtil hrmCommonUtil;
    /** 消息体 */
    private MessageBean message;
    /**
     * Filled by addPush and read only by getChannels to choose channels.
     */
    private List<IPushService> pushServiceList = new ArrayList<>();

	/**
	 * 推送信息统一处理，通过系统消息服务发送
	 */
	public void pushMsg() {
	    //没有消息直接退出
        if (message == null) {
            return;
        }
        // Any failure, including a receiver lookup that throws, is logged and swallowed, so
        // callers get no signal that nothing was sent.
        try {
            List<Long> userList = message.getUserList();
            SendMessageEntity smg = new SendMessageEntity();
            //应用定义
            smg.setModule(MessageModule.COMMON);
            //系统消息类型：通知
            smg.setEvent(MessageEvent.NOTICE);
            smg.setSender(UserEntity.SYSTEM_USER);
            List<UserEntity> receivers = new ArrayList<>();
            // Each user id is resolved to an employee so the receiver carries both employee id and
            // tenant key. Ids are taken in list order, and a repeated id yields a repeated
            // receiver.
            for (Long userid : userList) {
                SimpleEmployee simpleEmployee = hrmCommonUtil.getSimpleEmployee(userid);
                receivers.add(new UserEntity(simpleEmployee.getEmployeeId())
                        .setTenantKey(simpleEmployee.getTenantKey()));
            }
            smg.setReceivers(receivers);
            // The same URL serves as both the PC and app link, and the content text doubles as the
            // title.
            smg.setPcUrl(message.getUrl());
            smg.setAppUrl(message.getUrl());
            smg.setTitle(message.getContent());
            //实体类
            smg.setEntity(getEntity(message.getContent(), message.getUrl()));
            //根据已添加的推送服务确定发送渠道
            smg.setChannels(getChannels());
            // The returned WeaResult is only logged and does not change what this method does.
            WeaResult<Long> result = systemMessageRest.sendMsg(smg);
            logger.info("发送消息 {}", result);
        } catch (Exception e) {
            logger.error("发送消息失败", e);
        }
    }
    
    /**
     * Maps each added service by its runtime class: a WechatPushServiceImpl adds CLOUD_BRIDGE, an
     * EmobilePushServiceImpl adds IM, and any other type adds nothing. The set drops repeats, so
     * two Wechat services give one channel, and with no services added the result is empty.
     * Subclasses match too, because instanceof is used.
     */
    public Set<MessageChannelEnum> getChannels() {
        Set<MessageChannelEnum> set = new HashSet<>();
        for (IPushService iPushService : pushServiceList) {
            if (iPushService instanceof WechatPushServiceImpl) {
                set.add(MessageChannelEnum.CLOUD_BRIDGE);
                continue;
            }
            if (iPushService instanceof EmobilePushServiceImpl) {
                set.add(MessageChannelEnum.IM);
            }
        }
        return set;
    }
    
    /**
     * 组装实体
     */
    private static final Entity getEntity(String title, String url) {
        // Each call draws a fresh id from IdGenerator, so two sends of the same message produce
        // distinct entities.
        Entity entity = new Entity();
        entity.setId(Util.null2String(IdGenerator.generate()));
        //应用编码
        entity.setModule(MessageModule.COMMON.getFlag());
        //名称
        entity.setName(title);
        entity.setH5Url(url);
        //链接打开方式
        entity.setH5LinkeType(1);
        entity.setPcUrl(url);
        //同上
        entity.setPcLinkeType(1);
        return entity;
    }
	
	/**
	 * A null service is ignored. The same service added twice stays twice in the list but still
	 * counts once in getChannels.
	 */
	public void addPush(IPushService pushService) {
        if (null != pushService) {
            pushServiceList.add(pushService);
        }
    }

    public MessageBean getMessage() {
        return message;
    }
    
    public void setMessage(MessageBean message) {
        this.message = message;
    }
    
}

/*
 * Checks two parts of the form-model package. The first is Money's conversion of decimal amount
 * strings into capital Chinese numerals. The second is PushManager's delivery of a MessageBean
 * through the platform's async system-message service. The push test starts the platform, fills
 * the shared PushManager bean with a message and two push services, and calls pushMsg. It then
 * inspects the newest entry the message service recorded.
 */
package com.zalmevel.verupgrade.formmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.mc.api.async.AsyncSystemMessageRest;
import com.zalmevel.mc.api.entity.MessageChannelEnum;
import com.zalmevel.mc.api.entity.SendMessageEntity;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.PushManager;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.bean.MessageBean;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service.EmobilePushServiceImpl;
import com.zalmevel.verupgrade.formmodel.mobile.pushmsg.service.WechatPushServiceImpl;
import com.zalmevel.verupgrade.formmodel.util.Money;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import org.junit.jupiter.api.Test;

class FormModelTest {
    @Test
    void amountsInCapitalNumeralsKeepTheirCents() {
        assertEquals("贰角玖分", Money.getChnmoney("0.29"));
        assertEquals("壹元壹角伍分", Money.getChnmoney("1.15"));
        // A zero between nonzero units is kept as a single zero numeral, as in 2.01 here and 10003
        // below, while trailing zero units are dropped.
        assertEquals("贰元零壹分", Money.getChnmoney("2.01"));
        assertEquals("捌元贰角", Money.getChnmoney("8.2"));
        assertEquals("壹拾贰元伍角", Money.getChnmoney("12.5"));
        assertEquals("壹万零叁元整", Money.getChnmoney("10003"));
        // Unparseable input and amounts below one fen both come out as zero yuan with the
        // whole-amount suffix, so the conversion does not throw on them.
        assertEquals("零元整", Money.getChnmoney("abc"));
        assertEquals("零元整", Money.getChnmoney("0.001"));
        assertEquals("负壹元伍角", Money.getChnmoney("-1.5"));
    }

    @Test
    void pushSendsOneSystemMessageOnTheChosenChannels() {
        PlatformApplication.start();
        PushManager push = I18nContextUtil.getBean(PushManager.class);
        MessageBean message = new MessageBean();
        message.setUserList(Arrays.asList(7701L, 7702L));
        message.setUrl("/mode/view?id=1");
        // System.nanoTime makes the content unique, so the title check at the end matches this
        // message and not one left by an earlier push.
        message.setContent("push " + System.nanoTime());
        push.setMessage(message);
        push.addPush(new WechatPushServiceImpl());
        push.addPush(new EmobilePushServiceImpl());
        // Two services are added, but the assertions expect the last recorded message to carry
        // both channels, so the services end up in one message's channel set.
        push.pushMsg();
        List<SendMessageEntity> sent = I18nContextUtil.getBean(AsyncSystemMessageRest.class).getSentMessages();
        // Only the newest entry is read, so the message service must append in send order;
        // receiver index 1 is 7702 because receivers keep the user list's order.
        SendMessageEntity last = sent.get(sent.size() - 1);
        assertEquals(message.getContent(), last.getTitle());
        assertEquals(7702L, last.getReceivers().get(1).getEmployeeId());
        assertEquals(EnumSet.of(MessageChannelEnum.CLOUD_BRIDGE, MessageChannelEnum.IM), last.getChannels());
        assertEquals("/mode/view?id=1", last.getEntity().getPcUrl());
    }
}

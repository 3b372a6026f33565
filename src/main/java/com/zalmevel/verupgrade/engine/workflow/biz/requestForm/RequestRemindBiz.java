/*
 * Sends submit reminders for a workflow request by SMS, by email or both, through the workflow
 * message service, and looks up the email link for a pending request. Both methods take the sender
 * from the current context user and turn it into a workflow user before calling remote services.
 * The reminder path loads the remind config first. Then, for each enabled channel in turn, it
 * fetches the message content and the receivers and sends one message per event. Errors are logged
 * and swallowed, so callers get no failure signal.
 */
package com.zalmevel.verupgrade.engine.workflow.biz.requestForm;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.mc.api.entity.MessageChannelEnum;
import com.zalmevel.mc.api.entity.MessageEvent;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.core.api.rest.msg.WfcMsgRest;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpLoadPathConfigRest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RequestRemindBiz {

    private static Logger logger = LoggerFactory.getLogger(RequestRemindBiz.class);
    @Autowired
    private HrmContextUtil hrmContextUtil;
    @RpcReference(group = "workflow")
    WfpLoadPathConfigRest wfpLoadPathConfigRest;
    @RpcReference(group = "workflow")
    WfcMsgRest wfcMsgRest;

    /**
     * Uses the submit type "submit". sms and email each turn on their channel only when equal to
     * 1.
     */
    public void requestSubmitRemind4WebService(Long requestid, Long workflowid, int sms, int email) {
        requestSubmitRemind4WebService(requestid, workflowid, "submit", sms, email);
    }

    public void requestSubmitRemind4WebService(Long requestid, Long workflowid, String submitType, int sms, int email) {
        try {
            Set<Long> smsreceivers = new HashSet<>();
            long senderid = hrmContextUtil.getCurrentUser().getEmployeeId();
            long senderUserId = 0;
            WeaUser user = OrgUtil.getIn18User(senderid);

            // 消息参数
            String msgText = "";
            Set<MessageChannelEnum> channelEnums = new HashSet<MessageChannelEnum>();
            Map<String, Object> otherParams = new HashMap<String, Object>();
            if (sms == 1) {
                channelEnums.add(MessageChannelEnum.SMS);// 发送短信
            }
            if (email == 1) {
                channelEnums.add(MessageChannelEnum.EMAIL);// 发送邮件
            }
            wfpLoadPathConfigRest.getRemindConfig(workflowid, user);

            // 短信
            String contentType = "0";
            // contentType starts as "0", but each branch sets it to "1" before any call, so both
            // channels ask for the same content type.
            if (sms == 1) {
                contentType = "1";// 普通
                // A fresh set holding only SMS makes this pass SMS-only even when email is also
                // on. Email gets its own pass below.
                channelEnums = new HashSet<MessageChannelEnum>();
                channelEnums.add(MessageChannelEnum.SMS);//单短信
                // The text to send is read from entry 7 of the returned content map. A missing
                // entry leaves msgText null.
                Map<Integer, String> content = wfcMsgRest.getMsgContent(requestid, -1L, workflowid, contentType, submitType, user);
                msgText = content.get(7);
                // 获取接收者
                Map<MessageEvent, Set<Long>> restReceivers = wfcMsgRest.getReceivers(requestid, workflowid, contentType, user);

                for (MessageEvent msgEvent : restReceivers.keySet()) {
                    wfcMsgRest.sendMsg(restReceivers.get(msgEvent), requestid, user.getUserId(), msgEvent, user.getUserId(), msgText, channelEnums, otherParams);
                }
            }
            // 邮件
            if (email == 1) {
                // Mirrors the SMS pass with an email-only channel set. Content and receivers are
                // fetched again rather than reused, so with both flags on, each remote lookup runs
                // twice.
                contentType = "1";// 普通
                channelEnums = new HashSet<MessageChannelEnum>();
                channelEnums.add(MessageChannelEnum.EMAIL);//邮件

                Map<Integer, String> content = wfcMsgRest.getMsgContent(requestid, -1L, workflowid, contentType, submitType, user);
                msgText = content.get(7);
                // 获取接收者
                Map<MessageEvent, Set<Long>> restReceivers = wfcMsgRest.getReceivers(requestid, workflowid, contentType, user);
                for (MessageEvent msgEvent : restReceivers.keySet()) {
                    wfcMsgRest.sendMsg(restReceivers.get(msgEvent), requestid, user.getUserId(), msgEvent, user.getUserId(), msgText, channelEnums, otherParams);
                }

            }

        } catch (Exception e) {
            // One try block covers both passes, so a failure stops the remaining sends. For
            // example, an error during the SMS pass skips the email pass entirely.
            logger.error("requestSubmitRemind4WebService>>>>>>>", e);
        }
    }

    /**
     * Returns "" when anything fails. That includes a requestId that is not a decimal long, which
     * Long.parseLong rejects with a NumberFormatException.
     */
    public String parseEmailLink(String requestNameNew, String requestId) {
        String url = "";
        try {
            long senderid = hrmContextUtil.getCurrentUser().getEmployeeId();
            WeaUser user = OrgUtil.getIn18User(senderid);
            // 获取流程待办邮件链接
            url = wfcMsgRest.getEmailRemindUrl(requestNameNew, Long.parseLong(requestId), user);

        } catch (Exception e) {
            logger.error("parseEmailLink>>>>>>>>>", e);
        }
        return url;
    }
}

/*
 * Mutable holder for a push message: recipient ids, a link and text. The setter stores the given
 * list itself, so later changes by the caller show through getUserList.
 */
package com.zalmevel.verupgrade.formmodel.mobile.pushmsg.bean;

import java.util.List;

/**
 * 推送消息体
 */
public class MessageBean {
    /** 接收人 */
    private List<Long> userList;
    /** 链接地址 */
    private String url;
    /** 消息内容 */
    private String content;

    public List<Long> getUserList() {
        return userList;
    }

    public void setUserList(List<Long> userList) {
        this.userList = userList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

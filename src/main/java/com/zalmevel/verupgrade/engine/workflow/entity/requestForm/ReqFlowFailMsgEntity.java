/*
 * Carries one workflow failure message between workflow methods: a typed category, a free-form
 * info map, display text, and two maps for tracing and extra values. It is a plain mutable bean
 * with no validation. Each of the three map getters creates and stores an empty HashMap when its
 * field is null, so callers can add entries straight into the returned map.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.requestForm;

import com.zalmevel.verupgrade.engine.workflow.constant.ReqFlowFailMsgType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 流程创建失败的消息体,用于流程方法中的标准消息传递以及公共参数传递
 **/
public class ReqFlowFailMsgEntity implements Serializable {

    /**
     * 消息类型
     * @see com.zalmevel.verupgrade.engine.workflow.constant.ReqFlowFailMsgType
     */
    private ReqFlowFailMsgType msgType;

    /**
     * 消息内容
     * 需结合具体的消息类型来解析
     */
    private Map<String, Object> msgInfo;

    /**
     * 消息具体内容 - 可用于直接展示
     */
    private String msgContent;

    /**
     * 关键性执行参数 可用于流程方法的跟踪 例如:流程REQUESTID, 明细表行号, 节点Id, 相关的文档Id 等
     */
    private Map<String, Object> keyParameters;

    /**
     * 其他参数对象
     */
    private Map<String, Object> otherParams;

    /**
     * Unlike the maps, msgType and msgContent have no lazy default and read as null until set.
     */
    public ReqFlowFailMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(ReqFlowFailMsgType msgType) {
        this.msgType = msgType;
    }

    /**
     * The same lazy pattern repeats for keyParameters and otherParams, and setting any of these
     * maps to null brings a new empty map on the next read.
     */
    public Map<String, Object> getMsgInfo() {
        if(msgInfo == null){
            msgInfo = new HashMap<>();
        }
        return msgInfo;
    }

    public void setMsgInfo(Map<String, Object> msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Map<String, Object> getKeyParameters() {
        if(keyParameters == null){
            keyParameters = new HashMap<>();
        }
        return keyParameters;
    }

    public void setKeyParameters(Map<String, Object> keyParameters) {
        this.keyParameters = keyParameters;
    }

    public Map<String, Object> getOtherParams() {
        if(otherParams == null){
            otherParams = new HashMap<>();
        }
        return otherParams;
    }

    public void setOtherParams(Map<String, Object> otherParams) {
        this.otherParams = otherParams;
    }
}

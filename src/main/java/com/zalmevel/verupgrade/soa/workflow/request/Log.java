/*
 * Serializable record of one action in a request's log. It holds the node, the operator and their
 * department, the operation date, time and type, the comment and receiver, and ids of attached and
 * signed documents and workflows. It also records the agent details, the client the entry came
 * from, handwriting and speech-attachment flags, and the remark position. Every value except the
 * two int flags is a String kept exactly as set. Accessors do no parsing, defaults or checks.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;

/**
 * 功能说明：日志实体类
 */
public class Log
        implements Serializable
{
    /**
     * _id and _requestlogid are separate values. getId and setId use _id, while getRequestLogId
     * and setRequestLogId use _requestlogid.
     */
    private String _id;

    private String _nodeid;

    private String _node;

    private String _comment;

    private String _operatorid;

    private String _operator;

    /**
     * Date and time are kept in two separate strings and no format is enforced, so any code that
     * combines them must agree on the format.
     */
    private String _opdate;

    private String _optime;

    private String _optype;

    private String _receiver;

    /**
     * These id fields hold each value as one string. Nothing here splits, counts or validates the
     * ids inside.
     */
    private String _annexdocids;

    private String _operatordept;

    private String _signdocids;

    private String _signworkflowids;

    /**
     * 请求日志id
     */
    private String _requestlogid;

    /**
     * 操作者类型：0 代表 操作人，1代表 操作人代理人,2代表被操作人代理人
     */
    private String _operatortype;
    /**
     *代理类型
     */
    private String _agenttype;
    /**
     * 代理人ID
     */
    private String _agentorbyagentid;

    /**
     * 日志来源于那个客户端， 1 移动端， 2微信端， 3Pad端, 空 PC端
     */
    private String _clientType;

    /**
     * 是否手写签批，默认为0
     */
    private int _handWrittenSign;

    /**
     * 是否附件说意见，如果没有附件说意见，则为 0
     */
    private int _speechAttachment;

    /**
     * 意见签批位置：left-top-width-height
     */
    private String _remarkLocation;


    /**
     * Each accessor reads or writes exactly one field. Setters accept null, and getters return
     * whatever was last set, or null when nothing was.
     */
    public String getComment()
    {
        return this._comment;
    }

    public String getId()
    {
        return this._id;
    }

    public String getNode()
    {
        return this._node;
    }

    public String getOpdate()
    {
        return this._opdate;
    }

    public String getOperator()
    {
        return this._operator;
    }

    public String getOperatorid()
    {
        return this._operatorid;
    }

    public String getOptime()
    {
        return this._optime;
    }

    public String getOptype()
    {
        return this._optype;
    }

    public String getReceiver()
    {
        return this._receiver;
    }

    public void setComment(String comment)
    {
        this._comment = comment;
    }

    public void setId(String id)
    {
        this._id = id;
    }

    public void setNode(String node)
    {
        this._node = node;
    }

    public void setOpdate(String opdate)
    {
        this._opdate = opdate;
    }

    public void setOperator(String operator)
    {
        this._operator = operator;
    }

    public void setOperatorid(String operatorid)
    {
        this._operatorid = operatorid;
    }

    public void setOptime(String optime)
    {
        this._optime = optime;
    }

    public void setOptype(String optype)
    {
        this._optype = optype;
    }

    public void setReceiver(String receiver)
    {
        this._receiver = receiver;
    }

    public String getAnnexdocids()
    {
        return this._annexdocids;
    }

    public void setAnnexdocids(String annexdocids)
    {
        this._annexdocids = annexdocids;
    }

    public String getOperatordept()
    {
        return this._operatordept;
    }

    public void setOperatordept(String operatordept)
    {
        this._operatordept = operatordept;
    }

    public String getSigndocids()
    {
        return this._signdocids;
    }

    public void setSigndocids(String signdocids)
    {
        this._signdocids = signdocids;
    }

    public String getSignworkflowids()
    {
        return this._signworkflowids;
    }

    public void setSignworkflowids(String signworkflowids)
    {
        this._signworkflowids = signworkflowids;
    }

    public String getNodeid()
    {
        return this._nodeid;
    }

    public void setNodeid(String nodeid)
    {
        this._nodeid = nodeid;
    }

    /**
     * The accessor pair is named RequestLogId, so bean tools see a property called requestLogId.
     * The field is _requestlogid.
     */
    public String getRequestLogId()
    {
        return this._requestlogid;
    }

    public void setRequestLogId(String requestlogid)
    {
        this._requestlogid = requestlogid;
    }

    /**
     * Returns the code exactly as stored. Values outside 0, 1 and 2 are not rejected.
     */
    public String getOperatortype()
    {
        return _operatortype;
    }

    public void setOperatortype(String operatortype)
    {
        this._operatortype = operatortype;
    }

    public String getAgenttype()
    {
        return _agenttype;
    }

    public void setAgenttype(String agenttype)
    {
        this._agenttype = agenttype;
    }

    public String getAgentorbyagentid()
    {
        return _agentorbyagentid;
    }

    public void setAgentorbyagentid(String agentorbyagentid)
    {
        this._agentorbyagentid = agentorbyagentid;
    }

    public String getClientType()
    {
        return _clientType;
    }

    public void setClientType(String clientType)
    {
        this._clientType = clientType;
    }

    /**
     * Reads 0 until a value is set, because an int field starts at 0.
     */
    public int getHandWrittenSign()
    {
        return _handWrittenSign;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setHandWrittenSign(int _handWrittenSign)
    {
        this._handWrittenSign = _handWrittenSign;
    }

    public int getSpeechAttachment()
    {
        return _speechAttachment;
    }

    /**
     * Stores any int; no range is checked.
     */
    public void setSpeechAttachment(int _speechAttachment)
    {
        this._speechAttachment = _speechAttachment;
    }

    public String getRemarkLocation()
    {
        return _remarkLocation;
    }

    /**
     * Stores the text as given. Nothing checks the left-top-width-height shape or parses the four
     * parts.
     */
    public void setRemarkLocation(String location)
    {
        _remarkLocation = location;
    }
}

/*
 * Holds the settings of one free node in a workflow request: its ids, order and type, operator
 * strings, permission flags, timeout and reminder settings, and layout positions. Nearly every
 * member is a plain getter and setter with no checks, so any value is stored as given, including
 * null for the Long, String and collection fields. Two reference fields tie it to other objects:
 * nodeChartEntity, which FreeNodeGroupEntity.setNodeEntity clones into the owning group, and
 * nodeLastFlowInfo. FreeNodeGroupEntity also reads mustPass and nodeStatus from this object at the
 * moment the node is attached. Later changes here are not seen by that group.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.freeNode;

import com.google.common.collect.Lists;
import com.zalmevel.verupgrade.engine.workflow.entity.core.RequestFlowInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 自由节点 节点bean entity FreeNodeEntity
 **/
public class FreeNodeEntity implements Cloneable{
    /**
     * id
     */
    private Long id;

    private Long requestid;

    private Long workflowid;

    /**
     * 自由节点组Id
     */
    private Long groupid;

    /**
     * 驳回原因提醒
     */
    private String isrejectremind;

    /**
     * 允许修改驳回节点
     */
    private String ischangrejectnode;

    /**
     * 驳回节点选择
     */
    private int isselectrejectnode;

    /**
     * 节点可提交数据
     */
    private String isSubmitDirectNode;

    /**
     * 节点名称
     */
    private String nodename;

    /**
     * 节点顺序（根据前后节点顺序 确定）
     */
    private int nodeorder;

    /**
     * 节点类型  1:审批节点 2：实施节点 3：结束节点
     */
    private int nodetype;

    /**
     * 例  【5,21,22,23】
     */
    private String operators;

    /**
     * Stored independently of operators; nothing in this class keeps the two strings consistent
     * with each other.
     */
    private String operatorids;

    /**
     * 实施节点签字意见是否必填
     */
    private int signType;

    /**
     * 下一节点是否可编辑
     */
    private String nextNodeEditPurview;

    /**
     *  --是否允许修改（一级权限） 1：是 0：否
     */
    private boolean allowModify;

    /**
     *  --是否允许转发（一级权限） 1：是 0：否
     */
    private boolean allowForward;

    /**
     *  --是否允许转办（一级权限） 1：是 0：否
     */
    private boolean allowTransfer;

    /**
     *  --是否允许设置评论（一级权限） 1：是 0：否
     */
    private boolean allowComments;

    /**
     *  --超时处理方式  0：不做操作 1：自动提交 2：设置某人代理（必须指定某个人,有的话默认单击功能）
     */
    private int overflowtimetype;

    /**
     * 超时小时数设置
     */
    private int overflowtimehour;

    /**
     * 超时分钟数设置
     */
    private int overflowtimeminute;

    /**
     *  --超时代理人，当overflowtimetype=2时使用该字段
     */
    private String overflowtimedate;

    /**
     * 是否连续审批
     */
    private boolean overtimeToNextOperator;

    /**
     * 节点超时后提醒圈
     */
    private boolean afterLoopRemind;

    /**
     * 节点超时后多少分钟提醒一次圈
     */
    private int afterRemindInterval;

    /**
     * 节点提前多久提醒圈
     */
    private int advanceRemind;

    /**
     * 节点预警圈
     */
    private boolean beforeLoopRemind;

    /**
     * 多久预警一次圈
     */
    private int beforeRemindInterval;

    private Long extendnodeid;

    /**
     * FreeNodeGroupEntity.setNodeEntity reads this once into the group's own mustPass flag.
     * Changing it after the node is attached does not update that group.
     */
    private boolean mustPass;

    private int templateid;

    /**
     * Starts at 0 and is copied into FreeNodeGroupEntity.groupStatus when the node is attached to
     * a group through setNodeEntity.
     */
    private int nodeStatus = 0;

    private String approvalSettings;

    /**
     * Both constructors leave this null, and its getter creates an empty list on first read. The
     * setter can still store null, which the next getter call replaces again.
     */
    private List<Map<String, Object>> operatorReplaceDatas;

    /**
     * Typed as HashMap rather than Map, so the setter accepts only HashMap instances, and the
     * getter hands out the live map.
     */
    private HashMap<String, Object> wfinitSettingData;


    /**
     * May stay null. When it is set, FreeNodeGroupEntity.setNodeEntity clones it rather than
     * sharing it, so edits to a group's chart flags do not reach this node.
     */
    private FreeNodeChartEntity nodeChartEntity;

    /**
     * Held by reference only; clone shares this object between the original and the copy.
     */
    private RequestFlowInfoEntity nodeLastFlowInfo;


    private int drawxpos;

    private int drawypos;


    /**
     * Sets only id, groupid and nodename, and every other field keeps its default of 0, false or
     * null. Because nodeChartEntity stays null, a group attaching this node keeps its own chart
     * entity or creates a default one lazily.
     */
    public FreeNodeEntity(Long id, Long groupid, String nodename) {
        this.id = id;
        this.groupid = groupid;
        this.nodename = nodename;
    }

    public FreeNodeEntity() {

    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public HashMap<String, Object> getWfinitSettingData() {
        return wfinitSettingData;
    }

    public void setWfinitSettingData(HashMap<String, Object> wfinitSettingData) {
        this.wfinitSettingData = wfinitSettingData;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    /**
     * Returned as stored; nothing here limits it to the three types listed on the field.
     */
    public int getNodetype() {
        return nodetype;
    }

    public void setNodetype(int nodetype) {
        this.nodetype = nodetype;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getNextNodeEditPurview() {
        return nextNodeEditPurview;
    }

    public void setNextNodeEditPurview(String nextNodeEditPurview) {
        this.nextNodeEditPurview = nextNodeEditPurview;
    }

    public boolean isAllowForward() {
        return allowForward;
    }

    public void setAllowForward(boolean allowForward) {
        this.allowForward = allowForward;
    }

    public boolean isAllowTransfer() {
        return allowTransfer;
    }

    public void setAllowTransfer(boolean allowTransfer) {
        this.allowTransfer = allowTransfer;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    public int getOverflowtimetype() {
        return overflowtimetype;
    }

    public void setOverflowtimetype(int overflowtimetype) {
        this.overflowtimetype = overflowtimetype;
    }

    public String getOverflowtimedate() {
        return overflowtimedate;
    }

    public void setOverflowtimedate(String overflowtimedate) {
        this.overflowtimedate = overflowtimedate;
    }

    public boolean isAllowModify() {
        return allowModify;
    }

    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;
    }

    public boolean isMustPass() {
        return mustPass;
    }

    public void setMustPass(boolean mustPass) {
        this.mustPass = mustPass;
    }

    public List<Map<String, Object>> getOperatorReplaceDatas() {
        // The first read of a fresh node allocates a mutable list and keeps it, so items added
        // through the returned list stay on this node.
        if(this.operatorReplaceDatas==null){
            this.operatorReplaceDatas = Lists.newArrayList();
        }
        return operatorReplaceDatas;
    }

    public void setOperatorReplaceDatas(List<Map<String, Object>> operatorReplaceDatas) {
        this.operatorReplaceDatas = operatorReplaceDatas;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }


    public int getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(int nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public Long getRequestid() {
        return requestid;
    }

    public void setRequestid(Long requestid) {
        this.requestid = requestid;
    }

    public Long getWorkflowid() {
        return workflowid;
    }

    public void setWorkflowid(Long workflowid) {
        this.workflowid = workflowid;
    }

    public String getOperatorids() {
        return operatorids;
    }

    public void setOperatorids(String operatorids) {
        this.operatorids = operatorids;
    }

    public String getIsrejectremind() {
        return isrejectremind;
    }

    public void setIsrejectremind(String isrejectremind) {
        this.isrejectremind = isrejectremind;
    }

    public String getIschangrejectnode() {
        return ischangrejectnode;
    }

    public void setIschangrejectnode(String ischangrejectnode) {
        this.ischangrejectnode = ischangrejectnode;
    }

    public int getIsselectrejectnode() {
        return isselectrejectnode;
    }

    public void setIsselectrejectnode(int isselectrejectnode) {
        this.isselectrejectnode = isselectrejectnode;
    }

    public String getIsSubmitDirectNode() {
        return isSubmitDirectNode;
    }

    public void setIsSubmitDirectNode(String isSubmitDirectNode) {
        this.isSubmitDirectNode = isSubmitDirectNode;
    }

    public int getDrawxpos() {
        return drawxpos;
    }

    public void setDrawxpos(int drawxpos) {
        this.drawxpos = drawxpos;
    }

    public int getDrawypos() {
        return drawypos;
    }

    public void setDrawypos(int drawypos) {
        this.drawypos = drawypos;
    }

    public int getTemplateid() {
        return templateid;
    }

    public void setTemplateid(int templateid) {
        this.templateid = templateid;
    }

    /**
     * Returned exactly as set; this class does not derive the order from neighbouring nodes.
     */
    public int getNodeorder() {
        return nodeorder;
    }

    public void setNodeorder(int nodeorder) {
        this.nodeorder = nodeorder;
    }

    /**
     * Delegates to Object.toString, so the result is the class name plus an identity hash. It
     * shows none of the node's settings.
     */
    @Override
    public String toString() {
        return super.toString();
    }


    /**
     * Shallow copy through Object.clone, which succeeds because the class implements Cloneable.
     * Primitives, Longs and Strings end up independent. operatorReplaceDatas, wfinitSettingData,
     * nodeChartEntity and nodeLastFlowInfo, however, are the same objects in both copies, so
     * mutating one of them through either copy changes it for both.
     */
    @Override
    public Object clone()throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isOvertimeToNextOperator() {
        return overtimeToNextOperator;
    }

    public void setOvertimeToNextOperator(boolean overtimeToNextOperator) {
        this.overtimeToNextOperator = overtimeToNextOperator;
    }

    public boolean isAfterLoopRemind() {
        return afterLoopRemind;
    }

    public void setAfterLoopRemind(boolean afterLoopRemind) {
        this.afterLoopRemind = afterLoopRemind;
    }

    public int getAfterRemindInterval() {
        return afterRemindInterval;
    }

    public void setAfterRemindInterval(int afterRemindInterval) {
        this.afterRemindInterval = afterRemindInterval;
    }

    public boolean isBeforeLoopRemind() {
        return beforeLoopRemind;
    }

    public void setBeforeLoopRemind(boolean beforeLoopRemind) {
        this.beforeLoopRemind = beforeLoopRemind;
    }

    public int getBeforeRemindInterval() {
        return beforeRemindInterval;
    }

    public void setBeforeRemindInterval(int beforeRemindInterval) {
        this.beforeRemindInterval = beforeRemindInterval;
    }

    public int getAdvanceRemind() {
        return advanceRemind;
    }

    public void setAdvanceRemind(int advanceRemind) {
        this.advanceRemind = advanceRemind;
    }

    public Long getExtendnodeid() {
        return extendnodeid;
    }

    public void setExtendnodeid(Long extendnodeid) {
        this.extendnodeid = extendnodeid;
    }

    /**
     * Hours and minutes are stored separately and never normalised. For example, 1 hour with 90
     * minutes stays 1 and 90 rather than becoming 2 and 30.
     */
    public int getOverflowtimehour() {
        return overflowtimehour;
    }

    public void setOverflowtimehour(int overflowtimehour) {
        this.overflowtimehour = overflowtimehour;
    }

    public int getOverflowtimeminute() {
        return overflowtimeminute;
    }

    public void setOverflowtimeminute(int overflowtimeminute) {
        this.overflowtimeminute = overflowtimeminute;
    }

    public FreeNodeChartEntity getNodeChartEntity() {
        return nodeChartEntity;
    }

    public void setNodeChartEntity(FreeNodeChartEntity nodeChartEntity) {
        this.nodeChartEntity = nodeChartEntity;
    }

    public RequestFlowInfoEntity getNodeLastFlowInfo() {
        return nodeLastFlowInfo;
    }

    public void setNodeLastFlowInfo(RequestFlowInfoEntity nodeLastFlowInfo) {
        this.nodeLastFlowInfo = nodeLastFlowInfo;
    }

    public String getApprovalSettings() {
        return approvalSettings;
    }

    public void setApprovalSettings(String approvalSettings) {
        this.approvalSettings = approvalSettings;
    }
}

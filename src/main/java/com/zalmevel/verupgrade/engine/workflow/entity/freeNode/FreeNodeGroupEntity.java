/*
 * Models one group in a linked structure of free nodes for a request. A group can point to a
 * following group through next, hold parallel branches in parallelNodeGroupDatas, and wrap one
 * FreeNodeEntity. setNodeEntity derives nodeElement, mustPass, groupStatus and a cloned chart
 * entity from the node at the moment it is attached, after which the group and the node change
 * independently. Collection and chart getters create their objects lazily, so they never return
 * null. Some setters also convert input or update flags: parentid and preid go through Util, and
 * setFreeStartNodeid and setNext raise isStart and hasNext.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.freeNode;

import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.common.entity.core.flow.signinput.NodeOperatorEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreeNodeGroupEntity {
    /**
     * Used only by setNodeEntity to record a failed chart clone.
     */
    private static Logger logger = LoggerFactory.getLogger(FreeNodeGroupEntity.class);
    /**
     * id
     */
    private String id;

    /**
     * 请求id
     */
    private Long requestid;

    /**
     *  --下一节点 id
     */
    private Long nextid;

    /**
     * 父节点
     */
    private String parentid;

    /**
     *  --当前节点 id
     */
    private Long nodeid;

    /**
     * 当前节点Id（extendNodeId时使用）
     */
    private Long preid;


    private FreeNodeGroupEntity next;
    private List<FreeNodeGroupEntity> parallelNodeGroupDatas;
    private FreeNodeEntity nodeEntity;
    /**
     * Becomes true when setNext receives a non-null group. It is cleared only by
     * setHasNext(false).
     */
    private boolean hasNext;
    /**
     * Reset by each setNodeEntity call to whether a node was passed; setNodeElement can override
     * it afterwards.
     */
    private boolean nodeElement;

    /**
     * 合流类型 1：二合一 2：多合一
     */
    private int mergeType;

    /**
     * 合流节点组合
     */
    private String mergeValue;

    private boolean isRoot;

    //当前分支标识
    private boolean isCurrentBranch;


    private Long freeStartNodeid;
    private String freeEndNodeid;

    private Long templateid;

    private int groupOrder;

    private Long addfromGroupId;

    /**
     * 状态 0否    1是  -1删除
     */
    private int groupStatus = 0;

    private boolean isStart;

    /**
     * Overwritten from the node by setNodeEntity, so a value set earlier with setMustPass is lost
     * when a node is attached.
     */
    private boolean mustPass;
    private boolean isCurrentNodeGroup;

    //默认false

    private boolean isTrunkNode = false;

    private FreeNodeChartEntity nodeChartEntity;

    /**
     * Null until first read; the LinkedHashSet keeps insertion order and drops entries equal under
     * NodeOperatorEntity's equals and hashCode.
     */
    private Set<NodeOperatorEntity>operatedUsers;

    private Set<NodeOperatorEntity>noOperatedUsers;

    private Set<NodeOperatorEntity>viewedUsers;


    /**
     * Only this constructor creates parallelNodeGroupDatas eagerly; the other two rely on the
     * getter to create it.
     */
    public FreeNodeGroupEntity(String id, Long requestid) {
        this.id = id;
        this.requestid = requestid;
        this.parallelNodeGroupDatas = new ArrayList<>();
    }

    public FreeNodeGroupEntity(String id, Long requestid, Long nextid, String parentid, Long nodeid) {
        this.id = id;
        this.requestid = requestid;
        this.nextid = nextid;
        this.parentid = parentid;
        this.nodeid = nodeid;
    }

    public FreeNodeGroupEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getRequestid() {
        return requestid;
    }

    public void setRequestid(Long requestid) {
        this.requestid = requestid;
    }

    public FreeNodeGroupEntity getNext() {
        return next;
    }

    public void setNext(FreeNodeGroupEntity next) {
        this.next = next;
        // A null argument clears next but leaves hasNext unchanged, so a group that once had a
        // successor still reports true.
        if (next != null) {
            this.hasNext = true;
        }
    }

    public List<FreeNodeGroupEntity> getParallelNodeGroupDatas() {
        if (this.parallelNodeGroupDatas == null) {
            this.parallelNodeGroupDatas = new ArrayList<>();
        }
        return parallelNodeGroupDatas;
    }

    public void setParallelNodeGroupDatas(List<FreeNodeGroupEntity> parallelNodeGroupDatas) {
        this.parallelNodeGroupDatas = parallelNodeGroupDatas;
    }

    public FreeNodeEntity getNodeEntity() {
        return nodeEntity;
    }

    public void setNodeEntity(FreeNodeEntity nodeEntity) {
        this.nodeEntity = nodeEntity;
        this.nodeElement = nodeEntity != null;
        if (nodeEntity != null) {
            // mustPass and nodeStatus are copied here, replacing earlier values. When the node is
            // null, these fields and the chart entity keep their previous values.
            this.mustPass = nodeEntity.isMustPass();
            this.groupStatus = nodeEntity.getNodeStatus();
            FreeNodeChartEntity chartEntity = nodeEntity.getNodeChartEntity();
            if(chartEntity!=null){
                // Cloning gives the group its own chart flags. If clone throws, the error is
                // logged and the group keeps whatever chart entity it had before.
                try {
                    FreeNodeChartEntity tChartEntity = (FreeNodeChartEntity)chartEntity.clone();
                    this.setNodeChartEntity(tChartEntity);
                }catch (Exception e){
                    logger.error("====setNodeEntity==",e);
                }
            }
        }
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getMergeType() {
        return mergeType;
    }

    public void setMergeType(int mergeType) {
        this.mergeType = mergeType;
    }

    public String getMergeValue() {
        return mergeValue;
    }

    public void setMergeValue(String mergeValue) {
        this.mergeValue = mergeValue;
    }

    public boolean isNodeElement() {
        return nodeElement;
    }

    public void setNodeElement(boolean nodeElement) {
        this.nodeElement = nodeElement;
    }

    public Long getNextid() {
        return nextid;
    }

    public void setNextid(Long nextid) {
        this.nextid = nextid;
    }

    /**
     * The id is kept as text and converted on every read through Util.getIntValue, so the getter
     * returns int while the setter takes a String.
     */
    public int getParentid() {
        return Util.getIntValue(parentid);
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public Long getNodeid() {
        return nodeid;
    }

    public void setNodeid(Long nodeid) {
        this.nodeid = nodeid;
    }

    public Long getFreeStartNodeid() {
        return freeStartNodeid;
    }

    public void setFreeStartNodeid(Long freeStartNodeid) {
        this.freeStartNodeid = freeStartNodeid;
        // Unboxes the argument, so it must be non-null. For example, 5 makes isStart true, while 0
        // or a negative value makes it false.
        this.isStart = freeStartNodeid > 0L;
    }

    public String getFreeEndNodeid() {
        return freeEndNodeid;
    }

    public void setFreeEndNodeid(String freeEndNodeid) {
        this.freeEndNodeid = freeEndNodeid;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public Set<NodeOperatorEntity> getOperatedUsers() {
        if (this.operatedUsers == null) {
            this.operatedUsers = new LinkedHashSet<>();
        }
        return operatedUsers;
    }

    public Set<NodeOperatorEntity> getNoOperatedUsers() {
        if (this.noOperatedUsers == null) {
            this.noOperatedUsers = new LinkedHashSet<>();
        }
        return noOperatedUsers;
    }

    public Set<NodeOperatorEntity> getViewedUsers() {
        if (this.viewedUsers == null) {
            this.viewedUsers = new LinkedHashSet<>();
        }
        return viewedUsers;
    }

    public void setOperatedUsers(Set<NodeOperatorEntity> operatedUsers) {
        this.operatedUsers = operatedUsers;
    }

    public void setNoOperatedUsers(Set<NodeOperatorEntity> noOperatedUsers) {
        this.noOperatedUsers = noOperatedUsers;
    }

    public void setViewedUsers(Set<NodeOperatorEntity> viewedUsers) {
        this.viewedUsers = viewedUsers;
    }

    public boolean isMustPass() {
        return mustPass;
    }

    public void setMustPass(boolean mustPass) {
        this.mustPass = mustPass;
    }

    public boolean isCurrentNodeGroup() {
        return isCurrentNodeGroup;
    }

    public void setCurrentNodeGroup(boolean currentNodeGroup) {
        isCurrentNodeGroup = currentNodeGroup;
    }

    public boolean isTrunkNode() {
        return isTrunkNode;
    }

    public void setTrunkNode(boolean trunkNode) {
        isTrunkNode = trunkNode;
    }

    public Long getTemplateid() {
        return templateid;
    }

    public void setTemplateid(Long templateid) {
        this.templateid = templateid;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public Long getAddfromGroupId() {
        return addfromGroupId;
    }

    public void setAddfromGroupId(Long addfromGroupId) {
        this.addfromGroupId = addfromGroupId;
    }

    public FreeNodeChartEntity getNodeChartEntity() {
        // A lazily created entity has both line statuses at 0 and all four flags false.
        if (nodeChartEntity == null) {
            this.nodeChartEntity = new FreeNodeChartEntity();
        }
        return nodeChartEntity;
    }

    public void setNodeChartEntity(FreeNodeChartEntity nodeChartEntity) {
        this.nodeChartEntity = nodeChartEntity;
    }

    public Long getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        // Converted once on write through Util.getLongValue, so the getter returns a Long although
        // the setter takes text.
        this.preid = Util.getLongValue(preid);
    }

    public boolean isCurrentBranch() {
        return isCurrentBranch;
    }

    public void setCurrentBranch(boolean currentBranch) {
        isCurrentBranch = currentBranch;
    }
}

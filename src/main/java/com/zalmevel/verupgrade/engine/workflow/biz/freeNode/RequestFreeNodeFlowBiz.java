/*
 * Holds the state of one request's pass through free nodes: the acting user, the root node group,
 * the request and current node ids, whether to flow on to the next free node, and whether branches
 * merge, along with the branch node ids. It has no logic of its own, and each field is read and
 * written only through its getter and setter.
 */
package com.zalmevel.verupgrade.engine.workflow.biz.freeNode;

import com.zalmevel.verupgrade.engine.workflow.entity.freeNode.FreeNodeGroupEntity;
import com.zalmevel.verupgrade.hrm.User;

import java.util.List;

public class RequestFreeNodeFlowBiz {
    private User user;
    private FreeNodeGroupEntity rootNodeGroup;
    private Long requestid;
    private Long currentnodeid;

    private boolean flowToNextFreeNode;
    /**
     * Set to false here. flowToNextFreeNode also starts false by default, while the object fields,
     * branchNodeIds included, stay null until set.
     */
    private boolean isBranchMerge = false;
    private List<Long> branchNodeIds;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public FreeNodeGroupEntity getRootNodeGroup() {
        return rootNodeGroup;
    }

    public void setRootNodeGroup(FreeNodeGroupEntity rootNodeGroup) {
        this.rootNodeGroup = rootNodeGroup;
    }

    public Long getRequestid() {
        return requestid;
    }

    public void setRequestid(Long requestid) {
        this.requestid = requestid;
    }

    public Long getCurrentnodeid() {
        return currentnodeid;
    }

    public void setCurrentnodeid(Long currentnodeid) {
        this.currentnodeid = currentnodeid;
    }

    public boolean isFlowToNextFreeNode() {
        return flowToNextFreeNode;
    }

    public void setFlowToNextFreeNode(boolean flowToNextFreeNode) {
        this.flowToNextFreeNode = flowToNextFreeNode;
    }

    public boolean isBranchMerge() {
        return isBranchMerge;
    }

    public void setBranchMerge(boolean branchMerge) {
        isBranchMerge = branchMerge;
    }

    public List<Long> getBranchNodeIds() {
        return branchNodeIds;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show through
     * getBranchNodeIds.
     */
    public void setBranchNodeIds(List<Long> branchNodeIds) {
        this.branchNodeIds = branchNodeIds;
    }
}

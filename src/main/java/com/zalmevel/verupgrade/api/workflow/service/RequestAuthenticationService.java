/*
 * Asks a remote workflow authorization service whether a user may view one workflow request, and
 * keeps the details of a granted check in a map that callers read afterwards. The user comes from
 * setUser when it has been called, otherwise from the current HR context. Each getRequestUserRight
 * call builds a new authInfo map, so getAuthInfo shows only the latest check. The prototype scope
 * gives every injection point its own instance, so the user and authInfo of one caller are not
 * seen by another.
 */
package com.zalmevel.verupgrade.api.workflow.service;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.common.constant.core.flow.OperateRemarkEnum;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.entity.core.flow.OperateEntity;
import com.zalmevel.workflow.common.entity.core.flow.RequestUserAuthorityDataEntity;
import com.zalmevel.workflow.common.entity.core.flow.RequestViewParamEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.WfpNodeEntity;
import com.zalmevel.workflow.core.api.rest.flow.WfcRequestAuthRest;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 工作流权限控制
 **/
@Component
@Scope("prototype")
public class RequestAuthenticationService {

    /**
     * Remote stub in the "workflow" group; its verifyRequest call decides the result of
     * getRequestUserRight.
     */
    @RpcReference(group = "workflow")
    private WfcRequestAuthRest WfcRequestAuthRest;
    @Autowired
    private HrmContextUtil hrmContextUtil;

    /**
     * Optional; while null, the current employee from hrmContextUtil is checked instead.
     */
    private User user;
    /**
     * Null until the first check; afterwards a new map is built per check.
     */
    private Map<String, Object> authInfo = null;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Null before any check, an empty map after a denied check, and node and operate data after a
     * granted one.
     */
    public Map<String, Object> getAuthInfo() {
        return authInfo;
    }

    /**
     * 判断E9用户是否可以查看该流程
     *
     * @param infoMap   参数集合
     * @param requestid 流程请求ID
     * @return 满足条件：true 否则：false
     */
    public boolean getRequestUserRight(Map<String, String> infoMap, Long requestid) {
        boolean canview = false;
        // Built before the remote call so that keys from an earlier check never appear in this
        // result.
        authInfo = new HashMap<>();

        // Holds the UID of the set user, or the employee id of the current user when none is set.
        long userid = 0;
        if (null != user) {
            userid = user.getUID();
        } else {
            SimpleEmployee currentUser = hrmContextUtil.getCurrentUser();
            userid = currentUser.getEmployeeId();
        }

        RequestViewParamEntity viewParam = new RequestViewParamEntity();
        viewParam.setRequestId(requestid);
        RequestUserAuthorityDataEntity reqAuthentity = WfcRequestAuthRest.verifyRequest(viewParam, userid);
        // Access is granted only when a result comes back, it allows viewing, and its auth type is
        // 30. In every other case this returns false and authInfo is left empty.
        if (reqAuthentity != null && reqAuthentity.isCanView() && reqAuthentity.getAuthType().getAuthType() == 30) {
            String takisremark = "";
            WfpNodeEntity wfpNodeEntity = reqAuthentity.getUserCurrentNode();
            WfpNodeType nodetype = wfpNodeEntity.getNodeType();
            // Falls back to 0 when the current node has no type.
            int e9nodetype = null != nodetype ? nodetype.getType() : 0;

            OperateRemarkEnum isemarkEnum = reqAuthentity.getIsRemark();
            OperateRemarkEnum preRemarkEnum = reqAuthentity.getPreIsRemark();
            // takisremark becomes "2" only for these six remark codes and stays an empty string
            // for any other code.
            if (isemarkEnum.getCode() == 10 || isemarkEnum.getCode() == 11 || isemarkEnum.getCode() == 130
                    || isemarkEnum.getCode() == 131 || isemarkEnum.getCode() == 140
                    || isemarkEnum.getCode() == 141) {
                takisremark = "2";
            }
            OperateEntity operateEntity = reqAuthentity.getCurrentOperate();
            // The group detail and agent keys are written only when there is a current operate.
            if (null != operateEntity) {
                // 获取该流转视图对应的动作组中的对应的动作信息Id
                long groupdetailid = reqAuthentity.getCurrentOperate().getOptGroupDetailId();
                // 代理类型 0: 无 1: 主动代理 2: 被动代理
                int agentType = reqAuthentity.getCurrentOperate().getAgentUserType();
                // 如果是主动代理的话 则记录代理流程进入者的id 如果是被动代理则记录被代理者的id
                long agentorByAgentId = reqAuthentity.getCurrentOperate().getBeAgentUserId();

                authInfo.put("groupdetailid", groupdetailid);
                authInfo.put("agentType", agentType);
                authInfo.put("agentorByAgentId", agentorByAgentId);
            }
            // istoManagePage is always 0 and handleforwardid always -1 for a granted check.
            authInfo.put("istoManagePage", 0);
            authInfo.put("nodeid", reqAuthentity.getUserCurrentNodeId());
            authInfo.put("nodetype", e9nodetype);
            authInfo.put("wfcurrrid", reqAuthentity.getCurrentOperateId());
            // preisremark holds the current remark code and isremarkForRM the previous one.
            authInfo.put("preisremark", isemarkEnum.getCode());
            authInfo.put("isremarkForRM", preRemarkEnum.getCode());
            authInfo.put("takisremark", takisremark);
            authInfo.put("handleforwardid", -1);// 被转发人ID
            // This is always true here, because the condition above already required isCanView.
            canview = reqAuthentity.isCanView();
        }

        return canview;
    }
}

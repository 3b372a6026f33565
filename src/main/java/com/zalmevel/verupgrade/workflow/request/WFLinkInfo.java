/*
 * Read-only lookups about a workflow request and its nodes, used when the flow needs facts at run
 * time. One query reads the request log table directly to test whether a log entry is the first
 * for its request; the others resolve the logged-in employee to a workflow user and pass that
 * user's id to the node service or the request authority service. Every method catches any
 * exception, logs it with the inputs, and returns a default instead: false, an empty string, 0L or
 * 0.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.hrm.util.Util;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeAttr;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.entity.core.flow.RequestUserAuthorityDataEntity;
import com.zalmevel.workflow.common.entity.core.flow.RequestViewParamEntity;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.core.api.rest.flow.WfcRequestAuthRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 流程特殊运行时需要获取的信息
 */
@Component
public class WFLinkInfo {

    @RpcReference(group = "workflow")
    private WfpNodeRest wfpNodeRest;

    /**
     * Shared by all methods to record the inputs that were in use when an exception was swallowed.
     */
    private static Logger logger = LoggerFactory.getLogger(WFLinkInfo.class);

    @RpcReference(group = "workflow")
    private WfcRequestAuthRest WfcRequestAuthRest;

    @Autowired
    private HrmContextUtil hrmContextUtil;

    /**
     * 是否为第一个节点OPT
     *
     * @param requestlogid
     * @return
     */
    public boolean isCreateOpt(Long requestlogid, Long requestid) {
        // Stays false when the query fails, finds no rows, or the first id differs.
        boolean flag = false;
        try {
            RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
            String id = "";
            // Ascending order puts the smallest log id first, and only that first row is read.
            String sql = "select id from wfc_requestlog where requestid=?  and delete_type=? and tenant_key=? order by id asc ";
            rs.executeForWf(sql, requestid, 0, HrmContextUtil.getCurrentTenantKey());
            if (rs.next()) {
                id = Util.null2String(rs.getString("ID"));
            }
            // Compares as text: with log ids 105 and 107 on the request, 105 gives "105" and
            // returns true, while 107 returns false; with no rows, "" never equals the text of a
            // number or "null".
            if (id.equalsIgnoreCase("" + requestlogid)) {
                flag = true;
            }
        } catch (Exception e) {
            logger.error("====isCreateOpt====requestLogId:" + requestlogid + "====requestid:" + requestid, e);
        }
        return flag;
    }

    /**
     * 获取节点的类型
     *
     * @param nodeid
     * @return
     */
    public String getNodeType(Long nodeid) {
        try {
            // The node lookup runs on behalf of the session user, not a caller-supplied id.
            SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();

            WeaUser weaUser = OrgUtil.transSimpleEmployee2WeaUser(simpleEmployee);
            long userId = weaUser.getUserId();
            String nodetype = "";

            // A null entity or a null node type leaves the result as an empty string.
            WfpNodeBaseEntity wfpNodeBaseEntity = wfpNodeRest.getNodeBaseById(nodeid, userId);

            if (null != wfpNodeBaseEntity) {
                WfpNodeType wfpNodeType = wfpNodeBaseEntity.getNodeType();
                if (null != wfpNodeType) {
                    // The node type's numeric type is returned in its decimal text form.
                    nodetype = String.valueOf(wfpNodeType.getType());
                }
            }
            return nodetype;
        } catch (Exception e) {
            logger.error("==WFLinkInfo>==getNodeType====nodeid:" + nodeid, e);
        }
        return "";
    }

    /**
     * 获取当前流程节点号
     *
     * @param requestid
     * @param userid
     * @return
     */
    public Long getCurrentNodeid(Long requestid, Long userid, int logintype) {
        // Returned as 0L when the authority result is null or any step throws.
        Long nodeid = 0L;
        try {
            SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();

            WeaUser weaUser = OrgUtil.transSimpleEmployee2WeaUser(simpleEmployee);
            long userId = weaUser.getUserId();

            RequestViewParamEntity viewParam = new RequestViewParamEntity();
            viewParam.setRequestId(requestid);

            // The authority check runs for the session user resolved from the HR context.
            RequestUserAuthorityDataEntity reqAuthentity = WfcRequestAuthRest.verifyRequest(viewParam, userId);
            if (null != reqAuthentity) {
                nodeid = reqAuthentity.getUserCurrentNodeId();
            }
        } catch (Exception e) {
            logger.error("==WFLinkInfo>==getCurrentNodeid====requestid:" + requestid
                    + "===userid：" + userid, e);
        }
        return nodeid;
    }

    /**
     * 获取流程创建节点号
     *
     * @param workflowID
     * @return
     */
    public Long getCreatNodeId(String workflowID) {
        Long nodeID = 0L;
        try {
            SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();

            WeaUser weaUser = OrgUtil.transSimpleEmployee2WeaUser(simpleEmployee);
            long userId = weaUser.getUserId();

            // The workflow id arrives as text and is converted to a long before the service call.
            long workflowId = Util.getLongValue(workflowID);
            WfpNodeBaseEntity wfpNodeBaseEntity = wfpNodeRest.getCreateNodeBaseInfo(workflowId, userId);
            // A workflow with no create node is logged and yields 0L, the same value returned on
            // an exception.
            if (wfpNodeBaseEntity == null) {
                logger.error("该审批流没有创建节点{}", "workflowId:" + workflowId + "===userId:" + userId);
            } else {
                nodeID = wfpNodeBaseEntity.getId();
            }
        } catch (Exception e) {
            logger.error("==WFLinkInfo>==getCreatNodeId====workflowID:" + workflowID, e);
        }
        return nodeID;
    }

    /**
     * 根据节点id查询节点属性
     *
     * @param nodeid
     * @return
     */
    public int getNodeAttribute(Long nodeid) {
        // 0 is returned when the node, its attribute, or the lookup itself is missing or fails, so
        // callers cannot tell those cases apart from an attribute code of 0.
        int nodeattribute = 0;
        try {
            SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();

            WeaUser weaUser = OrgUtil.transSimpleEmployee2WeaUser(simpleEmployee);
            long userId = weaUser.getUserId();

            WfpNodeBaseEntity wfpNodeBaseEntity = wfpNodeRest.getNodeBaseById(nodeid, userId);

            if (null != wfpNodeBaseEntity) {
                WfpNodeAttr wfpNodeAttr = wfpNodeBaseEntity.getNodeAttr();

                if (null != wfpNodeAttr) {
                    nodeattribute = wfpNodeAttr.getCode();
                }
            }
        } catch (Exception e) {
            logger.error("==WFLinkInfo>==getNodeAttribute====nodeid:" + nodeid, e);
        }
        return nodeattribute;
    }
}

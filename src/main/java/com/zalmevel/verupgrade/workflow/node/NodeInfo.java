/*
 * Resolves a path link by its id for the logged-in employee through a workflow RPC service, then
 * returns a fixed query condition fragment that is the same whatever the lookup finds.
 */
package com.zalmevel.verupgrade.workflow.node;

import com.zalmevel.common.elog.util.Util;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.link.WfpNodeLinkEntity;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeLinkRest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup of this bean its own instance.
 */
@Component
@Scope("prototype")
public class NodeInfo {
    /**
     * 通过Rpc远程引用来获取路径连线
     */
    @RpcReference(group = "workflow")
    private WfpNodeLinkRest wfpNodeLinkRest;
    @Autowired
    private HrmContextUtil hrmContextUtil;


    public String getConditionStr(String id) {

        // 字符串转换为long类型
        long linkId = Util.getLongValue(id);
        // 获取当前登录人员ID
        long userId = hrmContextUtil.getCurrentUser().getEmployeeId();
        // 通过路径连线ID获取连线信息
        WfpNodeLinkEntity wfpNodeLinkEntity = wfpNodeLinkRest.getLinkById(linkId, userId);
        // 判断连线信息是否存在
        if (null != wfpNodeLinkEntity) {
            // 获取连线中的条件属性
            wfpNodeLinkEntity.getConditionKey();
        }

        return " and  1=2 ";
    }
}

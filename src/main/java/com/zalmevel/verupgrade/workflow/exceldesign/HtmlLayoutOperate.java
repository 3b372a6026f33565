/*
 * Finds the layout a workflow node currently uses by asking the workflow RPC service for the
 * node's form relation on behalf of the current employee, returning -1 when no relation comes
 * back.
 */
package com.zalmevel.verupgrade.workflow.exceldesign;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.nodeformrelate.WfpNodeFormRelateEntity;
import com.zalmevel.workflow.common.util.DataTransUtil;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.NodeFormRelateRest;

import org.springframework.stereotype.Component;

/**
 * 模板相关
 */
@Component
public class HtmlLayoutOperate {
    @RpcReference(group = "workflow")
    private NodeFormRelateRest nodeFormRelateRest;

    /**
     * 获取节点当前生效的模板ID，未找到时返回-1
     * @return
     */
    public long getActiveHtmlLayout(long wfid,long nodeid,int layouttype) {
        // The relation is fetched by workflow id and node id with the current employee id;
        // layouttype is not passed on.
        WfpNodeFormRelateEntity nodeFormRelateEntity=nodeFormRelateRest.getNodeFormRelateByNodeIdAndWfId(wfid,nodeid, HrmContextUtil.getCurrentEmployeeId());
        if(nodeFormRelateEntity==null)
            return -1;
        // The layout id is converted to long by DataTransUtil.
        return DataTransUtil.getLongValue(nodeFormRelateEntity.getLayoutId());
    }


}

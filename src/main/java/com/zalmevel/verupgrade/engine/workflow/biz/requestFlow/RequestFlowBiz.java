/*
 * Sends a request back to an earlier node through the workflow reject service and reports the
 * outcome as a boolean. rejectToNode finds the acting employee, builds the reject parameters and
 * calls the remote service with an empty form payload. A null result, a false status or any
 * exception all become false.
 */
package com.zalmevel.verupgrade.engine.workflow.biz.requestFlow;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.form.dto.data.FormDataDto;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperationResultDto;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RequestFlowBiz {
    @Autowired
    private HrmCommonUtil hrmCommonUtil;

    private static Logger logger = LoggerFactory.getLogger(RequestFlowBiz.class);


    @RpcReference(group = "workflow")
    WfcRequestOperateRest wfcRequestOperateRest;

    /**
     * Returns true only when the service answers with a status of true. A null answer returns
     * false without logging, and a false status logs the result type and exception flow log first.
     */
    public boolean rejectToNode(Long requestid, Long workflowid, Long nodeid, String remark, Long rejectToNodeid, Long userid, int usertype, boolean needNodeAfterAction) {
        try {
            SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(Util.getLongValue(userid));

            WfcRequestOperateParamDataEntity wfcOperateData = new WfcRequestOperateParamDataEntity();
            wfcOperateData.setRequestId(requestid);//请求标识
            wfcOperateData.setWorkflowId(workflowid);//流程标识
            wfcOperateData.setRemark(remark);//意见
            wfcOperateData.setRejectType(0);
            wfcOperateData.setRejectToNodeId(rejectToNodeid);//打回到节点标识
            FormDataDto formDataDto = new FormDataDto();
            // A new, empty FormDataDto goes with the reject call.
            WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.rejectRequest(wfcOperateData, user, formDataDto);
            if (weaResult != null) {
                // getData() is dereferenced directly. If it is null, the exception is caught below
                // and the method returns false.
                if (weaResult.getData().isStatus()) {
                    WfcRequestOperationResultDto wfcRequestOperationResultDto = weaResult.getData();
                    String reuqestidNew = Util.null2String(wfcRequestOperationResultDto.getRequestId());

                } else {
                    logger.error("rejectToNode>>>error>>>{}", weaResult.getData().getResultType() + ">>>>>>>" + weaResult.getData().getExceptionFlowLog());
                    return false;
                }
            } else {
                return false;
            }


        } catch (Exception e) {
            // Any failure, including one from the employee lookup or from the remote call, is
            // logged with its stack trace and reported as false.
            logger.error("rejectToNode>>>>>>", e);
            return false;
        }
        return true;
    }
}

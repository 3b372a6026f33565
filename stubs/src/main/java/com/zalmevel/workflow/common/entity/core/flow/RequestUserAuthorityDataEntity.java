// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.flow.RequestUserAuthorityDataEntity: a user's right on a request and his place in it.
package com.zalmevel.workflow.common.entity.core.flow;

import com.zalmevel.workflow.common.constant.core.flow.OperateRemarkEnum;
import com.zalmevel.workflow.common.constant.core.flow.RequestAuthTypeEnum;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.WfpNodeEntity;
import lombok.Data;

@Data
public class RequestUserAuthorityDataEntity {
    private boolean canView;
    private RequestAuthTypeEnum authType;
    private WfpNodeEntity userCurrentNode;
    private Long userCurrentNodeId;
    private OperateRemarkEnum isRemark;
    private OperateRemarkEnum preIsRemark;
    private OperateEntity currentOperate;
    private Long currentOperateId;
}

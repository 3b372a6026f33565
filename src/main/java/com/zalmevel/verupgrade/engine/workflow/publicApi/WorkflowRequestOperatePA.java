package com.zalmevel.verupgrade.engine.workflow.publicApi;

import com.zalmevel.verupgrade.engine.workflow.entity.publicApi.PAResponseEntity;
import com.zalmevel.verupgrade.engine.workflow.entity.publicApi.ReqOperateRequestEntity;
import com.zalmevel.verupgrade.hrm.User;

public interface WorkflowRequestOperatePA {
    /**
     * 创建流程
     * @param currentUser
     * @param createRequestEntity
     * @return
     */
    public PAResponseEntity doCreateRequest(User currentUser, ReqOperateRequestEntity createRequestEntity);
    
    /**
     * 提交流程
     * @param currentUser
     * @param createRequestEntity
     * @return
     */
    public PAResponseEntity submitRequest(User currentUser, ReqOperateRequestEntity createRequestEntity);

    /**
     * 驳回流程
     * @param currentUser
     * @param createRequestEntity
     * @return
     */
    public PAResponseEntity rejectRequest(User currentUser, ReqOperateRequestEntity createRequestEntity);
}

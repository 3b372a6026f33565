package com.zalmevel.verupgrade.mobile.webservices.workflow;

import com.zalmevel.verupgrade.workflow.webservices.WorkflowRequestInfo;

import java.util.Map;

/**
 * Ids are int in getWorkflowRequest but Long in the create, submit and save methods.
 */
public abstract interface WorkflowService {
    /**
     *
     * @param requestId
     *            每张表单对应的唯一id
     * @param userId
     *            操作人信息
     * @param workflowId
     *            流程id
     * @return 请求中某张表单的信息
     */
    WorkflowRequestInfo getWorkflowRequest(int requestId, int userId, int workflowId);

    /**
     * @param workflowRequestInfo 请求中含有明细表的请求信息
     * @param userId   流程创建人信息
     * @param workflowId 流程id
     * @param requestName 流程名称
     * @param cookie
     * @param otherPara 非流程表单数据
     */
   String submitWorkflowRequest(WorkflowRequestInfo workflowRequestInfo, Long userId,Long workflowId,String requestName,String cookie,Map<String,String> otherPara);
    /**
     * Same as the overload above, without the extra non-form parameters.
     */
    String submitWorkflowRequest(WorkflowRequestInfo workflowRequestInfo, Long userId, Long workflowId, String requestName,String cookie);


    /**
     * Takes the same inputs as the five-argument submit overload.
     */
    String saveWorkflowRequest(WorkflowRequestInfo wfrif, Long userid, Long wfid, String requestname, String cookie);

    /**
     * Overloads differ only in the extra boundary string or in a props map of non-form data.
     */
    String doCreateWorkflowRequest(WorkflowRequestInfo wfrif, Long creater,
                                   String cookie, String familyname);

    String doCreateWorkflowRequest(WorkflowRequestInfo wfrif, Long creater,
                                   String cookie, String familyname, String boundary);


    /**
     * @param wfrif 请求中含有明细表的请求信息
     * @param creater   流程创建人信息
     * @param cookie
     * @param boundary
     * @param props 非流程表单数据
     */
    public String doCreateWorkflowRequest(WorkflowRequestInfo wfrif, Long creater, String cookie, String boundary, Map<String, String> props);


}

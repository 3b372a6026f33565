/*
 * Answers the three request-count queries of WorkflowRequestTodoPA by forwarding them to a remote
 * workflow list service. Each method looks up the employee record from the user's UID and converts
 * the string condition map with WorkflowRequestUtil. It then calls the matching remote count
 * method and returns the count held in the result's data. The all and to-be-read counts turn any
 * failure into a logged error and a 0 result, while the to-do count lets failures reach the
 * caller.
 */
package com.zalmevel.verupgrade.engine.workflow.publicApi.impl;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.engine.workflow.publicApi.WorkflowRequestTodoPA;
import com.zalmevel.verupgrade.engine.workflow.util.WorkflowRequestUtil;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.common.entity.list.api.RequestListConditionApiEntity;
import com.zalmevel.workflow.common.entity.list.api.publicapi.RequestCountInfoPAEntity;
import com.zalmevel.workflow.list.api.rest.publicapi.WflRequestListRest;

import java.util.Map;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 外部提供流程的接口实现类
 *
 */
@Component
public class WorkflowRequestListPAImpl implements WorkflowRequestTodoPA {
	@Autowired
	private WorkflowRequestUtil workflowRequestUtil;
	
	/**
	 * The remote service in the workflow group that supplies all three counts; the other two
	 * fields are local Spring beans.
	 */
	@RpcReference(group = "workflow")
	private WflRequestListRest wflRequestListRest;
	
	@Autowired
	private HrmCommonUtil hrmCommonUtil;
	
	private static Logger logger = LoggerFactory.getLogger(WorkflowRequestListPAImpl.class);
	
	/**
	 * 新版流程中心
	 * 通过查询条件获取流程请求
	 * @param user
	 * @param conditions
	 * @return
	 */
	@Override
	public long getAllWorkflowRequestCount(User user, Map<String,String> conditions,boolean isMergeShow,boolean isNeedOs) {
		// Remains 0 if the remote result is null or if any step below throws.
		long count = 0;
		try{
			SimpleEmployee simpleEmployee = hrmCommonUtil.getSimpleEmployee(user.getUID());
			RequestListConditionApiEntity conditionEntity = workflowRequestUtil.getRequestListConditionApiEntity(conditions);
			WeaResult<RequestCountInfoPAEntity> weaResult = wflRequestListRest.getAllWorkflowRequestCount(simpleEmployee,conditionEntity);
			// Only a null result is checked here. A result whose data is null throws a
			// NullPointerException on getCount, and the catch turns that into a logged 0.
			if(null != weaResult){
				RequestCountInfoPAEntity requestCountInfoPAEntity = weaResult.getData();
				count = requestCountInfoPAEntity.getCount();
			}
		}catch (Exception e) {
			logger.error("getAllWorkflowRequestCount>>>>>>",e);
      	}
		return count;
	}
	
	/**
	 * 新版流程中心
	 * 通过查询条件获取待阅相关流程请求
	 * @param user
	 * @param conditions
	 * @return
	 */
	@Override
	public long getToBeReadWorkflowRequestCount(User user, Map<String,String> conditions,boolean isMergeShow,boolean isNeedOs) {
		long count = 0;
		try{
			// Same steps as the total count, differing only in the remote method called.
			SimpleEmployee simpleEmployee = hrmCommonUtil.getSimpleEmployee(user.getUID());
			RequestListConditionApiEntity conditionEntity = workflowRequestUtil.getRequestListConditionApiEntity(conditions);
			WeaResult<RequestCountInfoPAEntity> weaResult = wflRequestListRest.getToBeReadWorkflowRequestCount(simpleEmployee,conditionEntity);
			if(null != weaResult){
				RequestCountInfoPAEntity requestCountInfoPAEntity = weaResult.getData();
				count = requestCountInfoPAEntity.getCount();
			}
		}catch (Exception e) {
			logger.error("getToBeReadWorkflowRequestCount>>>>>>",e);
		}
		return count;
	}
	
	/**
	 * 新版流程中心
	 * 通过查询条件获取待办相关流程请求
	 * @param user
	 * @param conditions
	 * @return
	 */
	@Override
	public long getToDoWorkflowRequestCount(User user, Map<String,String> conditions,boolean isMergeShow,boolean isNeedOs) {
		// Runs outside any try block, so a null user, a failed lookup or a remote error reaches
		// the caller instead of producing 0.
		SimpleEmployee simpleEmployee = hrmCommonUtil.getSimpleEmployee(user.getUID());
		long todo_count = 0;
		RequestListConditionApiEntity conditionEntity = workflowRequestUtil.getRequestListConditionApiEntity(conditions);
    	WeaResult<RequestCountInfoPAEntity> weaResult = wflRequestListRest.getToDoWorkflowRequestCount(simpleEmployee,conditionEntity);
    	// A null result gives 0, but a non-null result with null data throws on the next line.
    	if(null != weaResult){
    		RequestCountInfoPAEntity requestCountInfoPAEntity = weaResult.getData();
    		todo_count = requestCountInfoPAEntity.getCount();
    	}
		return todo_count;
	}
}

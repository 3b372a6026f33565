package com.zalmevel.verupgrade.engine.workflow.publicApi;

import com.zalmevel.verupgrade.hrm.User;

import java.util.Map;

/**
 * 外部应用流程的接口
 *
 *
 */
public interface WorkflowRequestTodoPA {
	
	/**
	 * 新版流程中心
	 * 通过查询条件获取流程请求
	 * @param user
	 * @param conditions
	 * @return
	 */
	public long getAllWorkflowRequestCount(User user,Map<String,String> conditions,boolean isMergeShow,boolean isNeedOs);
	
	/**
	 * 新版流程中心
	 * 通过查询条件获取待阅相关流程请求
	 * @param user
	 * @param conditions
	 * @return
	 */
	public long getToBeReadWorkflowRequestCount(User user,Map<String,String> conditions,boolean isMergeShow,boolean isNeedOs);
	
	/**
	 * 新版流程中心
	 * 通过查询条件获取待办相关流程请求
	 * @param user
	 * @param conditions
	 * @return
	 */
	public long getToDoWorkflowRequestCount(User user,Map<String,String> conditions,boolean isMergeShow,boolean isNeedOs);
	
}

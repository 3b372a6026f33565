/*
 * Declares a JAX-WS service endpoint interface that publishes workflow request operations over
 * SOAP: paged request lists in several categories, single-request reads and logs, submit, forward,
 * create, delete and a few mobile helpers. Each list operation has a matching count operation that
 * takes the same userId and filter arguments but no pageIndex, pageSize or requestType. Every
 * method carries @WebMethod with an explicit operationName and action, so the wire contract rests
 * on those strings rather than the Java method names. Parameters have no @WebParam, so JAX-WS
 * names them positionally (arg0, arg1, ...) in the WSDL, and renaming a Java parameter does not
 * change the wire format.
 */
package com.zalmevel.verupgrade.workflow.webservices;

import javax.jws.WebMethod;
import javax.jws.WebService;
import com.zalmevel.verupgrade.mobile.webservices.workflow.WorkflowBaseInfo;

/**
 * 描述：提供流程相关的对外接口
 */
@WebService
public interface WorkflowService {

	/**
	 * ========================================= 
	 * Function: getToDoWorkflowRequestList
	 * 获取待办事宜流程列表
	 * @param pageIndex 当前第几页
	 * @param pageSize	每页显示条数
	 * @param requestType	类型,默认传0
	 * @param userId	用户id
	 * @param param 查询条件 ,目前传null
	 * @return WorkflowRequestInfo[] 待办流程列表
	 * 以下方法同此方法,只有操作者类型诸如OFS之分.跟操作者有关.传入0时同此方法.
	 * =========================================
	 */
	@WebMethod(operationName = "getToDoWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getToDoWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getToDoWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param);
	/**
	 * Same arguments as getToDoWorkflowRequestList plus a trailing boolean OS. The distinct
	 * operationName keeps the two Java signatures as separate WSDL operations, so changing either
	 * name string breaks clients that call it.
	 */
	@WebMethod(operationName = "getToDoWorkflowRequestList4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getToDoWorkflowRequestList4OS")
	public abstract WorkflowRequestInfo[] getToDoWorkflowRequestList4OS(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param,boolean OS);
	/**
	 * Count partner of the to-do list: it drops the paging arguments and requestType, so one call
	 * covers all pages. userId is a boxed Long and can arrive as null, unlike the int and boolean
	 * arguments.
	 */
	@WebMethod(operationName = "getToDoWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getToDoWorkflowRequestCount")
	public abstract int getToDoWorkflowRequestCount(Long userId,
			String[] param);
	/**
	 * Count partner of getToDoWorkflowRequestList4OS, taking the same userId, param and OS values
	 * as that list but no paging arguments.
	 */
	@WebMethod(operationName = "getToDoWorkflowRequestCount4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getToDoWorkflowRequestCount4OS")
	public abstract int getToDoWorkflowRequestCount4OS(Long userId,
			String[] param,boolean OS);

	/**
	 * ========================================= 
	 * Function: getCCWorkflowRequestList
	 * 获取抄送事宜流程列表
	 * @param pageIndex 当前第几页
	 * @param pageSize	每页显示条数
	 * @param requestType	类型,默认传0
	 * @param userId	用户id
	 * @param param 查询条件 ,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getCCWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getCCWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getCCWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param);
	/**
	 * Copied-to list with the extra boolean OS; it follows the same pattern as the to-do 4OS
	 * variant, with its own operationName and action.
	 */
	@WebMethod(operationName = "getCCWorkflowRequestList4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getCCWorkflowRequestList4OS")
	public abstract WorkflowRequestInfo[] getCCWorkflowRequestList4OS(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param,boolean OS);
	/**
	 * Count of copied-to requests for userId and param; it has no paging arguments and no
	 * requestType.
	 */
	@WebMethod(operationName = "getCCWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getCCWorkflowRequestCount")
	public abstract int getCCWorkflowRequestCount(Long userId,
			String[] param);
	/**
	 * Count partner of getCCWorkflowRequestList4OS, with the trailing boolean OS carried over from
	 * the list.
	 */
	@WebMethod(operationName = "getCCWorkflowRequestCount4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getCCWorkflowRequestCount4OS")
	public abstract int getCCWorkflowRequestCount4OS(Long userId,
			String[] param,boolean OS);
	
	/**
	 * ========================================= 
	 * Function: getHendledWorkflowRequestList
	 * 获取归档流程
	 * @param pageIndex
	 * @param pageSize
	 * @param requestType 类型,默认传0
	 * @param userId
	 * @param param 查询条件 ,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getHendledWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getHendledWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getHendledWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param);
	/**
	 * The variant suffix here is 4Ofs, not the 4OS used by the to-do, copied-to, processed and
	 * own-request variants. Clients must use this exact spelling in both the operation name and
	 * the SOAPAction.
	 */
	@WebMethod(operationName = "getHendledWorkflowRequestList4Ofs", action = "urn:weaver.workflow.webservices.WorkflowService.getHendledWorkflowRequestList4Ofs")
	public abstract WorkflowRequestInfo[] getHendledWorkflowRequestList4Ofs(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param,boolean OS);
	/**
	 * The Hendled spelling is part of the published operation name. Renaming the Java method keeps
	 * the wire contract only if operationName and action stay unchanged.
	 */
	@WebMethod(operationName = "getHendledWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getHendledWorkflowRequestCount")
	public abstract int getHendledWorkflowRequestCount(Long userId,
			String[] param);
	/**
	 * Count partner of getHendledWorkflowRequestList4Ofs, again with the 4Ofs suffix and a boolean
	 * named OS.
	 */
	@WebMethod(operationName = "getHendledWorkflowRequestCount4Ofs", action = "urn:weaver.workflow.webservices.WorkflowService.getHendledWorkflowRequestCount4Ofs")
	public abstract int getHendledWorkflowRequestCount4Ofs(Long userId,
			String[] param,boolean OS);
	
	/**
	 * ========================================= 
	 * Function: getDoingWorkflowRequestList
	 * 获取办理中的事宜流程列表
	 * @param pageIndex 当前第几页
	 * @param pageSize	每页显示条数
	 * @param requestType	类型,默认传0
	 * @param userId	用户id
	 * @param param 查询条件 ,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getDoingWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getDoingWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getDoingWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param ,boolean lastFlag);
	
	/**
	 * Unlike the to-do and copied-to groups, this category has no separate OS variant; it takes a
	 * boolean lastFlag instead. The count takes lastFlag as the list does, so a client pairing the
	 * two passes the same value to both.
	 */
	@WebMethod(operationName = "getDoingWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getDoingWorkflowRequestCount")
	public abstract int getDoingWorkflowRequestCount(Long userId,
			String[] param ,boolean lastFlag);
	
	/**
	 * ========================================= 
	 * Function: getToBeReadWorkflowRequestList
	 * 获取办结事宜
	 * @param pageIndex 当前第几页
	 * @param pageSize	每页显示条数
	 * @param requestType	类型,默认传0
	 * @param userId	用户id
	 * @param param 查询条件 ,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getToBeReadWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getToBeReadWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getToBeReadWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param,boolean lastFlag);
	
	/**
	 * Count for the same category as getToBeReadWorkflowRequestList, carrying that method's
	 * lastFlag argument but none of its paging arguments.
	 */
	@WebMethod(operationName = "getToBeReadWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getToBeReadWorkflowRequestCount")
	public abstract int getToBeReadWorkflowRequestCount(Long userId,
			String[] param,boolean lastFlag);
	
	/**
	 * ========================================= 
	 * Function: getBeRejectWorkflowRequestList
	 * 获取被退回流程列表
	 * @param pageIndex 当前第几页
	 * @param pageSize	每页显示条数
	 * @param requestType	类型,默认传0
	 * @param userId	用户id
	 * @param param 查询条件 ,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getBeRejectWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getBeRejectWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getBeRejectWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param);
	/**
	 * Count for rejected requests; this category has a single list and a single count and no
	 * boolean variant.
	 */
	@WebMethod(operationName = "getBeRejectWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getBeRejectWorkflowRequestCount")
	public abstract int getBeRejectWorkflowRequestCount(Long userId,
			String[] param);
	/**
	 * ========================================= 
	 * Function: getForwardWorkflowRequestList
	 * 获取转发的流程列表
	 * @param pageIndex 当前第几页
	 * @param pageSize	每页显示条数
	 * @param requestType	类型,默认传0
	 * @param userId	用户id
	 * @param param 查询条件 ,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getForwardWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getForwardWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getForwardWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param);
	/**
	 * Count for forwarded requests, taking userId and param as getForwardWorkflowRequestList does
	 * but no paging arguments.
	 */
	@WebMethod(operationName = "getForwardWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getForwardWorkflowRequestCount")
	public abstract int getForwardWorkflowRequestCount(Long userId,
			String[] param);
	
	/**
	 * ========================================= 
	 * Function: getProcessedWorkflowRequestList
	 * 获取已办中同层流程
	 * @param pageIndex 当前第几页
	 * @param pageSize	毎页显示条数
	 * @param requestType 类型,默认传0
	 * @param userId	用户id
	 * @param param	查询条件,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getProcessedWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getProcessedWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getProcessedWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param);
	/**
	 * The trailing boolean here is named flag rather than OS. Because wire names are positional,
	 * the name difference has no effect on the SOAP message.
	 */
	@WebMethod(operationName = "getProcessedWorkflowRequestList4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getProcessedWorkflowRequestList4OS")
	public abstract WorkflowRequestInfo[] getProcessedWorkflowRequestList4OS(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param,boolean flag);
	/**
	 * Count partner of getProcessedWorkflowRequestList, with the paging arguments and requestType
	 * removed.
	 */
	@WebMethod(operationName = "getProcessedWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getProcessedWorkflowRequestCount")
	public abstract int getProcessedWorkflowRequestCount(Long userId,
			String[] param);
	/**
	 * Count partner of getProcessedWorkflowRequestList4OS, passing the same boolean flag as the
	 * list.
	 */
	@WebMethod(operationName = "getProcessedWorkflowRequestCount4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getProcessedWorkflowRequestCount4OS")
	public abstract int getProcessedWorkflowRequestCount4OS(Long userId,
			String[] param,boolean flag);
	
	/**
	 * ========================================= 
	 * Function: getMyWorkflowRequestList
	 * 获取用户创建的流程列表
	 * @param pageIndex 当前第几页
	 * @param pageSize 
	 * @param requestType 类型,默认传0
	 * @param userId
	 * @param param	查询条件,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getMyWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getMyWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getMyWorkflowRequestList(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param);
	/**
	 * Variant of getMyWorkflowRequestList with a trailing boolean flag. It follows the same list
	 * and count pairing as the other 4OS operations.
	 */
	@WebMethod(operationName = "getMyWorkflowRequestList4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getMyWorkflowRequestList4OS")
	public abstract WorkflowRequestInfo[] getMyWorkflowRequestList4OS(
			int pageIndex, int pageSize,int requestType, Long userId,
			String[] param,boolean flag);
	/**
	 * Count of the user's own requests for the same userId and param as getMyWorkflowRequestList.
	 */
	@WebMethod(operationName = "getMyWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getMyWorkflowRequestCount")
	public abstract int getMyWorkflowRequestCount(Long userId,
			String[] param);
	/**
	 * Count partner of getMyWorkflowRequestList4OS, taking the same boolean flag.
	 */
	@WebMethod(operationName = "getMyWorkflowRequestCount4OS", action = "urn:weaver.workflow.webservices.WorkflowService.getMyWorkflowRequestCount4OS")
	public abstract int getMyWorkflowRequestCount4OS(Long userId,
			String[] param,boolean flag);
	/**
	 * ========================================= 
	 * Function: getAllWorkflowRequestCount 
	 * 获取所有的流程列表(无权限校验)
	 * @param pageIndex
	 * @param pageSize
	 * @param requestType 类型,默认传0
	 * @param userId
	 * @param params 查询条件 ,目前传null
	 * =========================================
	 */
	@WebMethod(operationName = "getAllWorkflowRequestCount", action = "urn:weaver.workflow.webservices.WorkflowService.getAllWorkflowRequestCount")
	public abstract int getAllWorkflowRequestCount(Long userId,
			String[] param);
	/**
	 * The filter array is named params here and param in the count above. Since wire names are
	 * positional, both operations still receive it as their last argument of that type.
	 */
	@WebMethod(operationName = "getAllWorkflowRequestList", action = "urn:weaver.workflow.webservices.WorkflowService.getAllWorkflowRequestList")
	public abstract WorkflowRequestInfo[] getAllWorkflowRequestList(
			int pageIndex, int pageSize,int requestType,Long userId, String[] params);
	
	
	/**
	 * ========================================= 
	 * Function: 获取指定流程基本信息及表单内容
	 * @param requestId 流程请求Id
	 * @param userId 请求用户Id
	 * @param workflowId 流程类型Id
	 * @return WorkflowRequestInfo 指定流程相关信息
	 * =========================================
	 */
	@WebMethod(operationName = "getWorkflowRequest", action = "urn:weaver.workflow.webservices.WorkflowService.getWorkflowRequest")
	public abstract WorkflowRequestInfo getWorkflowRequest(Long requestId, Long userId,Long workflowId);
	/**
	 * 
	 * @param requestId	流程请求Id
	 * @param userId  请求用户id
	 * @param workflowId  流程类型Id
	 * @param nodeType  当前流程节点所处(0:创建,1: 审批,2:归档)
	 * @return
	 */
	@WebMethod(operationName = "getWorkflowRequest4split", action = "urn:weaver.workflow.webservices.WorkflowService.getWorkflowRequest4split")
	public abstract WorkflowRequestInfo getWorkflowRequest4split(Long requestId, Long userId,Long workflowId,int nodeType);
	
	
	/**
	 * ========================================= 
	 * Function: 获取指定流程操作日志
	 * @param lastId 数据库最后一次操作id -->页面用
	 * @param requestId 请求id
	 * @return
	 * =========================================
	 */
	@WebMethod(operationName = "getWorkflowRequestLogs", action = "urn:weaver.workflow.webservices.WorkflowService.getWorkflowRequestLogs")
	public abstract WorkflowRequestLog[] getWorkflowRequestLogs(String lastId, String logType,
			Long requestId,int pageIndex,int perpagesize) throws Exception;
	
	
	/**
	 * ========================================= 
	 * Function: 流程提交
	 * @param requestInfo 流程相关信息
	 * @param userId 用户id
	 * @param workflowId 流程类型Id
	 * @param remark 留言信息
	 * @return
	 * =========================================
	 */
	@WebMethod(operationName = "submitWorkflowRequest", action = "urn:weaver.workflow.webservices.WorkflowService.submitWorkflowRequest")
	public abstract String submitWorkflowRequest(
			WorkflowRequestInfo requestInfo, Long userId,
			Long workflowId,String remark,String IsNextFlow);
	
	
	/**
	 * ========================================= 
	 * Function: 流程转发
	 * @param requestId 流程id
	 * @param remark 留言信息
	 * @param forwardUser 转发人(多个用,隔开)
	 * @param userId 用户名id
	 * @param workflowName  流程主题
	 * =========================================
	 */
	@WebMethod(operationName = "forwardWorkflowRequest", action = "urn:weaver.workflow.webservices.WorkflowService.forwardWorkflowRequest")            
	public abstract String forwardWorkflowRequest(Long requestId,String remark, String forwardUser, Long userId,
			String workflowName);
	/**
	 * ======================================================
	 * 以下是移动端接口
	 * ======================================================
	*/	
	@WebMethod(operationName = "getCreateWorkflowList", action = "urn:weaver.workflow.webservices.WorkflowService.getCreateWorkflowList")
	public abstract WorkflowBaseInfo[] getCreateWorkflowList(int pageIndex, int pageSize,int requestType, Long userId,Long workflowTypeId,String[] params);
	
	/**
	 * Count partner of getCreateWorkflowList; it keeps workflowTypeId but drops pageIndex,
	 * pageSize and requestType.
	 */
	@WebMethod(operationName = "getCreateWorkflowCount", action = "urn:weaver.workflow.webservices.WorkflowService.getCreateWorkflowCount")
	public abstract int getCreateWorkflowCount(Long userId,Long workflowTypeId,String[] params);
	
	/**
	 * Returns WorkflowBaseInfo from the mobile package, like getCreateWorkflowList, rather than
	 * WorkflowRequestInfo. It has no workflowTypeId argument, unlike that list.
	 */
	@WebMethod(operationName = "getCreateWorkflowTypeList", action = "urn:weaver.workflow.webservices.WorkflowService.getCreateWorkflowTypeList")
	public abstract WorkflowBaseInfo[] getCreateWorkflowTypeList(int pageIndex, int pageSize,int requestType, Long userId,String[] params);
	
	/**
	 * Count partner of getCreateWorkflowTypeList, taking only userId and the params filter.
	 */
	@WebMethod(operationName = "getCreateWorkflowTypeCount", action = "urn:weaver.workflow.webservices.WorkflowService.getCreateWorkflowTypeCount")
	public abstract int getCreateWorkflowTypeCount(Long userId, String[] params);
	
	/**
	 * Returns one WorkflowRequestInfo chosen by userId and workflowId. It takes no requestId,
	 * unlike getWorkflowRequest, which needs all three identifiers.
	 */
	@WebMethod(operationName = "getCreateWorkflowRequestInfo", action = "urn:weaver.workflow.webservices.WorkflowService.getCreateWorkflowRequestInfo")
	public abstract WorkflowRequestInfo getCreateWorkflowRequestInfo(Long userId,Long workflowId);
	
	/**
	 * Takes a nodeId and no userId, whereas doCreateRequest below takes a userId and no nodeId.
	 * Callers choose the operation by which of these identifiers they hold.
	 */
	@WebMethod(operationName = "doCreateWorkflowRequest", action = "urn:weaver.workflow.webservices.WorkflowService.doCreateWorkflowRequest")
	public abstract String doCreateWorkflowRequest(WorkflowRequestInfo requestInfo, Long nodeId);
	
	/**
	 * Every argument, including userId, is passed as a String and the result also comes back as a
	 * String, so any numeric parsing happens in the implementation.
	 */
	@WebMethod(operationName = "getLeaveDays", action = "urn:weaver.workflow.webservices.WorkflowService.getLeaveDays")
	public abstract String getLeaveDays(String fromTime, String fromMinute, String toTime, String toMinute, String userId);
	/**
	 * Takes an array of request ids and a String userId and returns a String array. Both sides of
	 * this exchange use strings rather than the Long ids used elsewhere.
	 */
	@WebMethod(operationName = "getWorkflowNewFlag", action = "urn:weaver.workflow.webservices.WorkflowService.getWorkflowNewFlag")
	public abstract String[] getWorkflowNewFlag(String []requestIds,String userId);
	
    /**
     * Returns a boolean result. The second argument is named wfid even though it is a Long like
     * the requestId arguments of other operations.
     */
    @WebMethod(operationName = "deleteRequest", action = "urn:weaver.workflow.webservices.WorkflowService.deleteRequest")
	public boolean deleteRequest(Long userId,Long wfid);
	@WebMethod(operationName = "writeWorkflowReadFlag", action = "urn:weaver.workflow.webservices.WorkflowService.writeWorkflowReadFlag")
	public void writeWorkflowReadFlag(String userId,String wfid);
	/**
	 * Takes the same argument types in the same order as forwardWorkflowRequest; only the last
	 * String is named workflowTitle instead of workflowName. It is a separate SOAP operation with
	 * its own action.
	 */
	@WebMethod(operationName = "forward2WorkflowRequest", action = "urn:weaver.workflow.webservices.WorkflowService.forward2WorkflowRequest")            
	public String forward2WorkflowRequest(Long requestId,String remark, String forwardUser, Long userId,String workflowTitle);
	/**
	 * Takes the request and user ids plus free text in org_content and returns a String. There is
	 * no remark argument here, unlike the forward operations.
	 */
	@WebMethod(operationName = "givingOpinions", action = "urn:weaver.workflow.webservices.WorkflowService.givingOpinions")            
	public String givingOpinions(Long requestId,Long userId,String org_content);
	/**
	 * Takes only the request and user identifiers and returns a String. No remark or other content
	 * is sent with it.
	 */
	@WebMethod(operationName = "doForceOver", action = "urn:weaver.workflow.webservices.WorkflowService.doForceOver")            
	public String doForceOver(Long requestId,Long userId);
	
	/**
	 * The action string ends in getUserid, with a lower-case i, while operationName is getUserId.
	 * Clients that set the SOAPAction header must copy the action value exactly as written.
	 */
	@WebMethod(operationName = "getUserId", action = "urn:weaver.workflow.webservices.WorkflowService.getUserid")            
	public String getUserId(String loginId, String md5password);

	/**
	 * Takes a full WorkflowRequestInfo together with the acting userId and returns a String.
	 * Compare doCreateWorkflowRequest, which takes a nodeId instead of the user.
	 */
	@WebMethod(operationName = "doCreateRequest", action = "urn:weaver.workflow.webservices.WorkflowService.doCreateRequest")            
	public String doCreateRequest(WorkflowRequestInfo requestInfo, Long userId);
	/**
	 * Takes the user id as a String rather than a Long and returns a single String instead of a
	 * typed array of requests.
	 */
	@WebMethod(operationName = "getTodoData", action = "urn:weaver.workflow.webservices.WorkflowService.getTodoData")            
	public String getTodoData(String userId);
}

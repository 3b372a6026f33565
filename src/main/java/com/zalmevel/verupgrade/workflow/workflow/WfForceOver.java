/*
 * Force-archives workflow requests through the workflow operate REST service, and also reports
 * whether a request is archived and whether a user operates on it. Callers set the remark,
 * location, attachment ids and related document and request ids on the instance first. doForceOver
 * then builds one parameter entity from those fields. The location becomes locationData, the
 * attachment ids become attachments, and the related ids become a Comment relevance list named
 * through getDocName and getRequestName. The entity goes to mandatoryArchiving once for each
 * request id, and the prototype scope gives each lookup from the Spring context its own set of
 * these fields.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.domain.comment.Comment;
import com.zalmevel.teams.domain.relevance.SimpleRelevance;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.teams.security.context.TenantContext;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.HrmUserVarify;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.request.RequestComInfo;
import com.zalmevel.workflow.common.constant.core.flow.RequestFlowStatusEnum;
import com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 强制归档
*/
@Component
@Scope("prototype")
public class WfForceOver {
	
	// 文档相关rpc接口类
	@RpcReference
	DocClientService docClientService;
	
	/**
	 * Used by getRequestName to read the name of a related workflow request.
	 */
	@Autowired
	RequestComInfo requestComInfo;
	
	// 位置信息，逗号分隔，第2~4项依次为经度、纬度、地址
	private String remarkLocation = "" ;

	public String getRemarkLocation() {
		return remarkLocation;
	}

	public void setRemarkLocation(String remarkLocation) {
		this.remarkLocation = remarkLocation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAnnexdocids() {
		return annexdocids;
	}

	public void setAnnexdocids(String annexdocids) {
		this.annexdocids = annexdocids;
	}

	public String getSigndocids() {
		return signdocids;
	}

	public void setSigndocids(String signdocids) {
		this.signdocids = signdocids;
	}

	public String getSignworkflowids() {
		return signworkflowids;
	}

	public void setSignworkflowids(String signworkflowids) {
		this.signworkflowids = signworkflowids;
	}

	/**
	 * Copied into the entity's remark as is, so it is null when setRemark was never called.
	 */
	private String remark;
	
	/**
	 * Passed unchanged as the attachments parameter, but only when not blank.
	 */
	private String annexdocids;
	
	/**
	 * Comma-separated document ids; each becomes a relevance with module document.
	 */
	private String signdocids;
	
	/**
	 * Comma-separated request ids; each becomes a relevance with module workflow.
	 */
	private String signworkflowids;
	
	// 工作流相关rest接口类
    @RpcReference
    WfcGetRequestDataRest wfcGetRequestDataRest;
    
    /**
     * Serves both isNodeOperator and the mandatoryArchiving calls in doForceOver.
     */
    @RpcReference(group = "workflow")
    WfcRequestOperateRest wfcRequestOperateRest;
    
    /**
     * Turns the caller's User UID into the SimpleEmployee sent as the archiving operator.
     */
    @Autowired
    HrmCommonUtil hrmCommonUtil;

    
	/**
	 * 判断流程是否归档
	 * @param requestid
	 * @return
	 */
	public boolean isOver(long requestid) {
		// Base data is read for the current tenant; when none comes back the request counts as not
		// archived.
		WfcRequestBaseDataEntity wfcRequestBaseDataEntity = wfcGetRequestDataRest.getRequestBaseData(requestid, TenantContext.getCurrentTenantKey());
		if (wfcRequestBaseDataEntity == null) {
			return false;
		}
		int flowStatusCode = wfcRequestBaseDataEntity.getFlowStatusCode();
		RequestFlowStatusEnum flowStatus = RequestFlowStatusEnum.getFlowStatus(flowStatusCode);
		// Only the mandatory and normal archive statuses count as archived; every other status
		// gives false.
		return flowStatus == RequestFlowStatusEnum.MANDATORY_ARCHIVE || flowStatus == RequestFlowStatusEnum.NORMAL_ARCHIVE;
	}

	/**
	 * 判断某人是否是节点操作人
	 * @param requestid
	 * @param userid
	 * @return
	 */
	public boolean isNodeOperator(long requestid, long userid) {     
		return wfcRequestOperateRest.isRequestOperator(requestid, userid);
	}
	
	/**
	 * 强制归档多个流程
	 * @param requestids
	 * @param user
	 */
	public void doForceOver(ArrayList requestids, User user){
		
		// Passes null for request and response and uses the given user as operator.
		doForceOver(requestids, null, null, user);
		
	}
	
	/**
	 * 强制归档多个流程
	 * @param requestids
	 * @param request
	 * @param response
	 */
	public void doForceOver(ArrayList requestids, HttpServletRequest request, HttpServletResponse response){
		// The operator is the user returned by HrmUserVarify.getUser().
		doForceOver(requestids, request, response, HrmUserVarify.getUser());
	}

	/**
	 * 强制归档多个流程
	 * @param requestids
	 * @param request
	 * @param response
	 * @param userParam
	 */
	public void doForceOver(ArrayList requestids, HttpServletRequest request, HttpServletResponse response, User userParam) {
		// 获取操作人
		SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userParam.getUID());

		// 构造强制归档所需参数所在的entity对象
		WfcRequestOperateParamDataEntity wfcRequestOperateParamDataEntity = new WfcRequestOperateParamDataEntity();
		
		wfcRequestOperateParamDataEntity.setRemark(remark);
		
		Map<String, Object> allrequestparam = new HashMap<>();
		// Example: "x,116.3,39.9,Main St" splits into four items, giving locationData with address
		// "Main St" and value "116.3,39.9"; the first item is not read.
		if (StringUtils.isNotBlank(remarkLocation)) {
			String[] strs = remarkLocation.split(",");
			// With fewer than four items no locationData is added, and an address containing a
			// comma keeps only its text before that comma.
			if (strs.length >= 4) {
				final String longitude = strs[1];
				final String latitude = strs[2];
				final String address = strs[3];
				allrequestparam.put("locationData", new HashMap<String, String>() {{
					put("address", address);
					put("value", longitude + "," + latitude);
				}});
			}
		}
		
		if (StringUtils.isNotBlank(annexdocids)) {
			allrequestparam.put("attachments", annexdocids);
		}
		List<SimpleRelevance> relevances = new ArrayList<>();
		if (StringUtils.isNotBlank(signdocids)) {
			// String.split drops trailing empty items, and each remaining id costs one
			// docClientService call to fetch its name.
			for (String docid : signdocids.split(",")) {
				SimpleRelevance simpleRelevance = new SimpleRelevance();
				simpleRelevance.setTargetId(Util.getLongValue(docid));
				simpleRelevance.setTargetName(getDocName(docid));
				simpleRelevance.setTargetModule("document");
				relevances.add(simpleRelevance);
			}
		}
		if (StringUtils.isNotBlank(signworkflowids)) {
			for (String requestid : signworkflowids.split(",")) {
				SimpleRelevance simpleRelevance = new SimpleRelevance();
				simpleRelevance.setTargetId(Util.getLongValue(requestid));
				simpleRelevance.setTargetName(getRequestName(requestid));
				simpleRelevance.setTargetModule("workflow");
				relevances.add(simpleRelevance);
			}
		}
		// A comment is attached only when at least one related document or request was given.
		if (!relevances.isEmpty()) {
			Comment comment = new Comment();
			comment.setRelevanceList(relevances);
			wfcRequestOperateParamDataEntity.setComment(comment);
		}
		
		wfcRequestOperateParamDataEntity.setAllRequestParams(allrequestparam);
		
		// The same entity is reused and only its requestId changes, so every request gets the same
		// remark, parameters and comment; an empty list sends nothing.
		for (Object requestid : requestids) {
			Long longreqid = Util.getLongValue(requestid);
			wfcRequestOperateParamDataEntity.setRequestId(longreqid);
			wfcRequestOperateRest.mandatoryArchiving(wfcRequestOperateParamDataEntity, user);
		}        
		
	}
	public String getDocName(String docid) {
		// 获取文档相关信息
		Document document = docClientService.getById(Util.getLongValue(docid));
		// A missing document yields an empty name rather than null.
		if (document == null) {
			return "";
		}
		return document.getName();
	}

	public String getRequestName(String requestid) {
		return requestComInfo.getRequestname(requestid);
	}

}

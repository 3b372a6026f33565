/*
 * Resolves a workflow id to its type, name or first related form key through two workflow REST
 * services, always as the current employee. The type and name lookups send the same single-id
 * base-info request and read different fields of the first result. All three return the empty
 * string when nothing is found.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.hrm.util.Util;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.workflow.common.entity.formdef.WfpRelateFormEntity;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.pathdef.api.rest.formdef.WfpRelateFormRest;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class WorkflowAllComInfo {

	@RpcReference(group = "workflow")
	WfpRelateFormRest wfpRelateFormRest;
	
	@RpcReference(group = "workflow")
	WfpPathRest wfpPathRest;
	
	public String getWorkflowtype(String workflowid) {
		ArrayList<Long> workflowids = new ArrayList<>();
		workflowids.add(com.zalmevel.common.hrm.util.Util.getLongValue(workflowid));
		// The list holds one id, so only the first entry is used; a null or empty result yields
		// the empty string.
		List<WfpBaseInfoEntity> baseEntityList = wfpPathRest.getBaseInfoByIdS(workflowids, HrmContextUtil.getCurrentEmployeeId());
		if (baseEntityList == null) {
			return "";
		}
		
		if (baseEntityList.isEmpty()) {
			return "";
		}
		WfpBaseInfoEntity wfpBaseInfoEntity = baseEntityList.get(0);
		return wfpBaseInfoEntity.getWorkflowType() + "";
	}
	
	public String getFormId(String workflowid) {
		// The form service takes a WeaUser, so the current SimpleEmployee is converted with
		// OrgUtil first.
		WeaUser weaUser = OrgUtil.transSimpleEmployee2WeaUser(HrmContextUtil.getCurrentUser());
		WfpRelateFormEntity firstRelateForm = wfpRelateFormRest.getFirstRelateForm(com.zalmevel.common.hrm.util.Util.getLongValue(workflowid), weaUser);
		if (firstRelateForm == null) {
			return "";
		}
		// The relate key becomes text through string concatenation.
		return firstRelateForm.getRelateKey() +"";
	} 
	
	public String getWorkflowname(String workflowid) {
		ArrayList<Long> workflowids = new ArrayList<>();
		workflowids.add(com.zalmevel.common.hrm.util.Util.getLongValue(workflowid));
		// Sends the same request as getWorkflowtype and differs only in reading the workflow name
		// from the first entity.
		List<WfpBaseInfoEntity> baseEntityList = wfpPathRest.getBaseInfoByIdS(workflowids, HrmContextUtil.getCurrentEmployeeId());
		if (baseEntityList == null) {
			return "";
		}
		
		if (baseEntityList.isEmpty()) {
			return "";
		}
		WfpBaseInfoEntity wfpBaseInfoEntity = baseEntityList.get(0);
		return wfpBaseInfoEntity.getWorkflowName() + "";
	}

	public void removeWorkflowCache() {
		
	}
	
	

}

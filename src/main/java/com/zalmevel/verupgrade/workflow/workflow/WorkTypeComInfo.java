/*
 * Looks up the name of one workflow type through the workflow type REST service, on behalf of the
 * current employee.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.entity.pathdef.type.WfpTypeInfoEntity;
import com.zalmevel.workflow.pathdef.api.rest.type.WfpTypeSetRest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 流程类型相关信息类
*/
@Component
public class WorkTypeComInfo {
	
	@RpcReference(group = "workflow")
	WfpTypeSetRest wfpTypeSetRest;
	
	/**
	 * 获取流程类型名称
	*/
	public String getWorkTypename(String key){
		String wftypename = "";
		SimpleEmployee employee = HrmContextUtil.getCurrentUser();
		List<Long> typeIds = new ArrayList<>();
		// Long.parseLong throws NumberFormatException for a null or non-numeric key, and nothing
		// here catches it.
		typeIds.add(Long.parseLong(key));
		List<WfpTypeInfoEntity> wfpTypeInfoEntities =  wfpTypeSetRest.getWfpTypeInfoByIds(typeIds, employee.getEmployeeId());
		// Only the first returned entity is read; an empty list leaves the name as the empty
		// string.
		if (wfpTypeInfoEntities.size()>0) {
			wftypename = wfpTypeInfoEntities.get(0).getTypeName();
		}		
		return wftypename;
	}	
}

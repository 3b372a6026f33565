/*
 * Looks up each id in a comma-separated list over RPC for the current employee and joins the found
 * custom level names with commas. Ids with no result are dropped, so "3,7", where only 3 resolves,
 * gives just the name of level 3.
 */
package com.zalmevel.verupgrade.engine.workflow.util;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.hrm.util.StringUtils;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.common.dto.level.WfpCustomLevelRpcDto;
import com.zalmevel.workflow.pathdef.api.rest.applyset.WfpCustomLevelRest;

import java.util.ArrayList;

import org.springframework.stereotype.Component;

@Component
public class GetCustomLevelUtil {

	@RpcReference(group = "workflow")
    WfpCustomLevelRest wfpCustomLevelRest;

	public String getLevel(String ids, int language) {
		ArrayList<String> levelnames = new ArrayList<String>();
		Long currentEmployeeId = HrmContextUtil.getCurrentEmployeeId();
		// An empty id string makes no RPC calls, and the join of the empty list is returned.
		if (!"".equals(ids)) {
			for (String id : ids.split(",")) {
				// Each id is converted with Util.getIntValue before the lookup. The current
				// employee id goes with every call.
				WfpCustomLevelRpcDto customLevel = wfpCustomLevelRest.getCustomLevel(Util.getIntValue(id),currentEmployeeId);
				if (customLevel != null) {
					levelnames.add(customLevel.getCustomName());
				}
			}
		}

		return StringUtils.join(levelnames, ",");
	}
}

/*
 * Turns the current employee, or an employee id given as a string, into a User and answers menu
 * and process permission checks. Each check fetches a CheckUserRight bean from the context and
 * delegates to it.
 */
package com.zalmevel.verupgrade.hrm;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.systeminfo.systemright.CheckUserRight;

public class HrmUserVarify {

	public static User getUser() {
		Long employeeId = HrmContextUtil.getCurrentUser().getEmployeeId();
		return new User(employeeId);
	}

	public boolean checkUserRight(String menuCode, String processName, User user) {
		CheckUserRight cu = I18nContextUtil.getBean(CheckUserRight.class);
		return cu.checkUserRight(menuCode, processName, user);
	}
	
	/**
	 * The id string is parsed with Util.getLongValue and a fresh User is loaded from it. The check
	 * then goes through the three-argument overload.
	 */
	public boolean checkUserRight(String resourceid, String menuCode, String processName) {
		User user = new User(Util.getLongValue(resourceid));
		return checkUserRight(menuCode, processName, user);
	}

}

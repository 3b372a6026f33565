/*
 * Reads single columns of a workflow request (creator, workflow id, request name) from the
 * wfc_requestbase table for the current tenant. Each method converts the text id with
 * Util.getLongValue and runs one parameterized query limited to delete_type 0. It returns the
 * first row's value as text, or the empty string when no row matches or anything throws.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WorkflowRequestComInfo {
	private static Logger logger = LoggerFactory.getLogger(WorkflowRequestComInfo.class);
	public void removeBrowserUrlCache() {

	}

	public String getCreater(String requestid) {
		try {
			// The RecordSet is taken from I18nContextUtil on every call, so the three methods hold
			// no query state between calls.
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
			String creater = "";
			// The text id and -1L are both handed to Util.getLongValue, and the long it returns is
			// bound as the requestid parameter.
			long e10requestid = com.zalmevel.verupgrade.general.Util.getLongValue(requestid, -1L);
			String sql = "select creater from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=? ";
			recordSet.executeForWf(sql, e10requestid, 0, HrmContextUtil.getCurrentTenantKey());
			// Only the first matching row is read; null2String turns a null column into text
			// before it is returned.
			if (recordSet.next()) {
				creater = Util.null2String(recordSet.getString("creater"));
			}
			return creater;
		} catch (Exception e) {
			return "";
		}
	}

	public String getWorkflowId(String requestid) {
		try {
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
			String workflowid = "";
			long e10requestid = com.zalmevel.verupgrade.general.Util.getLongValue(requestid, -1L);
			// Same query shape as getCreater, selecting the workflowid column instead.
			String sql = "select workflowid from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=? ";
			recordSet.executeForWf(sql, e10requestid, 0, HrmContextUtil.getCurrentTenantKey());
			if (recordSet.next()) {
				workflowid = Util.null2String(recordSet.getString("workflowid"));
			}
			return workflowid;
		} catch (Exception e) {
			return "";
		}
	}

	public String getRequestName(String requestid){
		try {
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);

			String requestName = "";
			long e10requestid = com.zalmevel.verupgrade.general.Util.getLongValue(requestid, -1L);
			// Same query shape again, selecting requestName; the empty string covers a missing row
			// and a failure alike.
			String sql = "select requestName from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=?";
			recordSet.executeForWf(sql, e10requestid, 0, HrmContextUtil.getCurrentTenantKey());
			if (recordSet.next()) {
				requestName = Util.null2String(recordSet.getString("requestName"));
			}
			return requestName;
		} catch (Exception e) {
			return "";
		}
	}
}

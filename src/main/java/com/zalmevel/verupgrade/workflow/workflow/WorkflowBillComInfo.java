/*
 * Gives form table lookups: the main table name read from form_table for the current tenant, and
 * the fixed column that links detail rows to the main row.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.Util;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkflowBillComInfo {
	private static Logger logger = LoggerFactory.getLogger(WorkflowBillComInfo.class);
	private String tablename;

    @Autowired
    FormRestFactory formRestFactory;

	/**
	 * 获取主表名称
	 * @param formid
	 * @return
	 */
	public String getTablename(String formid) {
		try {
			// The RecordSet is taken from I18nContextUtil on every call and is not kept in a
			// field.
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);

			String tableName = "";
			String sql = "select TABLE_NAME from form_table where form_id=?  and delete_type=? and tenant_key=?";
			// Only rows with delete_type 0 and the current tenant key match; the first row's
			// TABLE_NAME is returned, or the empty string when none matches.
			recordSet.executeForWf(sql, formid, 0, HrmContextUtil.getCurrentTenantKey());
			if (recordSet.next()) {
				tableName = Util.null2String(recordSet.getString("TABLE_NAME"));
			}
			return tableName;
		} catch (Exception e) {
			logger.error("=====WorkflowBillComInfo==>getTablename==", e);
			return "";
		}
	}

	/**
	 * 子表关联主表数据字段
	 * @param key
	 * @return
	 */
	public String getDetailkeyfield(String key) {
		// Returns form_data_id for every key without reading the argument.
		return "form_data_id";
	}

	public void addWorkflowBillCache(String key) {

	}

	public void removeWorkflowBillCache() {

	}
}

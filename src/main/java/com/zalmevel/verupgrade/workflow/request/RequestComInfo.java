/*
 * Looks up single fields of a workflow request row in wfc_requestbase for the current tenant,
 * skipping rows whose delete_type is not 0. Each getter converts the string id to a long, runs its
 * own parameterized query through a RecordSet fetched from the bean context, and reads only the
 * first row. Failures are logged and turned into an empty string, so callers never see an
 * exception and cannot tell a missing request from an error.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowAllComInfo;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default singleton bean; its only field is the injected workflow lookup, so one instance serves
 * all callers.
 */
@Component
public class RequestComInfo{
	private static Logger logger = LoggerFactory.getLogger(RequestComInfo.class);

	@Autowired
	WorkflowAllComInfo workflowAllComInfo;

	public String getRequestType(String requestid){
		try{
			// A null or blank id returns at once without touching the database.
			if(requestid==null||requestid.trim().equals("")) return "";
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
			String workflowid="";
			long e10requestid = Util.getLongValue(requestid,-1L);
			String sql="select workflowid from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=?";
			recordSet.executeForWf(sql,e10requestid,0,HrmContextUtil.getCurrentTenantKey());
			if (recordSet.next())
			{
				workflowid = Util.null2String(recordSet.getString("workflowid"));
			}
			// When no row matched, workflowid is still empty and that empty id is what gets passed
			// to the name lookup.
			return workflowAllComInfo.getWorkflowname(workflowid);
		}catch(Exception ex){
			logger.error("=====RequestComInfo==》getRequestType==",ex);
		}
		return "";
	}

	public String getRequestname(String requestid){
		String requestname="";
		try{
			// Unlike the other getters there is no blank check here, so a null or blank id still
			// goes to the query.
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
			long e10requestid = Util.getLongValue(requestid,-1L);
			String sql="select requestname from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=?";
			recordSet.executeForWf(sql,e10requestid,0,HrmContextUtil.getCurrentTenantKey());
			if (recordSet.next())
			{
				requestname = Util.null2String(recordSet.getString("requestname"));
			}
		}catch(Exception ex){
			logger.error("=====RequestComInfo==》getRequestname==",ex);
		}
		return requestname;
	}

	public String getRequestCreateTime(String requestid){
		String createdatetime="";
		try{
			if(requestid==null||requestid.trim().equals("")) return "";
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
			long e10requestid = Util.getLongValue(requestid,-1L);
			String sql="select createdatetime from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=?";
			recordSet.executeForWf(sql,e10requestid,0,HrmContextUtil.getCurrentTenantKey());
			if (recordSet.next())
			{
				createdatetime = Util.null2String(recordSet.getString("createdatetime"));
			}
		}catch(Exception ex){
			logger.error("=====RequestComInfo==》getRequestname==",ex);
		}
		return createdatetime;
	}

	public String getRequestCreater(String requestid){
		String creator="";
		try{
			if(requestid==null||requestid.trim().equals("")) return "";
			RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
			long e10requestid = Util.getLongValue(requestid,-1L);
			String sql="select creater from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=?";
			recordSet.executeForWf(sql,e10requestid,0,HrmContextUtil.getCurrentTenantKey());
			if (recordSet.next())
			{
				// The column is spelled creater in the table, and the stored value is returned
				// with no name lookup.
				creator = Util.null2String(recordSet.getString("creater"));
			}
		}catch(Exception ex){
			logger.error("=====RequestComInfo==》getRequestname==",ex);
		}
		return creator;
	}
}

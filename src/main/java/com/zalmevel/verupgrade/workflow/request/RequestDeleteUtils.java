/*
 * Removes workflow requests by passing their ids to the workflow service's deleteFlow RPC, acting
 * as the employee from the current HRM context in both delete paths. executeMonitorDelete takes an
 * id string directly and reports success or error, while executeDeleteRequest deletes the single
 * id stored by an earlier init or init2 and reports nothing. initRequestDeleteLog reads the
 * request's name and workflow from wfc_requestbase and stamps operator and time details into a new
 * RequestDeleteLog.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.conn.RecordSetTrans;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.report.RequestDeleteLog;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestDeleteParamDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperationResultDto;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;

import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Deletes workflow requests through the workflow RPC service and builds delete log entries.
 * Prototype scope keeps the request set by one caller's init apart from another's.
 */
@Component
@Scope("prototype")
public class RequestDeleteUtils {
	@RpcReference(group = "workflow")
	WfcRequestOperateRest wfcRequestOperateRest;

	@Autowired
	private HrmContextUtil hrmContextUtil;

    private Long requestid;

	private RecordSetTrans rst;

	private RequestDeleteLog log;

	private User user;

	/**
	 * Stores the request id, transaction and log for a later executeDeleteRequest and returns this
	 * so calls can be chained; user is left as it was.
	 */
	public RequestDeleteUtils init(Long requestid,RecordSetTrans rst,RequestDeleteLog log)
	{
		this.requestid = requestid;
		this.rst = rst;
		this.log = log;
		return this;
	}

	/**
	 * Same as init but also stores the user.
	 */
	public RequestDeleteUtils init2(Long requestid,RecordSetTrans rst,RequestDeleteLog log,User user)
	{
		this.requestid = requestid;
		this.rst = rst;
		this.log = log;
		this.user = user;
		return this;
	}


	/**
	 * 删除指定的流程
	 */
	public String executeMonitorDelete(String deleteRequestIds,User user,String clientIp) {
		try{
			WfcRequestDeleteParamDataEntity wfcDeleteData = new WfcRequestDeleteParamDataEntity();
			wfcDeleteData.setRequestIds(deleteRequestIds);
			SimpleEmployee employee = hrmContextUtil.getCurrentUser();
			WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.deleteFlow(wfcDeleteData,employee);
			// Success needs both the outer result status and the status inside its data; a null
			// data payload throws inside the try and so also yields error.
			if(null!=weaResult && weaResult.isStatus()) {
				WfcRequestOperationResultDto data = weaResult.getData();
				if(data.isStatus()) {
					return "success";
				}
			}
			return "error";
		}catch(Exception ex) {
			return "error";
		}
	}

	/**
	 * 生成删除日志
	 */
	public RequestDeleteLog initRequestDeleteLog(User user, String clientIp,String deleteRequestId) {
    	// Calendar.MONTH counts from zero, hence the +1 below; the date is built as year, month
    	// and day joined by hyphens.
    	Calendar today = Calendar.getInstance();
    	String formatdate = Util.add0(today.get(Calendar.YEAR), 4) + "-"
                + Util.add0(today.get(Calendar.MONTH) + 1, 2) + "-"
                + Util.add0(today.get(Calendar.DAY_OF_MONTH), 2);
    	Calendar today1 = Calendar.getInstance();
    	String formattime = Util.add0(today1.get(Calendar.HOUR_OF_DAY), 2) + ":"
                + Util.add0(today1.get(Calendar.MINUTE), 2) + ":"
                + Util.add0(today1.get(Calendar.SECOND), 2);
    	RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
    	RequestDeleteLog log=new RequestDeleteLog();

    	long e10requestid = Util.getLongValue(deleteRequestId,-1L);
    	String sql="select workflowid,requestname from wfc_requestbase where requestid=?  and delete_type=? and tenant_key=?";
		rs.executeForWf(sql,e10requestid,0,HrmContextUtil.getCurrentTenantKey());
		// With no live row for this tenant, request name and workflow id stay unset on the log,
		// while the other fields are still filled.
		if(rs.next()) {
			log.setRequestName(Util.fromScreen2(rs.getString("requestname"),user.getLanguage()));
			log.setWorkflowId(rs.getString("workflowid"));
		}
		log.setRequestId(String.valueOf(deleteRequestId));
		log.setOperateUserId(String.valueOf(user.getUID()));
		// Login type 2 is recorded as operator type 1; every other login type, including null, is
		// recorded as 0.
		log.setOperateUserType("2".equals(user.getLogintype())?"1":"0");
		log.setOperateDate(formatdate);
		log.setOperateTime(formattime);
		log.setClientAddress(Util.null2String(clientIp));
		return log;
    }

	/**
	 * 执行删除
	 */
    public void executeDeleteRequest() {
    	try{
			WfcRequestDeleteParamDataEntity wfcDeleteData = new WfcRequestDeleteParamDataEntity();
			// The id comes from init or init2; the RPC result is not read and exceptions are
			// caught with no action, so the caller learns nothing of the outcome.
			wfcDeleteData.setRequestIds(requestid + "");
			SimpleEmployee employee = hrmContextUtil.getCurrentUser();
			wfcRequestOperateRest.deleteFlow(wfcDeleteData,employee);
		}catch(Exception ex) {}
	}


}

/*
 * Collects the fields of one view-log entry through setters, then sends them as a
 * ModeViewLogRequest to the remote log service of the same simple name. A caller sets the fields,
 * calls setSysLogInfo, and can call resetParameter to reuse the instance. The request carries
 * relatedid, clientaddress, operatetype, operateuserid and the current tenant key.
 */
package com.zalmevel.verupgrade.formmode.view;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.client.service.log.ModeViewLogRequest;
import com.zalmevel.framework.rpc.annotation.RpcReference;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance, so the field values set by one
 * caller are not shared with another.
 */
@Component
@Scope("prototype")
public class ModeViewLog {
	/**
	 * Fully qualified because the remote service type has the same simple name as this class.
	 */
	@RpcReference(group = "ebuilderform")
	com.zalmevel.ebuilder.form.client.service.log.ModeViewLog modeViewLog;
	private long relatedid ;
	private String relatedname ;
	private String operatetype ;
	private String operatedesc ;
	private long operateuserid ;
	private String clientaddress ;
	private long modeid;

	/**
	 * Reads the fields as they stand at call time and takes the tenant key from the current
	 * context. It returns 0 whenever the remote call returns, and any exception from that call
	 * goes to the caller.
	 */
	public int setSysLogInfo() throws Exception {
		ModeViewLogRequest modeViewLogRequest = new ModeViewLogRequest();
		modeViewLogRequest.setRelatedid(relatedid);
		modeViewLogRequest.setClientaddress(clientaddress);
		modeViewLogRequest.setOperatetype(operatetype);
		modeViewLogRequest.setOperateuserid(operateuserid);
		modeViewLogRequest.setTenantKey(HrmContextUtil.getCurrentTenantKey());
		modeViewLog.setSysLogInfo(modeViewLogRequest);
		return 0;
	}

	public void setRelatedid(long relatedid) {
		this.relatedid = relatedid;
	}

	public void setOperatetype(String operatetype) {
		this.operatetype = operatetype;
	}

	public void setOperatedesc(String operatedesc) {
		this.operatedesc = operatedesc;
	}

	public void setOperateuserid(long operateuserid) {
		this.operateuserid = operateuserid;
	}

	public void setClientaddress(String clientaddress) {
		this.clientaddress = clientaddress;
	}

	public void setRelatedname(String relatedname) {
		this.relatedname = relatedname;
	}

	public void setModeid(long modeid) {
		this.modeid = modeid;
	}

	/**
	 * Puts back the defaults; string fields become empty strings rather than null.
	 */
	public void resetParameter() {
		relatedid = 0;
		relatedname = "";
		operatetype = "";
		operatedesc = "";
		operateuserid = 0;
		clientaddress = "";
		modeid = 0;
	}
}

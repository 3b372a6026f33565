/*
 * Creates a document folder under a given parent through the remote folder service and reports the
 * outcome as a map. Params and user can come from the constructor, the setters or the arguments of
 * execute. The employee id and tenant key are always taken from the current context. The result
 * always holds api_status, plus the new folder's id on success or the service message on failure.
 */
package com.zalmevel.verupgrade.engine.doc.cmd.secCategoryList;

import com.google.common.collect.Maps;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.FolderCreation;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocSecCategoryAddCmd {

	protected User user;
	protected Map<String, Object> params;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	@RpcReference
	private FolderClientService folderClientService;

	public DocSecCategoryAddCmd() {

	}

	public DocSecCategoryAddCmd(Map<String, Object> params, User user) {
		this.params = params;
		this.user = user;
	}

	/**
	 * Uses only the stored params and user, so params must already be set, or reading them fails.
	 */
	public Map<String, Object> execute() {

		return this.execute(null, null);
	}

	/**
	 * Arguments replace stored values only when params is non-empty or user is non-null, so
	 * execute(emptyMap, null) keeps both stored values.
	 */
	public Map<String, Object> execute(Map<String, Object> params, User user) {

		if (params != null && !params.isEmpty()) {
			this.params = params;
		}

		if (user != null) {
			this.user = user;
		}

		Map<String, Object> apidatas = Maps.newHashMap();
		String parentid = Util.null2String(this.params.get("parentid"));
		String subcompanyid = Util.null2String(this.params.get("subcompanyid"));
		String secorder = Util.null2String(this.params.get("secorder"));
		String categoryname = Util.null2String(this.params.get("categoryname"));
		// Only the exact text "1" turns on inheriting the parent's setup. Any other value,
		// including "true", leaves it off.
		boolean extendParentAttr = "1".equals(Util.null2String(this.params.get("extendParentAttr")));

		long employeeId = HrmContextUtil.getCurrentEmployeeId();
		String tenantKey = HrmContextUtil.getCurrentTenantKey();

		// 新建目录
		FolderCreation creation = new FolderCreation();
		creation.setName(categoryname);
		creation.setEmployeeId(employeeId);
		creation.setInheritParentFolderSetUp(extendParentAttr);
		// parentid is required: an empty or non-numeric value makes parseLong throw, and nothing
		// here catches it.
		creation.setParentFolderId(Long.parseLong(parentid));// 设置父目录
		creation.setTenantKey(tenantKey);
		int sequence = 0;
		// An unparsable sort order, such as "" or "abc", leaves the sequence unset. "5" sets it to
		// 5.
		try {
			sequence = Integer.parseInt(secorder);
			creation.setSequence(sequence);
		}catch(Exception e) {
			// 排序号无效时不设置
		}

		WeaResult<Folder> folder = folderClientService.createFolder(creation, employeeId, tenantKey);
		// The call fails unless the code is 200 and isFail is false, and the service's message is
		// passed back as msg.
		if (200 != folder.getCode() || folder.isFail()) {
			apidatas.put("api_status", false);
			apidatas.put("msg",folder.getMsg());
			return apidatas;
		}

		apidatas.put("id", folder.getData().getId());
		apidatas.put("api_status", true);
		return apidatas;
	}
}

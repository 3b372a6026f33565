/*
 * Turns a form button action's parameter map into the legacy parameter set. After checking the
 * required keys, it copies the ids under legacy key names and builds a RequestInfo. Field metadata
 * from the dataset service is split into main fields, which become main table properties, and
 * sub-form fields, which become detail table rows. The sub-forms come from the form object
 * service, and their row values come from the form_data JSON. Everything is written back into the
 * caller's map, so the map is both input and output.
 */
package com.zalmevel.verupgrade.formmode.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormSubForm;
import com.zalmevel.ebuilder.form.bean.ebform.entity.EbFormBaseEntity;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.entity.field.ModuleField;
import com.zalmevel.ebuilder.form.client.service.emobile.IEtFormDatasetService;
import com.zalmevel.ebuilder.form.common.entity.field.SystemFieldEnum;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.BaseBean;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.soa.workflow.request.Cell;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTable;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTableInfo;
import com.zalmevel.verupgrade.soa.workflow.request.MainTableInfo;
import com.zalmevel.verupgrade.soa.workflow.request.Property;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.soa.workflow.request.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GetCubeBtnActionParam {
	@RpcReference(group = "ebuilderform")
	IEtFormDatasetService iEtFormDatasetService;
	@RpcReference(group = "ebuilderform")
	private EbFormObjDubboService ebFormObjDubboService;
	@Autowired
	HrmCommonUtil hrmCommonUtil;
	/**
	 * Keys checked only for presence; a key mapped to null still passes the check.
	 */
	public static final HashSet<String> checkparam = new HashSet<String>(){
		{
			add("form_id");
			add("form_data");
			add("obj_id");
			add("button_id");
			add("user_id");
			add("app_id");
		}
	};

	/**
	 * 将自定义按钮动作参数转换为旧版参数，并封装 RequestInfo 放入参数表
	 *
	 * @param param 按钮动作参数，必须包含 checkparam 中的全部键
	 **/
	public void getCubeBtnActionParam(Map<String, Object> param) {
		// 参数校验
		checkActionParam(param);
		// 获取参数
		long button_id = Util.getLongValue(param.get("button_id"));
		long form_id = Util.getLongValue(param.get("form_id"));
		long obj_id = Util.getLongValue(param.get("obj_id"));
		long user_id = Util.getLongValue(param.get("user_id"));
		long app_id = Util.getLongValue(param.get("app_id"));
		// form_data 是json字符串
		String form_data_str = Util.null2String(param.get("form_data"));

		// 对应属性赋值
		// 表单id
		param.put("formId",form_id);
		// Both spellings are stored so that readers of either key find the same form id; the
		// module id below is stored the same way.
		param.put("formid",form_id);
		// 模块id
		param.put("modeId",obj_id);
		param.put("modeid",obj_id);
		// 按钮id
		param.put("pageexpandid",button_id);
		// 当前用户
		param.put("user",new User(user_id));

		// 封装成流程对象，需要解析表单对象
		RequestInfo requestInfo = getRequestInfo(app_id,obj_id, user_id,form_data_str);

		// 放入流程对象
		param.put("RequestInfo",requestInfo);
	}

	private RequestInfo getRequestInfo(long appId,long objId, long userId, String formDataStr) {
		// 获取流程参数
		JSONObject formdata = JSON.parseObject(formDataStr);
		// form_data is keyed by field id strings; the fixed keys read here feed the request id,
		// security level, security validity and creator.
		String billid = Util.null2String(formdata.get("5"));
		String seclevel = Util.null2String(formdata.get("15"));
		String secValidity = Util.null2String(formdata.get("29"));
		String creator = Util.null2String(formdata.get("2"));

		// 设置主流程信息
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setWorkflowid(Util.null2String(objId));
		requestInfo.setRequestid(billid);
		requestInfo.setSecLevel(seclevel);
		requestInfo.setSecValidity(secValidity);
		requestInfo.setCreatorid(creator);
		requestInfo.setLastoperator(Util.null2String(userId));

		// 获取表单字段详情
		List<ModuleField> fields = iEtFormDatasetService.getFields("", objId, "", true);
		// System fields are removed once here, so neither the main table nor any detail table
		// contains them.
		fields = fields.stream().filter(moduleField -> !SystemFieldEnum.checkSystemField(moduleField.getFieldId())).collect(Collectors.toList());
		// 设置主表信息
		addMainTableData(requestInfo, fields, formdata);
		// 设置子表信息
		addDetailTableData(requestInfo, objId, userId, fields, formdata);

		return requestInfo;
	}

	private void addDetailTableData(RequestInfo requestInfo, long objId, long userId, List<ModuleField> fields, JSONObject formdata) {
		SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userId);
		EbFormObj obj = ebFormObjDubboService.getByObjId(objId, user);
		List<EbFormSubForm> subForms = obj.getSubForms();
		DetailTableInfo dti = new DetailTableInfo();
		List<DetailTable> detailtables = new ArrayList<>();
		BaseBean baseBean = new BaseBean();

		// 拼 子表基础信息
		if (subForms != null && subForms.size() > 0) {


			// Sorting by id gives a stable detail table order, e.g. sub-forms with ids 30 and 12
			// come out as 12 then 30.
			subForms = subForms.stream().sorted(Comparator.comparing(EbFormBaseEntity::getId)).collect(Collectors.toList());
			for (EbFormSubForm subForm : subForms) {
				DetailTable dt = new DetailTable();
				String subformid = Util.null2String(subForm.getId());
				dt.setId(subformid);
				// 设置子表名
				dt.setTableDBName(subForm.getTableName());
				// A field belongs to this detail table when its sub-form id equals this sub-form's
				// id.
				List<ModuleField> dtfields = fields.stream().filter(moduleField -> Objects.equals(moduleField.getSubFormId(), subForm.getId())).collect(Collectors.toList());
				List<Row> rows = new ArrayList<>();
				Object o = formdata.get(subformid);
				// Rows are expected as a JSON array under the sub-form's id; when that value is
				// missing or not an array, the sub-form is logged and gets no DetailTable, so
				// array positions need not line up with the sorted sub-form list.
				if (!(o instanceof JSONArray)) {
					baseBean.writeLog(subformid + " \u52a8\u4f5c\u6d41\u4e2d\u627e\u4e0d\u5230 \u8df3\u8fc7 " + formdata);
					continue;
				}
				JSONArray dtdata = (JSONArray) o;
				for (int i = 0; i < dtdata.size(); i++) {
					List<Cell> cells = new ArrayList<>();
					JSONObject rowData = dtdata.getJSONObject(i);
					String row_id = Util.null2String(rowData.get("5"));
					Row r = new Row();
					r.setId(row_id);
					for (ModuleField dtfield : dtfields) {
						String fieldname = dtfield.getColumnName();
						// Cells are looked up by field id but named by column name, which is how
						// legacy consumers address them.
						Object cellValue = rowData.get(Util.null2String(dtfield.getId()));
						Cell c = new Cell();
						c.setName(fieldname);
						c.setValue(getValue(cellValue));
						cells.add(c);
					}

					Cell[] ca = new Cell[cells.size()];
					cells.toArray(ca);
					r.setCell(ca);
					rows.add(r);
				}
				Row[] ra = new Row[rows.size()];
				rows.toArray(ra);
				dt.setRow(ra);
				detailtables.add(dt);
			}

			// When the form has no sub-forms this block is skipped, and the DetailTableInfo is
			// still attached with no table array set.
			DetailTable[] dta = new DetailTable[detailtables.size()];
			detailtables.toArray(dta);
			dti.setDetailTable(dta);

		}
		requestInfo.setDetailTableInfo(dti);
	}

	private void addMainTableData(RequestInfo requestInfo, List<ModuleField> fields, JSONObject formdata) {
		// Only fields whose main-field flag is set become properties.
		List<ModuleField> mainfields = fields.stream().filter(ModuleField::getMainField).collect(Collectors.toList());
		List<Property> properties = new ArrayList<>();
		MainTableInfo mainTableInfo = new MainTableInfo();
		for (ModuleField mainfield : mainfields) {
			Property p = new Property();
			p.setName(mainfield.getColumnName());
			Object o = formdata.get(Util.null2String(mainfield.getId()));
			p.setValue(getValue(o));
			properties.add(p);
		}

		Property[] pa = new Property[properties.size()];
		properties.toArray(pa);
		mainTableInfo.setProperty(pa);
		requestInfo.setMainTableInfo(mainTableInfo);
	}

	/**
	 * Null becomes "", an array is joined with commas, and anything else uses its toString; e.g.
	 * [1,2,3] gives "1,2,3".
	 */
	public String getValue(Object o) {
		if (o == null) {
			return "";
		}
		String fieldvalue = "";
		if (o instanceof JSONArray) {
			fieldvalue = jsonArrayToString((JSONArray) o);
		} else {
			fieldvalue = o.toString();
		}
		return fieldvalue;
	}

	public static String jsonArrayToString(JSONArray jsonArray) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < jsonArray.size(); i++) {
			sb.append(jsonArray.getString(i));
			// The comma goes between elements only, so an empty array gives "" and one element
			// gives just that element.
			if (i < jsonArray.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}


	/**
	 * 数据参数校验
	 *
	 * @param params
	 */
	private void checkActionParam(Map<String, Object> params) {
		// Every missing key is collected before throwing, so one error names them all; the order
		// follows HashSet iteration.
		List<String> missingParams = new ArrayList<>();
		for (String param : checkparam) {
			if (!params.containsKey(param)) {
				missingParams.add(param);
			}
		}
		if (!missingParams.isEmpty()) {
			throw new RuntimeException(" \u9700\u8981\u4f20\u5165\uff1a" + String.join(",", missingParams));
		}

	}

}

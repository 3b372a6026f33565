/*
 * Turns a stored workflow form field value into display text, picking the conversion by the
 * field's control type. Browser fields are resolved through form metadata and the common browser
 * service, attachments through the remote file service, and checkboxes and plain fields locally.
 * Both public overloads funnel into getfieldValue, which reads the caller from hrmContextUtil
 * rather than from its session or user arguments. Any failure is logged and the text built so far
 * is returned, so callers get text rather than an exception.
 */
package com.zalmevel.verupgrade.workflow.request.field;

import com.zalmevel.common.component.browser.entity.BrowserEntity;
import com.zalmevel.common.component.browser.entity.BrowserParam;
import com.zalmevel.common.component.browser.rest.CommonBrowserService;
import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.form.metadata.field.FormField;
import com.zalmevel.common.form.metadata.option.FieldOption;
import com.zalmevel.common.form.searchentity.FieldOptionSearchEntity;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 描述:将字段值转换为显示名
 */
@Component
public class FieldValue {
	/**
	 * Used by both failure paths; the raw field value is written into each message so a failed
	 * conversion can be traced.
	 */
	private static Logger logger = LoggerFactory.getLogger(FieldValue.class);

	/**
	 * Supplies the "workflow" form-field lookup that tells a browser field which module and
	 * browser type to query.
	 */
	@Autowired
	FormRestFactory formRestFactory;

	@Autowired
	private HrmContextUtil hrmContextUtil;

	/**
	 * Resolves browser data ids to display entities in one batched call.
	 */
	@Autowired
	private CommonBrowserService commonBrowserService;
	/**
	 * Remote file service proxy, used only for attachment fields (html type 6).
	 */
	@RpcReference
	FileClientService fileClientService;

	/**
	 *   描述:获取字段的显示值
	 *   参数：
	 *   fieldid：字段的ID
	 *   fieldhtmltype字段的控件类型
	 *   type字段的类型
	 *   fieldvalue:字段值
	 *   isbill是否是表单建模
	 */
	public String getFieldValue(User user,Long fieldId,int fieldHtmlType,int fieldType,String fieldValue,int isBill){
		// Passes null for session, workflow id and request id, so a failure logs the request id as
		// null.
		return getfieldValue(null ,user  ,null,null  ,fieldId,fieldHtmlType,fieldType,fieldValue,isBill);
	}
	
	/**
	 *   描述:获取字段的显示值
	 *   参数：
	 *   fieldid：字段的ID
	 *   fieldhtmltype字段的控件类型
	 *   type字段的类型
	 *   fieldvalue:字段值
	 *   isbill是否是表单建模
	 */
	public String getFieldValue(HttpSession session , Long fieldId,int fieldHtmlType,int fieldType,String fieldValue,int isBill){
		// Same as the user overload but with the session filled; getfieldValue reads neither
		// argument, so the two give the same result.
		return getfieldValue(session ,null ,null,null  ,fieldId,fieldHtmlType,fieldType,fieldValue,isBill);
	}

	/**
	 *   描述
	 *   参数：
	 *   fieldid：字段的ID
	 *   fieldhtmltype字段的控件类型
	 *   type字段的类型
	 *   fieldvalue:字段值
	 *   isbill是否是表单建模
	 */
	public String getfieldValue(HttpSession session , User user  ,String workflowid ,String requestid , Long fieldId,int fieldHtmlType,int fieldType,String fieldValue,int isBill){
		// Accumulator for every branch; it stays empty when no branch appends, and an early
		// exception returns it empty.
		String showname = "";
		//转换后的值
		try {
			// Fetched once up front; if this throws, every branch is skipped and "" is returned.
			SimpleEmployee currentUser = hrmContextUtil.getCurrentUser();
			
			if(fieldHtmlType == 3){//浏览框
				// Types 2, 19 and 290 show the raw value without any lookup.
				if(fieldType == 2 || fieldType == 19 || fieldType == 290)
					showname = showname+fieldValue;
				else {
					 FormField formField = formRestFactory.getFormFieldRest("workflow").getFormFieldById(fieldId, currentUser);
		            	//兼容浏览按钮统一组件
		            	String[] items = fieldValue.split(",");
		            	// Example: "12,34" becomes data ids ["12","34"], sent together as one
		            	// request.
		            	List<String> dataids  = Arrays.asList(items);
					// Falls back to the component key when the field has no browser module.
					String module = null == formField.getBrowserModule()? formField.getComponentKey() : formField.getBrowserModule();
					String fromModule = "demo";
					String browserType = formField.getBrowserType();
		            	List<BrowserParam> paramList = new ArrayList<BrowserParam>();
		            	BrowserParam param = new BrowserParam();
		            	param.setModule(module);//浏览按钮code__表单组件code 等
		            	param.setFromModule(fromModule);//来源模块
		            	param.setBrowserType(browserType);
		            	param.setDataIds(dataids);
		            	param.setUser(hrmContextUtil.getCurrentUser());
		            	paramList.add(param);
		            	// The content of every returned entity is concatenated with no separator,
		            	// so entities "A" and "B" display as "AB".
		            	Map<String, List<BrowserEntity>> browserEntitymap = commonBrowserService.queryBrowserByParam(paramList);
		            	for (Map.Entry<String, List<BrowserEntity>> entry : browserEntitymap.entrySet()) {  
		            		List<BrowserEntity> listbrowserentitys =  entry.getValue();
		            		for(BrowserEntity browserEntity:listbrowserentitys){
		            			showname = showname+browserEntity.getContent();  
		            		}
		            	}  
				}
			}else if(fieldHtmlType == 4){//复选框
				// Only the exact value "1" shows a tick; "0", "" or any other value yields empty
				// text.
				if(fieldValue.equals("1"))
					showname =showname+"√";
			}else if(fieldHtmlType == 5){//选择
				FieldOptionSearchEntity searchEntity = new FieldOptionSearchEntity();
				searchEntity.setFieldId(fieldId);
	           List<FieldOption> listfieldOption = new ArrayList<FieldOption>();
				if(null != listfieldOption && !listfieldOption.isEmpty()){
					for(FieldOption  fieldOption :listfieldOption){
						if(null != fieldOption && fieldValue.equals(fieldOption.getValueKey())){
							showname = showname +fieldOption.getName();
						}
					}
				}
			}else if(fieldHtmlType == 6){//附件
				// Has its own try so that a file-service failure is logged with its value and the
				// method still returns normally, with empty or partial text.
				try {
					// An empty value makes no remote call and returns "".
					if(!"".equals(fieldValue)){
					String[] docids = Util.null2String(fieldValue).split(",");
					List<Long> docidslist = new ArrayList<Long>();
					for(int i=0;i< docids.length;i++){
						Long docid = Util.getLongValue(docids[i]);
						docidslist.add(docid);
					}
					// All ids go in one call; file names are concatenated without a separator, as
					// browser contents are.
					List<FileObj> fileObjList = fileClientService.getByIds(docidslist);
					for(FileObj fileObj:fileObjList){
						showname=showname+fileObj.getName();
					}
					}
				} catch (Exception e) {
					 logger.error("========附件接口异常（fileClientService.getByIds）==fieldValue："+fieldValue,e);
				}
			}else{
				// Any other control type shows the stored value unchanged.
				if (fieldId == -10) {
					showname = fieldValue;
				} else {
					showname = fieldValue;
				}
			}
		} catch (Exception e) {
			logger.error("=================(字段显示名转换异常)requestid:"+requestid+"====fieldid:"+fieldId+"===fieldvalue:"+fieldValue,e);
		}
		return showname;
	}
}

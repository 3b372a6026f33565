/*
 * Wraps the remote workflow services so that legacy RequestInfo objects can create, submit, save,
 * reject, forward, delete and force-archive workflow requests, and so that pending requests can be
 * listed. Each operation resolves the acting employee through hrmCommonUtil and fills a
 * WfcRequestOperateParamDataEntity. It then calls wfcRequestOperateRest and reduces the reply to a
 * request id or "-1", a boolean, or "success"/"error". Any exception is logged and turned into
 * that failure value. Create, submit, save and reject also send form data, which
 * getFormDataDtoByRequestInfo builds by matching property and cell names against the fields of the
 * workflow's first related form. The only per-instance state read by the operations is
 * submitToNodeid, which each submit reads.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import com.alibaba.fastjson.JSON;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.form.api.rest.second.FormSecondServiceRest;
import com.zalmevel.common.form.component.base.ComponentConfig;
import com.zalmevel.common.form.dto.data.FormDataDetailDto;
import com.zalmevel.common.form.dto.data.FormDataDto;
import com.zalmevel.common.form.dto.data.FormDataOptionDto;
import com.zalmevel.common.form.metadata.field.FormField;
import com.zalmevel.common.form.metadata.subform.SubForm;
import com.zalmevel.common.form.param.SubFormParam;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.api.workflow.service.RequestAuthenticationService;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.common.constant.ModuleType;
import com.zalmevel.workflow.common.entity.core.flow.RequestOperationResultEntity;
import com.zalmevel.workflow.common.entity.formdef.WfpRelateFormEntity;
import com.zalmevel.workflow.common.entity.list.api.RequestListConditionApiEntity;
import com.zalmevel.workflow.common.entity.list.api.publicapi.RequestListInfoPAEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestMandatoryArchivingParamEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperationResultDto;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;
import com.zalmevel.workflow.list.api.rest.publicapi.WflRequestListRest;
import com.zalmevel.workflow.pathdef.api.rest.formdef.WfpRelateFormRest;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope: each caller takes its own instance, so a target node set with
 * setSubmitToNodeid steers only that caller's submits.
 */
@Component
@Scope("prototype")
public class RequestService implements Serializable {

    private static Logger logger = LoggerFactory.getLogger(RequestService.class);

    @Autowired
	RequestInfo requestinfo;
    @Autowired
	RequestAuthenticationService authenticationService;
	@Autowired
	private FileUploadService fileUploadService;
    @Autowired
    FormRestFactory formRestFactory;
    @Autowired
    private HrmCommonUtil hrmCommonUtil;

	@RpcReference(group = "workflow")
    WfpRelateFormRest wfpRelateFormRest;

	@RpcReference(group = "workflow")
    WfcRequestOperateRest wfcRequestOperateRest;

    @RpcReference
    WfcGetRequestDataRest wfcGetRequestDataRest;

    @RpcReference(group = "workflow")
    FormSecondServiceRest formSecondServiceRest;

	@RpcReference(group = "workflow")
	private WflRequestListRest wflRequestListRest;


    /**
     * Empty means no explicit target node. Any other value is parsed as a long by
     * nextNodeBySubmit, so a non-numeric value makes that submit throw and return false.
     */
    private String submitToNodeid="";
    private String currentdate = "";
	private String currenttime = "";

    public String getSubmitToNodeid() {
        return submitToNodeid;
    }

    public void setSubmitToNodeid(String submitToNodeid) {
        this.submitToNodeid = submitToNodeid;
    }

    /**
     * Returns the new request id as a string, or "-1" on a null reply, a false status, or any
     * exception. The creator id and workflow id must parse as longs; otherwise the
     * NumberFormatException is caught and the result is "-1".
     */
    public String createRequest(RequestInfo request) {

			try {

				Long userid = Long.parseLong(request.getCreatorid());

				String remark = Util.null2String(request.get_Remark());

				//从HRM中获取人员信息
				SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid);

				WfcRequestOperateParamDataEntity  wfcOperateData = new WfcRequestOperateParamDataEntity();

				wfcOperateData.setRemark(remark);
				wfcOperateData.setWorkflowId(Long.parseLong(request.getWorkflowid()));
				wfcOperateData.setNeedWfBack(false);
				// The request name is set only when the description is non-empty; otherwise it is
				// left unset on the operation entity.
				if (!"".equals(Util.null2String(request.getDescription()))) {
				    wfcOperateData.setRequestName(Util.null2String(request.getDescription()));
                }
				// Only the exact string "0" gives 0. Null, empty or any other value such as
				// "false" gives 1.
				if ("0".equals(request.getIsNextFlow())) {
				    wfcOperateData.setIsNextFlow(0);
                } else {
				    wfcOperateData.setIsNextFlow(1);
                }

				//组装FormDataDto数据 用于传输
				FormDataDto formDataDto = getFormDataDtoByRequestInfo(request,userid);

				//创建流程
				WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.createFlow(wfcOperateData,user,formDataDto);

				// A non-null reply whose data is null throws at the status check, and the catch
				// below turns that into "-1" too.
				if(weaResult==null){
                    return "-1";
                }
				if(weaResult.getData().isStatus()) {
					WfcRequestOperationResultDto wfcRequestOperationResultDto = weaResult.getData();
					logger.info("createRequest>>>success>>>{}", JSON.toJSONString(weaResult.getData(), true));

					return Util.null2String(wfcRequestOperationResultDto.getRequestId());

				}else {
					logger.error("createRequest>>>failed>>>{}", JSON.toJSONString(weaResult.getData(), true));
					return "-1";
				}
			}
			catch (Exception e){
				logger.error("createRequest接口执行报错", e);
				return "-1";
			}
    }

	//提交
	public boolean nextNodeBySubmit(RequestInfo request,long requestId,long userid,String remark,String needback){

			try {
				//从HRM中获取人员信息
				SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid);
				//构建当前用户认证
				Map<String, Object> authInfo = getAuthInfo(userid,requestId);
				if(authInfo==null){
                    return false;
                }

				WfcRequestOperateParamDataEntity  wfcOperateData = new WfcRequestOperateParamDataEntity();
				wfcOperateData.setRequestId(requestId);
				wfcOperateData.setRemark(remark);
				// Only needback "0" turns the flag off. Null, "1" or any other string gives true.
				wfcOperateData.setNeedWfBack(!("0".equals(needback)));
				// Reads the node chosen through setSubmitToNodeid on this instance. The field is
				// not reset, so later submits on the same instance go to the same node.
				if (!"".equals(this.submitToNodeid)) {
				    wfcOperateData.setSubmitToNodeId(Long.parseLong(this.submitToNodeid));
                }

				String tenant = HrmContextUtil.getCurrentTenantKey();
				// These lookups of base data and the first related form run before the submit. A
				// failure or null in either one throws, and the method returns false without
				// submitting.
				WfcRequestBaseDataEntity requestBaseData=wfcGetRequestDataRest.getRequestBaseData(requestId,tenant);
				long workflowId=Long.parseLong(Util.null2String(requestBaseData.getWorkflowId()));
				WfpRelateFormEntity  wfpRelateFormEntity=wfpRelateFormRest.getFirstRelateForm(workflowId,Long.parseLong(userid+""));
				long formId=Long.parseLong(Util.null2String(wfpRelateFormEntity.getRelateKey()));

				//组装FormDataDto数据 用于传输
				FormDataDto formDataDto = getFormDataDtoByRequestInfo(request,userid);

				//提交流程
				WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.submitRequest(wfcOperateData,user,formDataDto);

				if(weaResult == null){
                    return false;
                }
				if(weaResult.getData().isStatus()) {
					return true;
				}else {
					logger.error("nextNodeBySubmit>>>error>>>{}", JSON.toJSONString(weaResult.getData().getData()));
					return false;
				}
			}catch (Exception e){
				logger.error("nextNodeBySubmit执行接口报错>>>", e);
				return false;
			}
    }

	//提交，needback默认为"0"
	public boolean nextNodeBySubmit(RequestInfo request,long requestId,long userid,String remark){

				return nextNodeBySubmit(request, requestId, userid, remark,"0");
    }

    /**
     * Reads the request as the employee in the current HRM context, not as any caller-given user.
     * Any exception, such as a missing current user, yields null.
     */
    public RequestInfo getRequest(Long requestId) {
		try {
			SimpleEmployee user = HrmContextUtil.getCurrentUser();
			return requestinfo.getRequestInfo(requestId, user.getEmployeeId());
		}catch (Exception e){
			logger.error(">>>>>>>>>getRequest>>>>error>>>>>>",e);
			return null;
		}
    }

    public RequestInfo getRequest(Long requestId, int pagesize) {

        return getRequest(requestId);
    }

    /**
     * Unlike submit and save, no getAuthInfo check runs here. The form data is rebuilt from the
     * stored request returned by getRequest. If that returns null, building the form data throws
     * and the method returns false.
     */
    public boolean nextNodeByReject(Long requestid, Long userid, String remark){

			try {
				// requestid is round-tripped through a string, so a null id becomes "null", fails
				// to parse, and the method returns false.
				long requestId = Long.parseLong(requestid + "");
			    SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(com.zalmevel.common.hrm.util.Util.getLongValue(userid));
			    WfcRequestOperateParamDataEntity  wfcOperateData = new WfcRequestOperateParamDataEntity();
			    wfcOperateData.setRequestId(requestId);
			    wfcOperateData.setRemark(remark);

			    FormDataDto formDataDto=getFormDataDtoByRequestInfo(getRequest(requestid),userid);

				//退回流程
				WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.rejectRequest(wfcOperateData,user,formDataDto);
				if(weaResult == null){
                    return false;
                }
				if(weaResult.getData().isStatus()) {
					return true;
				}else {
					logger.error("nextNodeByReject>>>error>>>{}", JSON.toJSONString(weaResult.getData()));
					return false;
				}
			}catch (Exception e){
				logger.error("nextNodeByReject执行失败>>",e);
				return false;
			}
    }

    //删除 监控 true 非监控false
    public boolean deleteRequest(long requestId) {

			boolean isMonitor = true;
		    SimpleEmployee user = HrmContextUtil.getCurrentUser();
		    ModuleType moduleType = ModuleType.WORKFLOW;
		    long moduleDataId = -1;
			try {
				RequestOperationResultEntity requestOperationResultEntity = wfcRequestOperateRest.deleteRequest(requestId, isMonitor, user, moduleType, moduleDataId);
				if (requestOperationResultEntity.isStatus()) {
					return true;
				} else {
					logger.error("deleteRequest>>>error>>>{}", JSON.toJSONString(requestOperationResultEntity));
					return false;
				}
			} catch (Exception e) {
				logger.error("deleteRequest执行失败>>",e);
				return false;
			}
    }
	//删除流程，true 监控false 非监控
	public boolean deleteRequest(Long requestId, Long userid) {
			boolean isMonitor = true;
		    SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid);
		    ModuleType moduleType = ModuleType.WORKFLOW;
		    long moduleDataId = -1;
			try {
				RequestOperationResultEntity requestOperationResultEntity = wfcRequestOperateRest.deleteRequest(requestId, isMonitor, user, moduleType, moduleDataId);
				if (requestOperationResultEntity.isStatus()) {
					return true;
				} else {
					logger.error("deleteRequest>>>error>>>{}", JSON.toJSONString(requestOperationResultEntity));
					return false;
				}
			} catch (Exception e) {
				logger.error("deleteRequest执行失败>>",e);
				return false;
			}
    }

	//保存
	public boolean nextNodeBySave(RequestInfo request, Long requestid, Long userid) {

    		try {
				//构建当前用户认证
                Map<String, Object> authInfo = getAuthInfo(userid,requestid);
                if(authInfo==null){
                    return false;
                }

                SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid);


				WfcRequestOperateParamDataEntity  wfcOperateData = new WfcRequestOperateParamDataEntity();
				wfcOperateData.setRequestId(requestid);
				String remark = Util.null2String(request.get_Remark());
				wfcOperateData.setRemark(remark);

				FormDataDto formDataDto=getFormDataDtoByRequestInfo(request,userid);

				//保存流程
				WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.saveFormData(wfcOperateData,user,formDataDto);
				if(weaResult == null){
                    return false;
                }
				if(weaResult.getData().isStatus()) {
					WfcRequestOperationResultDto wfcRequestOperationResultDto = weaResult.getData();

					String requestId = Util.null2String(wfcRequestOperationResultDto.getRequestId());
					logger.error("nextNodeBySave接口执行success,requestId>>>>>>>>>{}",requestId);
					return true;
				}else {
					logger.error("nextNodeBySave>>>error>>>{}", JSON.toJSONString(weaResult.getData()));
					return false;
				}
			}catch (Exception e){
				logger.error("deleteRequest执行失败>>",e);
				return false;
			}
    }

	//转发流程
	public boolean forwardFlow(Long requestid, Long forwardoperator, String recipients, String remark, String clientip){
			try {
				WfcRequestOperateParamDataEntity  wfcOperateData = new WfcRequestOperateParamDataEntity();
				wfcOperateData.setRequestId(requestid);
				wfcOperateData.setRemark(remark);
				wfcOperateData.setReceiveOperatorInfos(recipients);

				//从HRM中获取人员信息
				SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(forwardoperator);

				//转发流程
				WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.doForward(wfcOperateData,user);
				if(weaResult == null){
                    return false;
                }
				if(weaResult.getData().isStatus()) {
					return true;
				}else {
					logger.error("forwardFlow>>>error>>>{}",JSON.toJSONString(weaResult.getData()));
					return false;
				}
			}catch (Exception e){
				logger.error("forwardFlow>>>>error",e);
				return false;
			}
    }

    /**
     * Returns an empty array on a null reply, a false status, an empty list, or any exception. The
     * date strings must be yyyy-MM-dd. Null dates are not skipped: they reach LocalDate.parse,
     * throw, and lead to the empty result.
     */
    public RequestBase[] getPendingRequestBySearch(Long userId, String createStartDate, String createEndDate, String workflowid) {
            RequestBase[] rbs = {};
			try {
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
				RequestListConditionApiEntity conditionEntity = new RequestListConditionApiEntity();
				if (!"".equals(createStartDate)) {
					// A start date becomes midnight of that day, and an end date becomes that day
					// at LocalTime.MAX (23:59:59.999999999), so both bounds cover whole days.
					LocalDateTime createStartDateTime = LocalDate.parse(createStartDate, formatter).atStartOfDay();
					conditionEntity.setCusCreateDateStart(createStartDateTime);
				}
				if (!"".equals(createEndDate)) {
					LocalDateTime createEndDateTime = LocalDate.parse(createEndDate, formatter).atTime(LocalTime.MAX);
					conditionEntity.setCusCreateDateEnd(createEndDateTime);
				}

				SimpleEmployee employee = hrmCommonUtil.getSimpleEmployee(userId);
				// Filters on exactly one workflow id, which must parse as a long, and on the given
				// user as creator.
				conditionEntity.setWorkflowIdList(Arrays.asList(Long.parseLong(workflowid)));
				conditionEntity.setCreater(employee.getId());

				// Asks only for page 1 with page size 1000.
				WeaResult<List<RequestListInfoPAEntity>> weaResult = wflRequestListRest.getToDoWorkflowRequestList(employee, conditionEntity, 1, 1000);
				ArrayList l = new ArrayList();
				if (weaResult == null) {
					return rbs;
				}
				// A false status and an empty list both take the else branch and log the reply
				// message.
				if (weaResult.isStatus() && weaResult.getData().size() > 0) {
					List<RequestListInfoPAEntity> requestListInfoPAEntities = weaResult.getData();
					for (RequestListInfoPAEntity requestListInfoPA : requestListInfoPAEntities) {
						RequestBase rb = new RequestBase();
						rb.setCreateTime(Util.null2String(requestListInfoPA.getCreateTime()));
						rb.setCreater(Util.null2String(requestListInfoPA.getCreatorId()));
						// Only the first current node is copied. With no current node, the node id
						// and type stay unset on the RequestBase.
						if (requestListInfoPA.getCurrentNodeInfo().size() > 0) {
							rb.setCurrentNodeId(Util.null2String(requestListInfoPA.getCurrentNodeInfo().get(0).getId()));
							rb.setCurrentNodeType(Util.null2String(requestListInfoPA.getCurrentNodeInfo().get(0).getNodeType()));
						}
						rb.setLastOperator(Util.null2String(requestListInfoPA.getLastOperatorId()));
						rb.setLastOperateTime(Util.null2String(requestListInfoPA.getLastOperateTime()));
						rb.setRequestId(Util.null2String(requestListInfoPA.getRequestid()));
						rb.setRequestName(requestListInfoPA.getRequestname());
						rb.setWorkflowId(Util.null2String(requestListInfoPA.getWorkflowid()));
						l.add(rb);
					}
					rbs = new RequestBase[l.size()];
					l.toArray(rbs);
					return rbs;
				} else {
					logger.error("getPendingRequestBySearch>>>>weaResult>>>>>{}",weaResult.getMsg());
					return rbs;
				}
			}catch (Exception e){
				logger.error("getPendingRequestBySearch>>>>error", e);
				return rbs;
			}
    }


	//强制归档
	public String doForceOver(Long requestid, Long userId, String remark) {

		String result = "success";
		try {

			//从HRM中获取人员信息
			SimpleEmployee employee = hrmCommonUtil.getSimpleEmployee(userId);

			//校验是否有强制归档权限

			WfcRequestMandatoryArchivingParamEntity wfcRequestMandatoryArchivingParam=new WfcRequestMandatoryArchivingParamEntity();

			wfcRequestMandatoryArchivingParam.setRequestId(requestid);

			// Checks the mandatory-archiving right for userId before archiving. Archiving happens
			// only when this returns true.
			WeaResult<Boolean>  weaResult=wfcRequestOperateRest.verifyMandatoryArchivingRight(wfcRequestMandatoryArchivingParam,userId);

			if(weaResult.getData()){
				WfcRequestOperateParamDataEntity wfcRequestOperateParamDataEntity = new WfcRequestOperateParamDataEntity();
				wfcRequestOperateParamDataEntity.setRemark(remark);
				wfcRequestOperateParamDataEntity.setRequestId(requestid);

				WeaResult<WfcRequestOperationResultDto> weaResult1 = wfcRequestOperateRest.mandatoryArchiving(wfcRequestOperateParamDataEntity, employee);

				if (weaResult1 == null) {
					return "error";
				}
				if (!weaResult1.getData().isStatus()) {
					logger.error("doForceOver>>>error>>>{}", JSON.toJSONString(weaResult1.getData()));
					result = "error";
					return result;
				}
			}else{
				logger.error("没有强制归档权限>>>>>{}",weaResult.getMsg());
				result = "error";
				return result;
			}

		} catch (Exception e) {
			logger.error("doForceOver>>>>>",e);
			result = "error";
		}
		return result;
	}


	/**
	 * Returns the auth map only when the user has right on the request. It returns null when the
	 * user has no right or on any exception. The injected authenticationService is given this user
	 * before the right check and getAuthInfo are called on it, with null passed as the first
	 * argument of the right check.
	 */
	private Map<String, Object> getAuthInfo(long userId,long requestId){

	    	try {
                User user = new User(userId);
                user.setUid(userId);

                authenticationService.setUser(user);

                boolean hasRight = authenticationService.getRequestUserRight(null,requestId);
                if(!hasRight){
                    return null;
                }

                return authenticationService.getAuthInfo();
            }catch (Exception e){
                logger.error("getAuthInfo>>>>error",e);
                return null;
            }
    }

	/**
	 * Builds the FormDataDto sent with create, submit, save and reject. The form id comes from the
	 * workflow's first related form for userid, and the field map comes from the "workflow"
	 * form-field rest. Main-table properties map to fields without a sub-form; detail cells map to
	 * fields with one and carry a row index and sub-form id. Fields whose component key is
	 * EmployeeScope are never added.
	 */
	public FormDataDto getFormDataDtoByRequestInfo(RequestInfo request,long userid) {

        //组装FormDataDto
        FormDataDto formDataDto = new FormDataDto();
        //从HRM中获取人员信息
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid);


        //获取流程id
        long workflowId=Long.parseLong(Util.null2String(request.getWorkflowid()));
        //获取相关表单实体类
		WfpRelateFormEntity  wfpRelateFormEntity=null;
     	// A failure here is only logged. The entity stays null, so reading its relate key below
     	// throws out of this method to the caller, which catches it.
     	try {
			wfpRelateFormEntity=wfpRelateFormRest.getFirstRelateForm(workflowId,userid);
		}catch (Exception e){
			logger.error("wfpRelateFormRest.getFirstRelateForm",e);
		}
        //获取表单id
        long formId=Long.parseLong(Util.null2String(wfpRelateFormEntity.getRelateKey()));

        //获取表单字段集合
        Map<Long, FormField> fieldMapByFormId = formRestFactory.getFormFieldRest("workflow").getFieldMapByFormId(formId,user);

        //主表数据的信息，放置在MainTableInfo对象中
        MainTableInfo mainTableInfo=request.getMainTableInfo();
        //明细信息，每一个明细表放置在DetailTable对象中
        DetailTableInfo detailTableInfo=request.getDetailTableInfo();

        //存放表单数据的集合
        List<FormDataDetailDto> formDataDetailDtoList=new ArrayList<>();


        if (mainTableInfo!=null) {
            Property[] properties = mainTableInfo.getProperty();
            // One property yields one entry per main-table field whose dataKey matches, so a name
            // matching two fields adds two entries. A property matching nothing is dropped.
            for(Property property:properties){
                String name=property.getName();
                String value=property.getValue();
                for (Map.Entry<Long, FormField> m : fieldMapByFormId.entrySet()) {
                    FormField formField = m.getValue();
                    if(name.equalsIgnoreCase(formField.getDataKey())&&formField.getSubForm()==null){
                        FormDataDetailDto formDataDetailDto=new FormDataDetailDto();
                        formDataDetailDto.setFieldId(formField.getId());
                        formDataDetailDto.setContent(value);
                        if(!"EmployeeScope".equalsIgnoreCase(formField.getComponentKey()))
                            formDataDetailDtoList.add(formDataDetailDto);
                    }
                }

            }
        }

        if (detailTableInfo!=null) {
            DetailTable[] detailTables = detailTableInfo.getDetailTable();

            SubFormParam subFormParam=new SubFormParam();

	        subFormParam.setFormId(formId);
			List<SubForm> subForms=formSecondServiceRest.listSubFormByOrder(subFormParam,user);

            for(DetailTable detailTable:detailTables){
                String mx_id=detailTable.getId();
                // The default sub-form is picked by position: the table id is read as an int with
                // 1 as the fallback argument, so id "2" selects subForms.get(1). An id past the
                // end of the list throws IndexOutOfBoundsException.
                Long subFormId=subForms.get(Util.getIntValue(mx_id, 1)-1).getId();
                // The default is replaced by any sub-form whose dataKey equals the table's DB name
                // ignoring case. If several match, the last one in list order wins.
                for (SubForm subForm : subForms) {
                    if (subForm.getDataKey().equalsIgnoreCase(Util.null2String(detailTable.getTableDBName()))) {
                        subFormId = subForm.getId();
                    }
                }
                Row[] rows = detailTable.getRow();
                for(int r = 0;r<rows.length;r ++){
                    Row row=rows[r];
                    // dataIndex is the 1-based row position, so the first row (r = 0) gets index
                    // 1.
                    int dataIndex=Util.getIntValue(r+1);
                    Cell[] cells = row.getCell();
                    for (Cell cell:cells){
                        String name=cell.getName();
                        String value=cell.getValue();
                        for (Map.Entry<Long, FormField> m : fieldMapByFormId.entrySet()) {
                            FormField formField = m.getValue();
                            // The cell name is matched against every field that has any sub-form.
                            // The entry is then tagged with this table's subFormId and the row's
                            // dataIndex.
                            if(name.equalsIgnoreCase(formField.getDataKey())&&formField.getSubForm()!=null){

                                FormDataDetailDto formDataDetailDto=new FormDataDetailDto();
                                formDataDetailDto.setFieldId(formField.getId());
                                formDataDetailDto.setContent(value);
                                formDataDetailDto.setDataIndex(Long.parseLong(dataIndex+""));
                                 formDataDetailDto.setSubFormId(subFormId);
                                if(!"EmployeeScope".equalsIgnoreCase(formField.getComponentKey()))
                                    formDataDetailDtoList.add(formDataDetailDto);
                            }

                        }
                    }
                }
            }
        }

        // The module is always "workflow", and the form id is the one resolved from the related
        // form.
        formDataDto.setDataDetails(formDataDetailDtoList);
        formDataDto.setFormId(formId);
        formDataDto.setModule("workflow");

        return formDataDto;
    }




    /**
     * Builds a single field entry. A component that ComponentConfig does not treat as relate gets
     * the raw value as content. A relate component gets the value split on commas, one
     * FormDataOptionDto per piece. When isDetail is true, the entry also gets the row index and
     * sub-form id.
     */
    private FormDataDetailDto getFormDataDetailDto(String name,String value,FormField formField,long userid,boolean isDetail,long subFormId,int dataIndex,long rowId){
        long fieldid=formField.getId();
        String componentKey= Util.null2String(formField.getComponentKey());
        FormDataDetailDto formDataDetailDto = new FormDataDetailDto();

        formDataDetailDto.setFieldId(fieldid);

        if(!ComponentConfig.isRelateComponent(componentKey)){
            formDataDetailDto.setContent(value);

        }else {
            if(!ComponentConfig.isRelateComponent(componentKey))
                return null;

            // Example: value "3,5" yields two options with ids "3" and "5". A null value throws
            // here.
            String[] arr = value.split(",");

            List<FormDataOptionDto> dataOptions = new ArrayList<>();

            for(String optionValue:arr){

                FormDataOptionDto formDataOptionDto = new FormDataOptionDto();

                formDataOptionDto.setOptionId(optionValue);

                dataOptions.add(formDataOptionDto);
                // The same list object is set on every pass, so after the loop the entry holds
                // every option.
                formDataDetailDto.setDataOptions(dataOptions);
            }
        }
        if(isDetail) {
            formDataDetailDto.setDataIndex(Long.parseLong(dataIndex + ""));
            formDataDetailDto.setSubFormId(subFormId);
        }
        return formDataDetailDto;
    }

}

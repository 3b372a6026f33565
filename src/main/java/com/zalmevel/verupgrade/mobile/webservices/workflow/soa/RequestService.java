/*
 * Turns a RequestInfo (main-table properties plus numbered detail tables of rows and cells) into
 * operations on the remote workflow engine: create, save, submit, intervene and supervise. Create,
 * save and submit fill a WfcRequestOperateParamDataEntity, convert the request's fields with
 * getFormDataDtoByRequestInfo, call WfcRequestOperateRest with the creator's SimpleEmployee, and
 * reduce the result to a string: the new request id or "-1", or "success"/"failed". Submit first
 * runs getAuthInfo, which sets a user on the shared authentication service and then asks it about
 * rights, so those two calls must stay in that order. The operation methods catch their
 * exceptions, log them and report them through the same failure strings.
 */
package com.zalmevel.verupgrade.mobile.webservices.workflow.soa;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.form.api.rest.second.FormSecondServiceRest;
import com.zalmevel.common.form.dto.data.FormDataDetailDto;
import com.zalmevel.common.form.dto.data.FormDataDto;
import com.zalmevel.common.form.dto.data.FormDataOptionDto;
import com.zalmevel.common.form.metadata.field.FormField;
import com.zalmevel.common.form.metadata.subform.SubForm;
import com.zalmevel.common.form.param.SubFormParam;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.api.workflow.service.RequestAuthenticationService;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.mobile.webservices.workflow.WorkflowRequestBean;
import com.zalmevel.verupgrade.soa.workflow.request.Cell;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTable;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTableInfo;
import com.zalmevel.verupgrade.soa.workflow.request.MainTableInfo;
import com.zalmevel.verupgrade.soa.workflow.request.Property;
import com.zalmevel.verupgrade.soa.workflow.request.Row;
import com.zalmevel.workflow.common.entity.formdef.WfpRelateFormEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcCommParamEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperationResultDto;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;
import com.zalmevel.workflow.pathdef.api.rest.formdef.WfpRelateFormRest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope: each caller takes its own instance, so the user set on its
 * RequestAuthenticationService for a rights check is that caller's own.
 */
@Component
@Scope("prototype")
public  class RequestService {
    boolean isTrack = false;
    private static Logger logger = LoggerFactory.getLogger(RequestService.class);
    /**
     * Resolves the numeric creator id into the SimpleEmployee that every remote operation and
     * metadata call receives as the acting user.
     */
    @Autowired
    private HrmCommonUtil hrmCommonUtil;
    /**
     * Supplies the form's field metadata under the "workflow" module; those fields are what
     * incoming property and cell names are matched against.
     */
    @Autowired
    FormRestFactory formRestFactory;
    /**
     * Stateful. getAuthInfo sets a user on it before asking about rights, so that check answers
     * for the user last set.
     */
    @Autowired
    RequestAuthenticationService authenticationService;
    /**
     * Used only when an ImageComponent value is turned into a file: the base64 text is uploaded
     * and the returned file id is stored as the field's option.
     */
    @Autowired
    private FileUploadService fileUploadService;
    /**
     * Returns the form related to a workflow; its relate key, parsed as a long, is the form id
     * used throughout.
     */
    @RpcReference(group = "workflow")
    WfpRelateFormRest wfpRelateFormRest;
    /**
     * Runs the state-changing operations: createFlow, submitRequest, intervention and
     * requestSupervise.
     */
    @RpcReference(group = "workflow")
    WfcRequestOperateRest wfcRequestOperateRest;
    /**
     * Reads an existing request's base data so submit can find its workflow id.
     */
    @RpcReference
    WfcGetRequestDataRest wfcGetRequestDataRest;
    /**
     * Lists a form's sub forms in order. Detail table ids from the caller are positions in this
     * list.
     */
    @RpcReference(group = "workflow")
    FormSecondServiceRest formSecondServiceRest;

    /**
     * 创建流程
     *
     * @param request
     * @param wfResObj
     * @return
     */
    public String createRequest(RequestInfo request, WorkflowRequestBean wfResObj) throws Exception {

        // Delegates with an empty map. The three-argument overload builds the operation and turns
        // any failure into "-1".
        return createRequest(request, wfResObj, new HashMap<>());

    }

    /**
     * 保存流程
     *
     * @Description: OA转移保存流程
     * @param: request
     * @param: wfResObj
     * @return: java.lang.String
     */
    public String createSaveRequest(RequestInfo request, WorkflowRequestBean wfResObj) throws Exception {
        // The "save" source forces isNextFlow to 0 in createRequest, so the request is stored
        // without moving to the next node.
        wfResObj.setSrc("save");
        // Rejects to node 0, so the saved request carries an explicit zero rather than whatever
        // the bean held.
        wfResObj.setRejectToNodeId(Long.parseLong("0"));
        return createRequest(request, wfResObj, new HashMap<String, String>());
    }

    /**
     * 新建流程
     */
    public String createRequest(RequestInfo request, WorkflowRequestBean wfResObj, Map<String, String> params)
            throws Exception {
        try {
            // The creator id must parse as a long. Otherwise NumberFormatException reaches the
            // catch below and the caller gets "-1".
            Long userid = Long.parseLong(request.getCreatorid());
            String remark = Util.null2String(wfResObj.getRemark());
            Long rejectToNodeId = wfResObj.getRejectToNodeId();

            SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid.longValue());
            WfcRequestOperateParamDataEntity wfcOperateData = new WfcRequestOperateParamDataEntity();
            wfcOperateData.setRemark(remark);// 签字意见
            wfcOperateData.setHandWrittenSign(wfResObj.getHandWrittenSign() + "");// 手写签章附件id
            wfcOperateData.setSpeechAttachment(wfResObj.getSpeechAttachment() + "");// 语音附件id
            wfcOperateData.setRemarkLocation(wfResObj.getRemarkLocation());// 签字意见位置
            wfcOperateData.setWorkflowId(Long.parseLong(request.getWorkflowid()));// 流程类型id
            wfcOperateData.setRejectToNodeId(rejectToNodeId);
            // Only an explicit "0" or a save suppresses flow. Any other value, null included,
            // gives 1; for example isNextFlow "1" with src "save" still yields 0.
            if ("0".equals(request.getIsNextFlow()) || "save".equals(wfResObj.getSrc())) {
                wfcOperateData.setIsNextFlow(0);// 0表明不走工作流，1表明走工作流
            } else {
                wfcOperateData.setIsNextFlow(1);// 0表明不走工作流，1表明走工作流
            }
            // Feedback is on only for the exact string "1"; null, "0" or "true" all leave it off.
            // Submit and intervention use the opposite default.
            if ("1".equals(wfResObj.getNeedBack())) {
                wfcOperateData.setNeedWfBack(true);// 是否需要知会反馈 true or false
            } else {
                wfcOperateData.setNeedWfBack(false);
            }

            // Field data is resolved against the form of the request's own workflowid, so that
            // value must be present as well.
            FormDataDto formDataDto = getFormDataDtoByRequestInfo(request, userid);
            WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.createFlow(wfcOperateData, user, formDataDto);
            // A null result means no answer. If getData() were null, the NullPointerException
            // would be caught below and still yield "-1".
            if (weaResult == null) {
                return "-1";
            } else {
                if (weaResult.getData().isStatus()) {
                    WfcRequestOperationResultDto wfcRequestOperationResultDto = weaResult.getData();
                    // On success the engine's new request id is returned as a string. It is the
                    // only non-"-1" outcome.
                    return Util.null2String(wfcRequestOperationResultDto.getRequestId());
                } else {
                    // Logs the engine's result type and exception flow log so a refused creation
                    // can be traced.
                    logger.error("createRequest接口执行报错>>>error>>>{}", weaResult.getData().getResultType() + ">>>>>>>" + weaResult.getData().getExceptionFlowLog());
                    return "-1";
                }
            }
        } catch (Exception e) {
            logger.error("createRequest接口执行报错", e);
            return "-1";
        }
    }

    /**
     * 提交流程
     *
     * @param request
     * @param wfRstObj
     * @return
     */
    public boolean nextNodeBySubmit(RequestInfo request, WorkflowRequestBean wfRstObj) {
        // Boolean form of the string result: true only for exactly "success", so "failed" or any
        // other string gives false.
        String retStr = nextNodeBySubmit_retStr(request, wfRstObj);
        if ("success".equals(retStr)) {
            return true;
        } else {
            return false;
        }
    }

    public String nextNodeBySubmit_retStr(RequestInfo request, WorkflowRequestBean wfRstObj) {
        // Convenience overload with an empty parameter map.
        return nextNodeBySubmit_retStr(request, wfRstObj, new HashMap());
    }

    public String nextNodeBySubmit_retStr(RequestInfo request, WorkflowRequestBean wfRstObj, Map<String, String> params) {
        try {
            Long userid = Long.parseLong(request.getCreatorid());
            // Submit acts on an existing request, so a numeric requestid is required in addition
            // to the creator id.
            Long requestId = Long.parseLong(request.getRequestid());
            String remark = Util.null2String(wfRstObj.getRemark());
            String needback = Util.null2String(wfRstObj.getNeedBack());

            SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid.longValue());
            // The rights check runs before any other remote call. A null result, meaning no right
            // or an error inside the check, stops the submit with "failed".
            Map<String, Object> authInfo = getAuthInfo(userid, requestId);
            if (authInfo == null) {
                return "failed";
            }
            WfcRequestOperateParamDataEntity wfcOperateData = new WfcRequestOperateParamDataEntity();
            wfcOperateData.setRequestId(requestId);
            wfcOperateData.setRemark(remark);// 签字意见
            // Here any value other than "0", including an empty one, turns feedback on.
            wfcOperateData.setNeedWfBack(!"0".equals(needback)); // 是否添加知会反馈
            String tenant = HrmContextUtil.getCurrentTenantKey();
            // The request's base data is read for the current tenant.
            WfcRequestBaseDataEntity requestBaseData = wfcGetRequestDataRest.getRequestBaseData(requestId.longValue(), tenant);
            // 获取工作流
            long workflowId = Long.parseLong(Util.null2String(requestBaseData.getWorkflowId()));
            // If the request has no base data or its workflow has no related form, the
            // dereferences here and below throw and the method returns "failed".
            WfpRelateFormEntity wfpRelateFormEntity = wfpRelateFormRest.getFirstRelateForm(workflowId, Long.parseLong(userid + ""));
            Long formId = Long.parseLong(Util.null2String(wfpRelateFormEntity.getRelateKey()));
            // Field data is built from request.getWorkflowid(), not from the workflow id read
            // above, so the caller must supply both the request id and the workflow id.
            FormDataDto formDataDto = getFormDataDtoByRequestInfo(request, userid);
            // The operate data carries only request id, remark and feedback flag; the fields
            // travel separately in formDataDto.
            WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.submitRequest(wfcOperateData, user, formDataDto);
            if (weaResult == null) {
                return "failed";
            } else {
                if (weaResult.getData().isStatus()) {
                    return "success";
                } else {
                    logger.error("nextNodeByReject>>>error>>>{}", weaResult.getData().getResultType() + ">>>>>>>" + weaResult.getData().getExceptionFlowLog());
                    return "failed";
                }
            }
        } catch (Exception e) {
            logger.error("nextNodeBySubmit执行接口报错>>>", e);
            return "failed";
        }
    }


    /**
     * @param request
     * @param wfRstObj
     * @param params
     * @return
     * @description 流程干预
     */
    public String nextNodeByIntervenor_retStr(RequestInfo request, WorkflowRequestBean wfRstObj, Map<String, String> params) {
        try {
            Long userid = Long.parseLong(request.getCreatorid());

            SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid.longValue());
            Long requestId = Long.parseLong(request.getRequestid());
            String remark = Util.null2String(wfRstObj.getRemark());
            String needback = Util.null2String(wfRstObj.getNeedBack());
            WfcRequestOperateParamDataEntity wfcOperateData = new WfcRequestOperateParamDataEntity();
            wfcOperateData.setRequestId(requestId);
            wfcOperateData.setRemark(remark);// 签字意见
            wfcOperateData.setNeedWfBack(!"0".equals(needback)); // 是否添加知会反馈
            // The target is expected as node id and suffix joined by "_". With at least two tokens
            // the first is the node, so "105_1" targets node 105; a value without "_" leaves the
            // target unset and the engine chooses.
            String submitNodeId = Util.null2String(wfRstObj.getSubmitToNodeId());
            if (submitNodeId != null) {
                ArrayList tempnodes = Util.TokenizerString(submitNodeId, "_");
                String nextnodeid = "";
                if (tempnodes.size() >= 2) {
                    nextnodeid = Util.null2String(tempnodes.get(0));
                    wfcOperateData.setSubmitToNodeId(Util.getLongValue(nextnodeid));// 下一个节点id
                }
            }
            // Intervention sends no form data, only the operate entity and the acting user.
            WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.intervention(wfcOperateData, user);
            if (weaResult == null) {
                return "failed";
            } else {
                if (weaResult.getData().isStatus()) {
                    return "success";
                } else {
                    logger.error("nextNodeByIntervenor_retStr>>>error>>>{}", weaResult.getData().getResultType() + ">>>>>>>" + weaResult.getData().getExceptionFlowLog());
                    return "failed";
                }
            }
        } catch (Exception e) {
            logger.error("nextNodeByIntervenor_retStr exception.", e);

            return "failed";
        }
    }

    /**
     * 请求督办
     *
     * @param request
     * @param wfRstObj
     * @param params
     * @return
     */
    public String nextNodeBySupervise_retStr(RequestInfo request, WorkflowRequestBean wfRstObj, Map<String, String> params) {
        try {
            // 1：获取公用参数
            Long userid = Long.parseLong(request.getCreatorid());

            SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid.longValue());
            Long requestId = Long.parseLong(request.getRequestid());
            String remark = Util.null2String(wfRstObj.getRemark());
            // Supervision uses the simpler comm-param entity. The submit-to node id is passed
            // through as-is here, unlike the "_" parsing in intervention.
            WfcCommParamEntity wfcCommParam = new WfcCommParamEntity();
            wfcCommParam.setRequestId(requestId);
            wfcCommParam.setRemark(remark);
            wfcCommParam.setApproveNodeId(wfRstObj.getSubmitToNodeId());
            WeaResult<WfcRequestOperationResultDto> weaResult = wfcRequestOperateRest.requestSupervise(wfcCommParam, user);
            if (weaResult == null) {
                return "failed";
            } else {
                if (weaResult.getData().isStatus()) {
                    return "success";
                } else {
                    logger.error("nextNodeBySupervise_retStr>>>error>>>{}", weaResult.getData().getResultType() + ">>>>>>>" + weaResult.getData().getExceptionFlowLog());
                    return "failed";
                }
            }
        } catch (Exception e) {
            logger.error("nextNodeBySupervise_retStr exception.", e);
            return "failed";
        }
    }

    /**
     * 将RequestInfo的内容转换为WfcRequestOperateParamDataEntity 中的 formDataDto对象
     *
     * @param request
     * @return
     */
    public FormDataDto getFormDataDtoByRequestInfo(RequestInfo request, long userid) {

        FormDataDto formDataDto = new FormDataDto();
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(userid);
        // Reads the workflow id from RequestInfo. A missing value cannot parse, so the exception
        // propagates to the caller, whose catch reports the failure.
        long workflowId = Long.parseLong(Util.null2String(request.getWorkflowid()));

        //根据工作流获取第一个节点对应表单
        WfpRelateFormEntity wfpRelateFormEntity = null;
        try {
            // If this lookup throws, the error is only logged and the entity stays null. The next
            // line then throws NullPointerException, which this method does not catch.
            wfpRelateFormEntity = wfpRelateFormRest.getFirstRelateForm(workflowId, userid);
        } catch (Exception e) {
            logger.error("wfpRelateFormRest.getFirstRelateForm", e);
        }
        long formId = Long.parseLong(Util.null2String(wfpRelateFormEntity.getRelateKey()));

        // Map of field id to FormField for the whole form, main and detail fields together. Each
        // name is matched by a linear scan of its values, costing properties times fields.
        Map<Long, FormField> fieldMapByFormId = formRestFactory.getFormFieldRest("workflow").getFieldMapByFormId(formId, user);

        MainTableInfo mainTableInfo = request.getMainTableInfo();// 主表
        DetailTableInfo detailTableInfo = request.getDetailTableInfo(); // 明细

        List<FormDataDetailDto> formDataDetailDtoList = new ArrayList<>();// 遍历存储formDataDto中dataDetails表单明细
        // 遍历主表
        if (mainTableInfo != null) {
            Property[] properties = mainTableInfo.getProperty();
            // Main-table properties are matched by name alone; their order does not matter.
            for (Property property : properties) {

                String name = property.getName();
                String value = property.getValue();

                FormDataDetailDto formDataDetailDto;
                for (Map.Entry<Long, FormField> m : fieldMapByFormId.entrySet()) {
                    FormField formField = m.getValue();
                    // 取出主表表单数据
                    if (name.equalsIgnoreCase(formField.getDataKey())) {
                        SubForm subForm = formField.getSubForm();
                        // Only fields without a sub form count as main fields, so a detail field
                        // named in the main table is ignored.
                        if (subForm == null) {
                            formDataDetailDto = new FormDataDetailDto();
                            formDataDetailDto.setFieldId(formField.getId());// 字段id
                            formDataDetailDto.setContent(value);
                            // EmployeeScope fields are built but never added, so such values are
                            // dropped.
                            if (!"EmployeeScope".equalsIgnoreCase(formField.getComponentKey())) {
                                formDataDetailDtoList.add(formDataDetailDto);
                            }

                        }

                    }

                }

            }
        }
        // 遍历明细表
        if (detailTableInfo != null) {

            // 明细
            DetailTable[] detailTables = detailTableInfo.getDetailTable();// 获取所有明细，例如第一个明细的id为1，第二个明细的id为2的两条明细表信息
            SubFormParam subFormParam = new SubFormParam();
            subFormParam.setFormId(formId);
            // Sub forms in form order. Detail ids start at 1 and index this list from 0.
            List<SubForm> subForms = formSecondServiceRest.listSubFormByOrder(subFormParam, user);
            for (DetailTable detailTable : detailTables) {
                String mx_id = detailTable.getId();// 从1开始 1 即是明细表mx

                // Detail id "2" selects subForms.get(1). An id larger than the number of sub forms
                // throws IndexOutOfBoundsException, which aborts the whole conversion.
                Long subFormId = subForms.get(Util.getIntValue(mx_id, 1) - 1).getId();
                Row[] rows = detailTable.getRow();// 获取明细表中的行
                for (int r = 0; r < rows.length; r++) {

                    Row row = rows[r];
                    // Row numbers are 1-based positions: rows[0] becomes dataIndex 1, rows[1]
                    // becomes 2.
                    int dataIndex = Util.getIntValue(r + 1);
                    Cell[] cells = row.getCell();// 获取行中的列

                    for (Cell cell : cells) {
                        String name = cell.getName();
                        String value = cell.getValue();
                        FormDataDetailDto formDataDetailDto;
                        for (Map.Entry<Long, FormField> m : fieldMapByFormId.entrySet()) {
                            FormField formField = m.getValue();
                            // 取出明细表表单数据
                            if (name.equalsIgnoreCase(formField.getDataKey())) {
                                SubForm subForm = formField.getSubForm();// 判断该字段是否明细字段,mainFormsubForm=null为主表表单字段。
                                // A cell is taken only if its matched field belongs to some sub
                                // form; main fields named in a detail row are skipped.
                                if (subForm != null) {
                                    formDataDetailDto = new FormDataDetailDto();
                                    formDataDetailDto.setFieldId(formField.getId());// 字段id
                                    formDataDetailDto.setContent(value);
                                    formDataDetailDto.setDataIndex(Long.parseLong(dataIndex + ""));
                                    // Each entry carries the sub form chosen from the table id, so
                                    // the engine places the value in that table at the row given
                                    // by dataIndex.
                                    formDataDetailDto.setSubFormId(subFormId);

                                    if (!"EmployeeScope".equalsIgnoreCase(formField.getComponentKey())) {
                                        formDataDetailDtoList.add(formDataDetailDto);
                                    }

                                }
                            }
                        }

                    }

                }


            }
        }
        // Main and detail entries share one flat list. Detail entries are distinguished by their
        // subFormId and dataIndex.
        formDataDto.setDataDetails(formDataDetailDtoList);
        formDataDto.setFormId(formId);// 表单id code
        formDataDto.setModule("workflow");// 应用

        return formDataDto;
    }

    /**
     * @param name
     * @param value
     * @param formField
     * @param userid
     * @param isDetail
     * @param subFormId
     * @param dataIndex
     * @param rowId
     * @return
     * @description 将元素数据组装为formDataDetail对象
     */
    private FormDataDetailDto getFormDataDetailDto(String name, String value, FormField formField, long userid, boolean isDetail, long subFormId, int dataIndex, long rowId) {
        // Builds one FormDataDetailDto. The component key decides whether the value goes into
        // content, into a list of option ids, or into an uploaded image file.
        long fieldid = formField.getId();// 字段id
        String componentKey = Util.null2String(formField.getComponentKey());// 字段组件类型
        // 用于判断系统字段
        String[] baseComponent = {"Text", "Number", "Money", "TextArea", "DateComponent"};// 字符组件，处理方式一样
        // 用于判断系统字段- 选择类型的系统字段
        String[] relateBrowserComponent = {"RelateBrowser", "Employee", "Department", "Subcompany", "CheckBox", "Select",
                "FileComponent", "Document", "Workflow", "ProductionComponent", "ContractComponent", "AgendaComponent"};
        List baseComponentList = Arrays.asList(baseComponent);
        List relateBrowserList = Arrays.asList(relateBrowserComponent);
        //将明细数据组装成formDataDetailDto对象；
        FormDataDetailDto formDataDetailDto = new FormDataDetailDto();
        formDataDetailDto.setFieldId(fieldid);// 字段id
        // Text, number, money, text-area and date components keep the raw string as content.
        if (baseComponentList.contains(componentKey)) {
            formDataDetailDto.setContent(value);// 字段数据

        } else if (relateBrowserList.contains(componentKey)) {
            // Browser, select, checkbox and file-like components take a comma-separated id list:
            // "3,7" becomes two options "3" and "7". An empty value gives one empty option.
            String[] arr = value.split(",");
            List<FormDataOptionDto> dataOptions = new ArrayList<>();
            for (String str : arr) {
                FormDataOptionDto formDataOptionDto = new FormDataOptionDto();
                formDataOptionDto.setOptionId(str);
                dataOptions.add(formDataOptionDto);
                // The same list object is set again on each pass, so after the loop it holds every
                // option.
                formDataDetailDto.setDataOptions(dataOptions);
            }
        } else if ("ImageComponent".equals(componentKey)) { // ImageComponent图片组件
            // 调用base64转文件服务
            FileObj fileObj = fileUploadService.uploadLocalFileWithBase64(value, userid, "png"
                    , new RemoteUploadParam("附件上传" + name + ".png", String.valueOf(new Date().getTime()), "workflow"));
            Long docId = fileObj.getId();
            List<FormDataOptionDto> dataOptions = new ArrayList<>();
            FormDataOptionDto formDataOptionDto = new FormDataOptionDto();
            formDataOptionDto.setOptionId(docId + "");
            dataOptions.add(formDataOptionDto);
            // Component keys outside the three groups fall through with only the field id set.
            formDataDetailDto.setDataOptions(dataOptions);
        }
        // TODO: 假如有其他类型，依情况去补充

        if (isDetail) {// 明细字段
            // Only detail fields get a row index and sub form id; main fields leave both unset.
            formDataDetailDto.setDataIndex(Long.parseLong(dataIndex + ""));// 所属明细序号
            formDataDetailDto.setSubFormId(subFormId);// 所属明细id
        }

        return formDataDetailDto;
    }

    /**
     * Builds a User from the id, sets it on the authentication service, then checks rights for the
     * request with a null first argument. Returns null when the right is missing or any step
     * throws; otherwise returns the service's auth-info map.
     */
    private Map<String, Object> getAuthInfo(long userId, long requestId) {
        try {
            User user = new User(userId);
            user.setUid(userId);
            authenticationService.setUser(user);
            boolean hasRight = authenticationService.getRequestUserRight(null, requestId);
            if (!hasRight) {
                return null;
            }
            return authenticationService.getAuthInfo();
        } catch (Exception e) {
            logger.error("getAuthInfo>>>>error", e);
        }
        return null;
    }
}

/*
 * Supports workflow intervention: it deletes the attachments stored in the forms of given requests
 * and lists an employee's subordinates as comma-separated ids. Attachment deletion reads each
 * request's flow info through the open-API RPC to find its form id and data id, loads that form
 * data with its detail tables, and deletes the document behind every file field. Subordinate
 * queries build an HRM relation condition for the current tenant limited to normal employees and
 * join the returned ids.
 */
package com.zalmevel.verupgrade.workflow.monitor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.form.api.rest.second.FormSecondServiceRest;
import com.zalmevel.common.form.data.second.FormDataSearchCondition;
import com.zalmevel.common.hrm.domain.organization.HrmEmpRelationCondition;
import com.zalmevel.common.hrm.domain.organization.style.HrmEmpRelationType;
import com.zalmevel.common.hrm.entity.employee.HrmEmpLink;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.docs.docs.DocExtUtil;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.core.api.rest.openApi.RequestOperateOpenApiRest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 流程干预等
 */
@Component
public class Monitor {
    private static Logger logger = LoggerFactory.getLogger(Monitor.class);
    @Autowired
    HrmCommonEmployeeService hrmCommonEmployeeService;
    @Autowired
    private HrmContextUtil hrmContextUtil;
    @Autowired
    private DocExtUtil docExtUtil;

    @RpcReference
    private RequestOperateOpenApiRest requestOperateOpenApiRest;

    @RpcReference(group = "workflow")
    private FormSecondServiceRest formSecondServiceRest;

    /**
     * 删除流程表单中的附件
     * @param deleteworkflowidstr
     */
    public void delWfAcc(final String deleteworkflowidstr) {
        // User and tenant come from the injected HrmContextUtil and are reused for every request
        // in the loop.
        SimpleEmployee user = hrmContextUtil.getCurrentUser();
        String tenantkey=hrmContextUtil.getCurrentTenantKey();
        // Request ids are split on commas; a null or empty result ends the method before any
        // remote call.
        final String[] deleteRequestIds = Util.TokenizerString2(deleteworkflowidstr,",");
        if ((deleteRequestIds == null) || (deleteRequestIds.length == 0)) {
            return;
        }
        for (String requestid:deleteRequestIds) {
            // Flow info comes back as a JSON string whose flowRequest object holds the form data
            // id and form id.
            String queryFlowInfoData = requestOperateOpenApiRest.queryFlowInfo(user.getEmployeeId(), tenantkey,Util.getLongValue(requestid), "");
            String formDataId="";
            String form_id="";
            // If the reply is empty or has no flowRequest, both ids stay empty strings and are
            // still passed to the form lookup below.
            if (null != queryFlowInfoData && !queryFlowInfoData.equals("")) {
                JSONObject flowinfodata = JSONObject.parseObject(queryFlowInfoData);
                if (null != flowinfodata && flowinfodata.containsKey("flowRequest")) {
                    JSONObject flowRequest = flowinfodata.getJSONObject("flowRequest");
                    formDataId = flowRequest.getString("formData");
                    // formId is converted to a long and back to a string before it is used.
                    form_id = Util.null2String(com.zalmevel.common.hrm.util.Util.getLongValue(flowRequest.getString("formId")));
                }
            }
            FormDataSearchCondition formDataSearchCondition = new FormDataSearchCondition();
            formDataSearchCondition.setDataId(Util.getLongValue(formDataId));
            formDataSearchCondition.setFormId(Util.getLongValue(form_id));
            // Detail table info and per-field data details are requested because file fields are
            // read from dataDetails.
            formDataSearchCondition.setNeedDetailTableInfo(true);
            formDataSearchCondition.setContainsDataDetails(true);
            formDataSearchCondition.setNeedSimpleFormData(false);
            Map<String, Object> apiformData = formSecondServiceRest.getFormData(formDataSearchCondition, user);
            if (null != apiformData) {
                JSONObject jsonObject = (JSONObject) JSONObject.toJSON(apiformData);
                // Only the first entry of formDataList is used; a missing or empty list throws,
                // nothing in this method catches it, and the remaining requests are then not
                // processed.
                JSONObject formData = jsonObject.getJSONArray("formDataList").getJSONObject(0);
                JSONArray dataDetails = formData.getJSONArray("dataDetails");
                for (int i = 0; i < dataDetails.size(); i++) {
                    // Each detail pairs a formField description with its value, and only fields
                    // whose componentKey equals FileComponent, ignoring case, are handled.
                    Map map = (Map) dataDetails.get(i);
                    Map formField = (Map) map.get("formField");
                    if (null != formField) {
                        String componentKey = (String) formField.get("componentKey");
                        if (componentKey.equalsIgnoreCase("FileComponent")) {
                            //多文件
                            if (null != map.get("dataOptions")) {
                                // Each non-null option's optionId is converted to a long and that
                                // document is deleted.
                                JSONArray dataOptions = (JSONArray) map.get("dataOptions");
                                for (int j = 0; j < dataOptions.size(); j++) {
                                    Map dataoption = (Map) dataOptions.get(j);
                                    if (null != dataoption) {
                                        Long optionId = Util.getLongValue(dataoption.get("optionId"));
                                        docExtUtil.deleteDoc(optionId);
                                    }
                                }
                            } else {
                                //单文件
                                Long optionId = Util.getLongValue(map.get("content"));
                                // A single-file value is held in content, converted to a long and
                                // deleted as one document.
                                docExtUtil.deleteDoc(optionId);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 获取人员所有下属
     * @param managerid
     * @return
     */
    public String getAllXs(String managerid,String ids) {
        // Queries all subordinates of managerid in the current tenant and joins their cids with
        // commas, dropping any link whose cid equals managerid; any exception is logged and
        // whatever string had been built so far is returned, "" if the failure came before the
        // loop.
        String result="";
        try {
            List<Long> searchids=new ArrayList<>();
            searchids.add(Util.getLongValue(managerid));
            String tenantkey=hrmContextUtil.getCurrentTenantKey();
            HrmEmpRelationCondition condition = HrmEmpRelationCondition.builder().ids(searchids).normalEmp(true).tenantKey(tenantkey)
                    .relationType(HrmEmpRelationType.all_subordinates).build();
            List<HrmEmpLink> listhrmemp=hrmCommonEmployeeService.queryEmpRelationIdsByCondition(condition);
            for (HrmEmpLink hrmEmpLink:listhrmemp) {
                // cid is compared with the managerid string using equals, so a link is dropped
                // only when cid equals that exact value.
                if(!hrmEmpLink.getCid().equals(managerid))
                    result=result+","+hrmEmpLink.getCid();
            }
            // Drops the leading comma, e.g. ",7,9" becomes "7,9"; an empty list leaves "".
            if(!"".equals(result))
                result=result.substring(1);
        }
        catch (Exception e){
            logger.error("========(获取所有直接下属异常)==managerid:"+managerid,e);
        }
        return result;
    }
    /**
     * 获取人员直接下属
     * @param userid
     * @return
     */
    public String getZjXs(String userid) {
        String result="";
        try {
            List<Long> ids=new ArrayList<>();
            ids.add(Util.getLongValue(userid));
            String tenantkey=hrmContextUtil.getCurrentTenantKey();
            // Same condition as getAllXs but with direct_subordinates, so only the first level
            // below userid is returned.
            HrmEmpRelationCondition condition = HrmEmpRelationCondition.builder().ids(ids).normalEmp(true).tenantKey(tenantkey)
                    .relationType(HrmEmpRelationType.direct_subordinates).build();
            List<HrmEmpLink> listhrmemp=hrmCommonEmployeeService.queryEmpRelationIdsByCondition(condition);
            for (HrmEmpLink hrmEmpLink:listhrmemp) {
                // Every direct subordinate is appended without the self-exclusion that getAllXs
                // applies; the leading comma is then removed as in getAllXs.
                result=result+","+hrmEmpLink.getCid();
            }
            if(!"".equals(result))
                result=result.substring(1);
        }
        catch (Exception e){
            logger.error("========(获取直接下属异常)==userid:"+userid,e);
        }
        return result;
    }

    /**
     * 判断当前人员是否有权限干预
     * @param userid
     * @param creater
     * @param workflowid
     * @return
     */
    public MonitorDTO getMonitorInfo(String userid,String creater,String workflowid) {
        boolean isview=false;//是否有权限查看流程
        boolean isintervenor=false;//是否有权限干预
        boolean isdelete=false;//是否有权限删除
        boolean isforcedrawback=false;//是否有权限强制收回
        boolean isforceover=false;//是否有权限强制归档
        boolean issooperator=false;//标识当前用户在发起节点是否含有特殊操作者角色
        boolean hasMonitorRight=false;//是否有权限查看流程

        MonitorDTO monitorDTO=new MonitorDTO();
        return monitorDTO;
    }
}

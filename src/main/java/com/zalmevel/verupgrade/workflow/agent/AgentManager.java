/*
 * Creates, edits and revokes workflow delegations for users. Creation posts a JSON parameter map
 * through an OAuth2 HTTP call to a workflow open-API path and judges the reply by its errcode,
 * while editing and revoking go through the workflow RPC interface with the current employee id
 * and tenant key from the HRM context. Each public operation catches exceptions, logs them and
 * reports failure as a value instead of throwing: "success" or "fail" for adding, "success" or
 * "failed" for editing, and a boolean for revoking. Begin and end times on the passed beans are
 * widened in place before use, so callers see the appended seconds afterwards.
 */
package com.zalmevel.verupgrade.workflow.agent;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.openAiUtil.WeaverHttpUtil;
import com.zalmevel.workflow.common.entity.core.agent.AgentDetailInfoEntity;
import com.zalmevel.workflow.common.entity.rpc.WfcEditAgentRpcEntity;
import com.zalmevel.workflow.core.api.rest.agent.WfcAgentRest;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AgentManager{
    /**
     * HTTP helper, used only by addAgent for the OAuth2 JSON post.
     */
    @Autowired
    private WeaverHttpUtil weaverHttpUtil;

    /**
     * RPC client for the workflow group, used by changeAgentSet and the list overload of
     * takeBackAgent.
     */
    @RpcReference(group = "workflow")
    WfcAgentRest wfcAgentRest;
    private static Logger logger = LoggerFactory.getLogger(AgentManager.class);
    /**
     * 添加代理
     * @param wfids
     * @param bean
     * @param overlapMethod
     * @return
     * @throws Exception
     */
    public String addAgent(String wfids,AgentBean bean,int overlapMethod) throws Exception {
        // Passes agentrange "3", which maps to rangeType 3 below; any value other than "0" has the
        // same effect.
        return this.addAgent(wfids,bean,overlapMethod,"3");
    }
    /**
     * 添加代理
     * @param wfids
     * @param bean
     * @param overlapMethod
     * @return
     * @throws Exception
     */
    public String addAgent(String wfids,AgentBean bean,int overlapMethod, String agentrange) throws Exception {

        try{
            String url="/api/workflow/core/paService/v1/newAgent";
            Map<String, Object> paramMap = new HashMap();
            Long userId = bean.getBagentuid();
            Long agentUserId = bean.getAgentuid();
            String agentExplain = "";
            // A time in HH:mm form (five characters, e.g. "09:30") becomes "09:30:00" on the bean
            // itself; times of other lengths are left as they are, and a null time throws here,
            // which the catch turns into "fail".
            if(bean.getBegintime().length()==5){
                bean.setBegintime(bean.getBegintime()+":00");
            }
            if(bean.getEndtime().length()==5){
                bean.setEndtime(bean.getEndtime()+":00");
            }
            // Date and time are joined by one space and sent as a string; no parsing happens here,
            // unlike changeAgentSet, so the layout is checked only by the remote service.
            String beginDateTime = Util.null2String(bean.getBegindate() + " " + bean.getBegintime());
            String endDateTime = Util.null2String(bean.getEnddate() + " " + bean.getEndtime());
            // agentrange "0" selects range type 1; every other value, null included, keeps 3, and
            // wfids goes out unchanged as the range objects.
            int rangeType = 3;
            if ("0".equals(agentrange))
                rangeType = 1;
            String rangeObjects = wfids;//范围对象
            int isAgentCreate = bean.getIscreateagenter();//是否代建
            int isAgentDeal = bean.getIsproxydeal();//是否代办
            int isAgentPendingWf = bean.getIspendthing();//是否代办待办
            int operateType = 0;//操作类型：新建-0
            paramMap.put("userId",userId);
            paramMap.put("agentUserId",agentUserId);
            paramMap.put("agentExplain",agentExplain);
            paramMap.put("beginDateTime",beginDateTime);
            paramMap.put("endDateTime",endDateTime);
            paramMap.put("rangeType",rangeType);
            paramMap.put("rangeObjects",rangeObjects);
            paramMap.put("isAgentCreate",isAgentCreate);
            paramMap.put("isAgentDeal",isAgentDeal);
            paramMap.put("isAgentPendingWf",isAgentPendingWf);
            paramMap.put("operateType",operateType);
            String datas = weaverHttpUtil.postByJsonOrXml_oauth2(url, JSONObject.toJSONString(paramMap));
            JSONObject openApiResult = JSONObject.parseObject(datas);
            // An empty response body is reported as failure.
            if(null==openApiResult)
                return "fail";

            String message = Util.null2String(openApiResult.get("message"));
            String data = Util.null2String(openApiResult.get("data"));
            // message and data arrive as nested values and are turned into strings before being
            // parsed as JSON objects.
            JSONObject messageJson = JSONObject.parseObject(message);
            JSONObject dataJson = JSONObject.parseObject(data);
            // Only an errcode of 0, given as a number or as text, counts as success. Any other
            // errcode value returns "fail".
            if("0".equals(Util.null2String(messageJson.get("errcode")))){
                // The agentId from the reply is only logged; the caller receives just "success".
                logger.info("addAgent>>>agentId>>>"+dataJson.get("agentId"));
                return "success";
            }else{
                logger.info("addAgent>>>messageJson>>>"+messageJson.get("errmsg"));
                return "fail";
            }
        }catch(Exception e){
            // An exception, such as a reply that is not JSON, is logged and reported as failure.
            logger.error("addAgent>>>>>fail>>>>",e);
        }

        // Reached only after an exception has been caught and logged.
        return "fail";
    }

    /**
     * Sends new begin and end date-times for the delegation agentid together with one detail entry
     * per element of datas, each carrying agentid and operateType 0; returns "success" only when
     * the RPC result has status true, and "failed" for a null result, a false status or any
     * exception.
     */
    public String changeAgentSet(Long agentid, AgentDateBean bean, int overlapMethod, boolean ismodifyCondition, List<AgentBean> datas) throws Exception{

        try{
            SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();
            String tenantKey = HrmContextUtil.getCurrentTenantKey();
            // Same HH:mm to HH:mm:ss widening as addAgent, which the yyyy-MM-dd HH:mm:ss pattern
            // below needs.
            if(bean.getBegintime().length()==5){
                bean.setBegintime(bean.getBegintime()+":00");
            }
            if(bean.getEndtime().length()==5){
                bean.setEndtime(bean.getEndtime()+":00");
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            WfcEditAgentRpcEntity editAgentRpcEntity=new WfcEditAgentRpcEntity();
            String begainDateTimes = (bean.getBegindate() + " " + bean.getBegintime());
            String EndDateTimes = (bean.getEnddate() + " " + bean.getEndtime());
            // LocalDateTime.parse throws for any other layout, e.g. "9:30:00" with a one-digit
            // hour; the catch logs it and the method returns "failed".
            LocalDateTime begainDateTime = LocalDateTime.parse(begainDateTimes, formatter);
            LocalDateTime EndDateTime = LocalDateTime.parse(EndDateTimes, formatter);
            editAgentRpcEntity.setAgentId(agentid);
            editAgentRpcEntity.setBeginDateTime(begainDateTime);
            editAgentRpcEntity.setEndDateTime(EndDateTime);
            List<AgentDetailInfoEntity> agentDetailInfoEntities=new ArrayList<>();
            // An empty datas list sends no detail entries, while a null list throws and ends in
            // "failed".
            for(AgentBean agentBean:datas){
                AgentDetailInfoEntity agentDetailInfo=new AgentDetailInfoEntity();
                agentDetailInfo.setAgentId(agentid);
                agentDetailInfo.setAgentUserId(agentBean.getAgentuid());
                agentDetailInfo.setIsAgentCreate(agentBean.getIscreateagenter());
                agentDetailInfo.setIsAgentDeal(agentBean.getIsproxydeal());
                agentDetailInfo.setIsAgentPendingWf(agentBean.getIspendthing());
                agentDetailInfo.setOperateType(0);
                agentDetailInfoEntities.add(agentDetailInfo);
            }
            editAgentRpcEntity.setAgentDetailInfoEntities(agentDetailInfoEntities);
            // The current employee id and tenant key from the HRM context travel with the edit
            // entity.
            WeaResult<Object> weaResult = wfcAgentRest.editAgent(editAgentRpcEntity, simpleEmployee.getEmployeeId(), tenantKey);
            if(weaResult==null){
                return "failed";
            }
            if(weaResult.isStatus()){
                return "success";
            }else{
                logger.error("changeAgentSet>>>error>>>{}",weaResult.getMsg());
            }
        }catch (Exception e){
            logger.error("changeAgentSet>>>>agentid>>",e);
        }
        return "failed";
    }

    /**
     * 取消代理
     * agentid 代理ID
     * needBackRunning 是否收回流转中的代理事宜
     * needUpdateState 未使用
     */
    public boolean takeBackAgent(int agentid, boolean needBackRunning, boolean needUpdateState){
        // The single id becomes a one-element list so the list overload builds the id string.
        List<String> range=new ArrayList<>();
        range.add(agentid+"");
        return this.takeBackAgent(range,needBackRunning,needUpdateState);
    }

    public boolean takeBackAgent(List<String> range,boolean needBackRunning){
        // Passes true for needUpdateState.
        return this.takeBackAgent(range,needBackRunning,true);
    }

    public boolean takeBackAgent(List<String> range,boolean needBackRunning, boolean needUpdateState){

        try{
            SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();
            String tenantKey = HrmContextUtil.getCurrentTenantKey();
            // Ids are joined with commas, e.g. ["12","15"] becomes "12,15", and revoked in a
            // single RPC call; an empty list sends an empty string.
            String agentIds=String.join(",",range);
            WeaResult<Object> weaResult = wfcAgentRest.recoverAgent(agentIds, needBackRunning, simpleEmployee.getEmployeeId(), tenantKey);
            if(weaResult==null){
                return false;
            }
            // True only when the RPC result exists and its status is true; a null result, a false
            // status or any exception gives false.
            if(weaResult.isStatus()){
                return true;
            }else{
                logger.error("changeAgentSet>>>error>>>{}",weaResult.getMsg());
            }
        }catch (Exception e){
            logger.error("takeBackAgent>>>>range>>",e);
        }
        return false;
    }
}

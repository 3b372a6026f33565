/*
 * Bridges legacy-style string parameters to the agent (proxy) services. agentadd parses the ids
 * and options into an AgentBean, hands it to AgentManager.addAgent, and turns the outcome into a
 * short status string. getAgentInfoByResouce turns a comma-separated list of operator ids into a
 * lookup of each operator's agent on one request, keyed and valued by id text.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.agent.AgentBean;
import com.zalmevel.verupgrade.workflow.agent.AgentManager;
import com.zalmevel.workflow.common.constant.core.agent.AgentOperaterTypeEnum;
import com.zalmevel.workflow.common.entity.core.agent.UserAgentEntity;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.core.api.rest.agent.WfcAgentRest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WfAgentCondition {

    /**
     * Remote agent service queried for the agents of a list of operators on a request.
     */
    @RpcReference(group = "workflow")
    WfcAgentRest wfcAgentRest;


    @Autowired
    AgentManager agentManager;

    private static Logger logger = LoggerFactory.getLogger(WfAgentCondition.class);

    public WfAgentCondition(){

    }
    /**
     * Synchronized, so calls on this shared singleton bean are serialized; returns "" when
     * addAgent reports exactly "success", "1" for any other result, and "3" when parsing or the
     * add throws.
     */
    public synchronized String agentadd(String beagenterId,String agenterId,String beginDate,
                           String beginTime,String endDate,String endTime,
                           String agentrange,String rangetype,String isCreateAgenter,String isProxyDeal,
                           String isPendThing,int usertype,User user,String type,String agentid){
        String agentretur="";
        try{
            AgentBean agentBean = new AgentBean();
            // Long.parseLong throws on a blank or non-numeric id, which the catch turns into "3".
            agentBean.setBagentuid(Long.parseLong(beagenterId));
            agentBean.setAgentuid(Long.parseLong(agenterId));
            agentBean.setBegindate(beginDate);
            agentBean.setBegintime(beginTime);
            agentBean.setEnddate(endDate);
            agentBean.setEndtime(endTime);
            // The rangetype text serves both as the workflow id stored on the bean and as the
            // first argument to addAgent.
            agentBean.setWorkflowid(Long.parseLong(rangetype));
            agentBean.setIscreateagenter(Util.getIntValue(isCreateAgenter));
            agentBean.setIsproxydeal(Util.getIntValue(isProxyDeal));
            agentBean.setIspendthing(Util.getIntValue(isPendThing));

            // Any result text other than the exact string "success", including null, counts as a
            // failure.
            String result = agentManager.addAgent(rangetype,agentBean,0,agentrange);
            if("success".equals(result)){
                agentretur = "";
            }else{
                agentretur = "1";
            }
        }catch (Exception e){
            agentretur = "3";
        }
        return agentretur;

    }

    /**
     * 根据用户id获取当前用户代理对象
     * @param workflowid
     * @param opertors
     * @param requestid
     * @return
     */
    public Map<String,String> getAgentInfoByResouce(String workflowid,String opertors,String requestid){
        Map<String,String> result = new HashMap<String, String>();

        try{
            // Entries must be bare numbers: "12, 34" or a trailing comma makes parseLong throw,
            // and the method returns an empty map.
            String[] strArray = opertors.split(",");

            List<Long> userIdList = new ArrayList<Long>();

            for(String s : strArray){
                userIdList.add(Long.parseLong(s));

            }
            // The current employee is converted to a workflow user, and that user is passed along
            // with the request.
            SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();
            WeaUser user = OrgUtil.getIn18User(simpleEmployee.getUserId());
            // Any exception here, such as a non-numeric requestid, is logged and an empty map is
            // returned.
            Map<Long, UserAgentEntity> userAgentEntityMap = wfcAgentRest.getUserAgent(Long.parseLong(requestid),-1L, AgentOperaterTypeEnum.NODE_OPERATOR,userIdList,user);

            UserAgentEntity userAgentEntity = new UserAgentEntity();
            userAgentEntity.getAgentUserId();

            // For operators "12,34" where only 12 has agent 56, the result is {"12": "56"};
            // operators without an agent do not appear.
            for(Long key : userAgentEntityMap.keySet()){
                UserAgentEntity agentEntity = userAgentEntityMap.get(key);
                Long agentuser = agentEntity.getAgentUserId();
                // A null agent user id is stored as the text "null"; an exception inside this loop
                // still returns the entries already added.
                result.put(key+"",agentuser+"");
            }

        }catch (Exception e){
            logger.error("getAgentInfoByResouce>>>>>>>>",e);
        }
        return result;
    }
}

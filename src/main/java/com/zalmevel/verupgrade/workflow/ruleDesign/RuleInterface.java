/*
 * Evaluates a workflow rule condition by delegating to the remote WfcConditionRest service under
 * the current employee's id. compareRuleforWF parses the condition string to a numeric key, maps
 * the caller's rule-source code to a ConditionSource and sends both with the request and source
 * ids. Any exception is logged and read as "not matched". The creator, manager, department,
 * subcompany, user id and forecast fields are only stored and returned through accessors; the
 * comparison does not read them.
 */
package com.zalmevel.verupgrade.workflow.ruleDesign;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.workflow.request.Field;
import com.zalmevel.workflow.core.api.rest.condition.WfcConditionRest;
import com.zalmevel.workflow.rule.common.constant.ConditionSource;
import com.zalmevel.workflow.rule.common.entity.CompareParam;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RuleInterface {
    private static Logger logger = LoggerFactory.getLogger(RuleInterface.class);
    /**
     * Remote condition evaluator in the "workflow" RPC group; the match decision is made there.
     */
    @RpcReference(group = "workflow")
    WfcConditionRest        wfcConditionRest;

    @Autowired
    private HrmContextUtil hrmContextUtil;

    /**
     * These default to "" rather than null, so getters return empty text until set.
     */
    private String creater = "";	//流程创建人
	private String managerid = "";	//创建人或操作者直接上级
	private String createrdepartment = ""; //流程创建操作人所在部门
	private String creatersubcompany = ""; 	//流程创建操作人所在分部

    /**  描述:常用id值*/
	private String userid = "";
	
	/**
	 * Protected and false by default; forecastManagerInfo stays null until set.
	 */
	protected boolean autoForecast;	//是否是预测直接上级
	protected Map<String,String> forecastManagerInfo;
	
    public Map<String, String> getForecastManagerInfo() {
		return forecastManagerInfo;
	}

	public void setForecastManagerInfo(Map<String, String> forecastManagerInfo) {
		this.forecastManagerInfo = forecastManagerInfo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public boolean isAutoForecast() {
		return autoForecast;
	}

	public void setAutoForecast(boolean autoForecast) {
		this.autoForecast = autoForecast;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getManagerid() {
		return managerid;
	}

	public void setManagerid(String managerid) {
		this.managerid = managerid;
	}

	public String getCreaterdepartment() {
		return createrdepartment;
	}

	public void setCreaterdepartment(String createrdepartment) {
		this.createrdepartment = createrdepartment;
	}

	public String getCreatersubcompany() {
		return creatersubcompany;
	}

	public void setCreatersubcompany(String creatersubcompany) {
		this.creatersubcompany = creatersubcompany;
	}



	/**
	 * Convenience form that supplies no detail-row data.
	 */
	public boolean  compareRuleforWF(String conditions , Long requestid ,Long linkid, int rulesrc){
		return compareRuleforWF( conditions ,  requestid , linkid, rulesrc  , null);
	}
	
	
	/**
	 * detailRowData is not copied into the CompareParam, so both overloads send identical
	 * requests.
	 */
	public boolean  compareRuleforWF(String conditions , Long requestid ,Long linkid, int rulesrc , Map<String, Field> detailRowData){
		boolean matched =false;
		try {
			CompareParam compareParam = new CompareParam();
			  
			// The whole conditions string is parsed as one id, e.g. "105" gives key 105.
			Long conditionkey = Util.getLongValue(conditions);
			SimpleEmployee  user = hrmContextUtil.getCurrentUser();
            // Codes not handled below, such as 3 or 9, leave the source null, and it is sent that
            // way.
            ConditionSource  source = null;
            
            if(rulesrc == 1){
                source = ConditionSource.LINK;
            }else if(rulesrc==2){
            	// Codes 2 and 6 both map to OPERATOR, and codes 7 and 8 both map to SUBWF.
            	source = ConditionSource.OPERATOR;
            }else if(rulesrc ==5){
            	source = ConditionSource.ESB;
            }else if(rulesrc==6){
            	source = ConditionSource.OPERATOR;
            }else if(rulesrc==7){
            	source = ConditionSource.SUBWF;
            }else if(rulesrc==8){
            	source = ConditionSource.SUBWF;
            } else if(rulesrc==4){
            	source = ConditionSource.SUPERVISE_OPERATOR;
            } else if(rulesrc==10){
            	source = ConditionSource.OVERTIME;
            } 
            
            compareParam.setRequestid(requestid);
            compareParam.setConditionKey(conditionkey);
            compareParam.setSource(source);
            // linkid is sent as the source id whatever the source type.
            compareParam.setSourceId(linkid);
            // A null current user throws here, and the catch turns that into false.
            compareParam.setUserId(user.getEmployeeId());
           matched = wfcConditionRest.compareRuleforWF(compareParam);
			
		} catch (Exception e) {
			 logger.error("===========效验条件接口异常=====",e);
		}
		return matched;
	}
}

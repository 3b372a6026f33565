/*
 * Failure reasons for request flow. Each constant carries a string code, a numeric label and a
 * message, all set by the constructor. Callers read them through the getters. The label is not
 * unique and can be changed at run time, so neither the code nor the label should be treated as a
 * stable key for finding a constant.
 */
package com.zalmevel.verupgrade.engine.workflow.constant;

/**
 * 类描述：请求流转 失败消息类型
 **/

public enum ReqFlowFailMsgType {

	INIT_PARAM_ERROR("INIT_PARAM_ERROR", 531004, "初始化参数异常"),
	NO_REQUEST_PERMISSION("NO_REQUEST_PERMISSION", 531005, "无流程权限"),
	NO_REQUEST_SUBMIT_PERMISSION("NO_REQUEST_SUBMIT_PERMISSION", 21266, "处理前流程已流转到下一节点"),
	REPEAT_SUBMIT_REQUEST("REPEAT_SUBMIT_REQUEST", 531006, "重复提交流程"),
	JUDGE_MUST_INPUT("JUDGE_MUST_INPUT", 531007, "必填字段值为空"),
	/**
	 * The code string here is SAVE_MAIN_FORM_FAIL, so getCode() and name() differ for this
	 * constant. Lookups must not assume the two match.
	 */
	SAVE_MAIN_TABLE_FAIL("SAVE_MAIN_FORM_FAIL", 531008, "主表数据保存失败"),
	SAVE_DETAIL_TABLE_FAIL("SAVE_DETAIL_TABLE_FAIL", 531009, "明细表数据保存失败"),
	LINK_CONDITION_NOT_MET("LINK_CONDITION_NOT_MET", 531010, "出口条件不满足"),
	LINK_NOE_SET("LINK_NOE_SET", 531011, "未设置出口"),
	NODE_OPERATOR_CONDITION_NOT_MET("NODE_OPERATOR_CONDITION_NOT_MET", 531012, "节点操作者条件不满足"),
	NODE_NODE_FOUND_OPERATOR("NODE_NODE_FOUND_OPERATOR", 531013, "节点未找到操作者"),
	AFTER_NODE_OPERATE_EX_FAIL("AFTER_NODE_OPERATION_FAIL", 531014, "节点后附加操作执行失败"),
	BEFORE_NODE_OPERATE_EX_FAIL("BEFORE_NODE_OPERATION_FAIL", 531015, "节点前附加操作执行失败"),
	LINK_OPERATE_EX_FAIL("LINK_OPERATE_EX_FAIL", 531016, "出口附加操作执行失败"),
	/**
	 * This label, 531017, is shared with the last two constants, so reading the label alone cannot
	 * tell the three apart.
	 */
	OTHER_EXCEPTION("OTHER_EXCEPTION", 531017, "其他异常"),
	NOT_CURRENT_NODE_TARGET_NODE("NOT_CURRENT_NODE_TARGET_NODE", 531017, "指定流转存在不是当前节点的目标节点"),
	EXIST_NULL_OPERATOR("EXIST_NULL_OPERATOR", 531017, "指定流转未传操作者");

	private String code;
	private int msgLable;
	private String msessage;

	ReqFlowFailMsgType(String code, int msgLable, String msessage) {
		this.msgLable = msgLable;
		this.code = code;
		this.msessage = msessage;
	}

	public String getCode() {
		return code;
	}

	public String getMsessage() {
		return msessage;
	}

	public int getMsgLable() {
		return msgLable;
	}

	/**
	 * Enum constants are JVM-wide singletons, so setting the label here changes it for every
	 * caller that uses this constant afterwards.
	 */
	public void setMsgLable(int msgLable) {
		this.msgLable = msgLable;
	}
}

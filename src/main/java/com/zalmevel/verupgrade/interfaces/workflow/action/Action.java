package com.zalmevel.verupgrade.interfaces.workflow.action;

/**
 * 功能说明：行为接口
 */
public interface Action {
    /**
     * 执行成功可继续
     */
    String SUCCESS = "1";
    /**
     * 执行失败可继续
     */
    String FAILURE_AND_CONTINUE = "0";
}

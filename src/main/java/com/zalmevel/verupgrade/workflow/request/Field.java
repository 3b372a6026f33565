package com.zalmevel.verupgrade.workflow.request;

/**
 * 表单字段 (条件判断时传入的字段值)
 */
public class Field {
}

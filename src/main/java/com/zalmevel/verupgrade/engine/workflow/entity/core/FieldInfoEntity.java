/*
 * Mutable description of one form field: id, name, value, display and detail types, database type,
 * browse view type, label, group number and an attached EncryptFieldEntity. Three convenience
 * constructors fill different subsets of these, and setters fill the rest. No value is checked or
 * converted. viewtype is the only primitive field, so it defaults to 0, while every other field
 * defaults to null.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.core;

import com.zalmevel.verupgrade.engine.common.entity.EncryptFieldEntity;

/**
 * 功能描述： 字段信息实体
 */
public class FieldInfoEntity{

    // 字段ID
	private String fieldId;
	// 字段名
	private String fieldName;
	// 字段值
	private String fieldValue;
	// 字段界面显示类型
	private String fieldHtmlType;
	// 字段细类类型
	private String fieldType;
	// 字段数据库类型
	private String fieldDBType;
	// 浏览属性
	private int viewtype;
	// 字段标签
	private String fieldLabel;
	// 分组号
	private String groupId;

	/**
	 * Set only through setEncryptattr; none of the constructors and not toString touch it.
	 */
	private EncryptFieldEntity encryptattr;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getFieldHtmlType() {
		return fieldHtmlType;
	}

	public void setFieldHtmlType(String fieldHtmlType) {
		this.fieldHtmlType = fieldHtmlType;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldDBType() {
		return fieldDBType;
	}

	public void setFieldDBType(String fieldDBType) {
		this.fieldDBType = fieldDBType;
	}

	/**
	 * Primitive int, so an unset view type reads as 0 and not null.
	 */
	public int getViewtype() {
		return viewtype;
	}

	public void setViewtype(int viewtype) {
		this.viewtype = viewtype;
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public EncryptFieldEntity getEncryptattr() {
		return encryptattr;
	}

	public void setEncryptattr(EncryptFieldEntity encryptattr) {
		this.encryptattr = encryptattr;
	}

	/**
	 * Leaves every reference field null and viewtype at 0, so the setters must fill whatever the
	 * caller needs.
	 */
	public FieldInfoEntity() {
	}

	/**
	 * Sets everything except groupId and encryptattr. The seventh argument is an int, which is how
	 * Java tells this overload apart from the other eight-argument one, where the seventh argument
	 * is a String.
	 */
	public FieldInfoEntity(String fieldId , String fieldName , String fieldValue , String fieldHtmlType , String fieldType , String fieldDBType , int viewtype , String fieldLabel) {
		this.fieldId =  fieldId ;
		this.fieldName =  fieldName ;
		this.fieldValue =  fieldValue ;
		this.fieldHtmlType =  fieldHtmlType ;
		this.fieldType =  fieldType ;
		this.fieldDBType =  fieldDBType ;
		this.viewtype =  viewtype ;
		this.fieldLabel =  fieldLabel ;
	}

	/**
	 * Takes no value or label, so fieldValue, fieldLabel, groupId and encryptattr stay null after
	 * construction.
	 */
	public FieldInfoEntity(String fieldId , String fieldName , String fieldHtmlType , String fieldType , String fieldDBType , int viewtype) {
		this.fieldId =  fieldId ;
		this.fieldName =  fieldName ;
		this.fieldHtmlType =  fieldHtmlType ;
		this.fieldType =  fieldType ;
		this.fieldDBType =  fieldDBType ;
		this.viewtype =  viewtype ;
	}
	/**
	 * The argument order differs from the other eight-argument constructor: groupId comes before
	 * viewtype and no label is taken. Swapping the last two arguments selects the other overload
	 * and gives a different field layout.
	 */
	public FieldInfoEntity(String fieldId , String fieldName , String fieldValue , String fieldHtmlType , String fieldType , String fieldDBType ,String groupId , int viewtype) {
		this.fieldId =  fieldId ;
		this.fieldName =  fieldName ;
		this.fieldValue =  fieldValue ;
		this.fieldHtmlType =  fieldHtmlType ;
		this.fieldType =  fieldType ;
		this.fieldDBType =  fieldDBType ;
		this.groupId = groupId;
		this.viewtype =  viewtype ;
	}

	@Override
	public String toString() {
		// groupId and encryptattr are not printed. fieldValue is printed as is.
		return "FieldInfoEntity{" +
				"fieldId='" + fieldId + '\'' +
				", fieldName='" + fieldName + '\'' +
				", fieldValue='" + fieldValue + '\'' +
				", fieldHtmlType='" + fieldHtmlType + '\'' +
				", fieldType='" + fieldType + '\'' +
				", fieldDBType='" + fieldDBType + '\'' +
				", viewtype=" + viewtype +
				", fieldLabel='" + fieldLabel + '\'' +
				'}';
	}
}

/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package com.zalmevel.verupgrade.engine.workflow.entity.core;

public class DetailRowInfoEntity {
}

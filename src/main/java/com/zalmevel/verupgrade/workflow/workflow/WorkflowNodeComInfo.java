/*
 * Declares an empty class with no fields or methods.
 */
package com.zalmevel.verupgrade.workflow.workflow;

public class WorkflowNodeComInfo {
}

/*
 * Serializable type with no fields of its own, only a fixed serial version id.
 */
package com.zalmevel.verupgrade.workflow.webservices;

import java.io.Serializable;

public class WorkflowRequestInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}

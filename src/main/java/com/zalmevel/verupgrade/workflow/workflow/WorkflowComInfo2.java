package com.zalmevel.verupgrade.workflow.workflow;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Not a Spring component itself, so the field is injected only when Spring creates the instance.
 */
public class WorkflowComInfo2 {
	
    @Autowired
    WorkflowAllComInfo workflowAllComInfo;
    
    public String getFormId(String workflowid){
    	return workflowAllComInfo.getFormId(workflowid);
    }
}

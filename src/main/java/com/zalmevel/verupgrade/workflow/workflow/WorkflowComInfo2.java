package com.zalmevel.verupgrade.workflow.workflow;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring component, so the field is injected when the instance is taken from the context.
 */
@Component
public class WorkflowComInfo2 {
	
    @Autowired
    WorkflowAllComInfo workflowAllComInfo;
    
    public String getFormId(String workflowid){
    	return workflowAllComInfo.getFormId(workflowid);
    }
}

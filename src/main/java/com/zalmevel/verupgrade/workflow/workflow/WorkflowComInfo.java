/*
 * Passes workflow type, form id and name lookups, and cache removal, straight to
 * WorkflowAllComInfo.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkflowComInfo{

    @Autowired
    WorkflowAllComInfo workflowAllComInfo;


    public String getWorkflowtype(String workflowid){
    	return workflowAllComInfo.getWorkflowtype(workflowid);
    }
    
    public String getFormId(String workflowid){
    	return workflowAllComInfo.getFormId(workflowid);
    }
    
    public String getWorkflowname(String workflowid){
        return workflowAllComInfo.getWorkflowname(workflowid);
    }

    public void removeWorkflowCache(){
    	workflowAllComInfo.removeWorkflowCache();
    }
    
	/**
	 * Returns 1 for every workflow id without any lookup.
	 */
	public String getIsBill(String workflowid) {
		return "1";
    }

	

}

/*
 * Answers configuration lookups from a fixed static map of two keys, returning 0 for any key not
 * in it.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import com.zalmevel.verupgrade.general.Util;

import java.util.HashMap;
import java.util.Map;

public class WorkflowConfigComInfo {
	
	public static Map<String,String> configcominfo= new HashMap<String,String>() {{
		put("htmltopdf_usewk", "1");
		put("workflowtodoc_useitext7", "0");
	}};

	public String getValue(String key){
		key = Util.null2String(key);
		if(configcominfo.containsKey(key)){
			return configcominfo.get(key);
		}
		return "0";
	}
}

/*
 * Declares a package-private constructor and three methods whose bodies are empty.
 */
package com.zalmevel.verupgrade.expdoc;

public class ExpXMLUtil {
	ExpXMLUtil(){
	}

	public void setTablename(String tablename) {
	}

	public void setExpdetailid(String expdetailid) {
	}

	public void getExpBean(){
	}
}

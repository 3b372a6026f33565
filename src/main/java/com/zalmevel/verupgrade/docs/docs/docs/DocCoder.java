/*
 * Spring prototype-scoped component, so each injection point or lookup gets a new instance;
 * getDocCoder ignores its secId argument and returns an empty string.
 */
package com.zalmevel.verupgrade.docs.docs.docs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class DocCoder {
	
	private final static Logger log = LoggerFactory.getLogger(DocCoder.class);
	
	public String getDocCoder(String secId) {
		return "";
	}
}

/*
 * Declares a prototype-scoped Spring component holding only a class logger, so each injection
 * point or context lookup receives its own new instance.
 */
package com.zalmevel.verupgrade.docs.docs.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class PdfWaterMarkUtil {
	
	private final static Logger log = LoggerFactory.getLogger(PdfWaterMarkUtil.class);
	
}

/*
 * Prototype-scoped Spring bean that declares only a logger, with no fields or methods of its own.
 */
package com.zalmevel.verupgrade.file;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Scope("prototype")
@Component
public class ExcelSheet {

    private static final Logger log = LoggerFactory.getLogger(ExcelSheet.class);

}

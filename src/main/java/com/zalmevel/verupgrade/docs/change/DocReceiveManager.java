/*
 * Declares a prototype-scoped Spring component that holds only a class logger and has no methods.
 */
package com.zalmevel.verupgrade.docs.change;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocReceiveManager {

    //日志记录
    private static final Logger log = LoggerFactory.getLogger(DocReceiveManager.class);
}

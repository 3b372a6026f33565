/*
 * Prototype-scoped bean whose doThreadWork performs no backup. It only logs a notice telling the
 * user to set up backup with the standard feature instead.
 */
package com.zalmevel.verupgrade.file;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")

public class FileBackup {
    private static final Logger log = LoggerFactory.getLogger(FileBackup.class);

    public void doThreadWork() {
        log.info("请使用标准的备份功能，E9的定时任务方式在E10上不兼容，直接在E10上重新设置即可!");
    }
}

/*
 * Checked exception that carries only a message text and no cause.
 */
package com.zalmevel.verupgrade.formmode.webservices.exception;

/**
 * 建模数据 webservice 异常
 */
public class ModeDataServiceException extends Exception {

    public ModeDataServiceException(String message) {
        super(message);
    }
}

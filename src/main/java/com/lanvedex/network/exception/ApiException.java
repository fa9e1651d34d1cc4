/*
 * Unchecked exception carrying a server error; its ErrorCode stays null until setErrorCode is
 * called, so readers must handle a missing code.
 */
package com.lanvedex.network.exception;

import com.lanvedex.network.errorcode.ErrorCode;

/**
 * A server answer whose code is not ErrorCode.SUCCESS.
 */
public class ApiException extends RuntimeException {

    private ErrorCode errorCode;

    public ApiException(String message) {
        super(message);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}

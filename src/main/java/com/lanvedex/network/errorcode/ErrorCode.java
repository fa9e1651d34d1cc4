/*
 * Pairs a server result code string with its message as an immutable value. SUCCESS carries code
 * "200" and an empty message, and createErrorCode simply calls the constructor.
 */
package com.lanvedex.network.errorcode;

/**
 * A result code of the server and its message.
 */
public class ErrorCode {

    public static final ErrorCode SUCCESS = new ErrorCode("200", "");

    private final String code;
    private final String message;

    public ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorCode createErrorCode(String code, String message) {
        return new ErrorCode(code, message);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

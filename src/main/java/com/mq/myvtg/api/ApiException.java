/*
 * Exception for API failures that keeps two texts: the detail given to the superclass and an
 * errorMessage, which getMessage returns instead, plus an optional code used to detect an expired
 * session.
 */
package com.mq.myvtg.api;

public class ApiException extends Exception {
    private String errorMessage;
    private String errorCode = "";

    public ApiException(int type, String message, String errorMessage) {
        super(message);
        this.errorMessage = errorMessage;
    }

    public ApiException(int type, String message, String errorMessage, int dummy) {
        super(message);
        this.errorMessage = errorMessage;
    }

    public ApiException(int type, String message, String errorMessage, String errorCode) {
        super(message);
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    /**
     * This is true only for code S401, compared ignoring case. The code starts empty, so only the
     * String-code constructor can make this true.
     */
    public boolean isSessionExpired() {
        return errorCode.equalsIgnoreCase("S401");
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}

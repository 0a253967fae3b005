/*
 * Holds a backend answer's status and message; only a status of exactly 1 counts as success,
 * anything else as failure.
 */
package com.evviria.android.web_services;

/**
 * The envelope of every answer of the backend: {"status": 1 | 0, "message": "..."}.
 */
public class BaseResponse {

    private int status;
    private String message;

    public boolean isSuccess() {
        return status == 1;
    }

    public String getMessage() {
        return message;
    }
}

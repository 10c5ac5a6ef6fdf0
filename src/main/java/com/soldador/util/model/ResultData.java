/*
 * Holds one service answer in three plain bean fields. Serializing it fails if data holds an
 * object that is not serializable.
 */
package com.soldador.util.model;

import java.io.Serializable;

/**
 * Envelope of a service answer: status (STATUS_NORMAL or STATUS_ERROR), an error message and the
 * data.
 */
public class ResultData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_ERROR = 0;
    public static final int STATUS_NORMAL = 1;

    /**
     * Defaults to success, so an envelope whose status is never set reports STATUS_NORMAL; only
     * setStatus(STATUS_ERROR) marks a failure.
     */
    private int status = STATUS_NORMAL;
    private String errorMessage;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

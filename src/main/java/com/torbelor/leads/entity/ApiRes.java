package com.torbelor.leads.entity;

/**
 * Common backend reply: result tells success, msg the server's message, data the payload (null
 * when the reply has none).
 */
public class ApiRes<T> {
    private boolean result;
    private String msg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

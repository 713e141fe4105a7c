/*
 * Holds one parsed server answer, with data typed by the caller.
 */
package com.app.commom_ky.entity;

/**
 * A server answer: {"code":0,"msg":"","data":{...}}, where code 0 is success.
 */
public class BaseApiResponse<T> {

    /**
     * An answer without a code field leaves this at 0, which reads as success.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

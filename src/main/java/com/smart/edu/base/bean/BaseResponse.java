/*
 * Carries one server reply: a status code, its message and a payload of type T that each caller
 * casts or re-serialises as it needs.
 */
package com.smart.edu.base.bean;

/**
 * 服务端的统一应答：200 成功，203 需重新登录，其他为失败，message 说明原因。
 */
public class BaseResponse<T> {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

package com.smart.edu.base.bean;

/**
 * 所有请求体的标记接口，由Gson序列化为JSON。
 */
public interface BaseRequest {
}

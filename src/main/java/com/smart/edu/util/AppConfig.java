/*
 * Holds the backend base address, the payment gateway address and the request paths that are
 * appended to HOST to form each endpoint URL. Both addresses can be overridden by JVM system
 * properties and are read once, when the class loads.
 */
package com.smart.edu.util;

public final class AppConfig {
    // 后端地址与支付网关，可由系统属性 smart.edu.host / smart.edu.pay 指定
    public final static String HOST = System.getProperty("smart.edu.host", "http://203.0.113.10:80");
    public final static String PAY_URL = System.getProperty("smart.edu.pay", "https://pay.gateway.example/?format=json");
    // 登录
    public final static String CODE_LOGIN = "/user/login";
    // 发送验证码
    public final static String CODE_SEND_SMS_CODE = "/user/sms/send";
    // 首页信息
    public final static String CODE_HOME_INFO = "/home/info";
    // 用户详情
    public final static String CODE_USER_INFO = "/user/detail";
    // 提交订单
    public final static String CODE_ORDER_ADD = "/order/add";
    // 更新钱包信息
    public final static String CODE_ADD_UPDATE_WALLET = "/user/add/update/wallet";
    /**
     * Like the paths above, these are joined straight onto HOST by OkHttpUtil.run, so each must
     * begin with a slash.
     */
    public final static String CODE_FRIEND_LIST = "/user/friend/list";
    public final static String CODE_TEAM_LIST = "/user/team/list";
    public final static String CODE_EARN_LIST = "/user/earn/record";
    public final static String CODE_WALLET_LIST = "/user/wallet/list";
    public final static String CODE_CHANGE_LIST = "/user/change/list";
    public final static String CODE_CHANGE_ADD = "/user/change/add";
    // 检查版本更新
    public final static String CODE_VERSION_UPDATE = "/config/version";
}

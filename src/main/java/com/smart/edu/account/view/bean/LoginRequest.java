/*
 * Request body for both SMS steps: sendCode sets only phone, login sets phone and code, so unset
 * fields stay null.
 */
package com.smart.edu.account.view.bean;

import com.smart.edu.base.bean.BaseRequest;

/**
 * 发送验证码只带phone，登录带phone和code。
 */
public class LoginRequest implements BaseRequest {

    private String phone;

    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * Payout account details, used both as a request body and as data read back through its getters.
 */
package com.smart.edu.payment.bean;

import com.smart.edu.base.bean.BaseRequest;

/**
 * 收款账户；id 为空时服务端新增，否则修改该账户。
 */
public class AppUserPayment implements BaseRequest {

    /**
     * A boxed Long so it can be null, which is what marks a new account rather than an update.
     */
    private Long id;

    /**
     * The name, bank and wallet fields are all optional strings; nothing here validates or
     * requires any of them.
     */
    private String username;

    private String bankCardNo;

    private String bankName;

    private String bankSubName;

    /**
     * weXin and aliPay keep these exact spellings, since Gson uses the field names as the keys of
     * the body.
     */
    private String weXin;

    private String aliPay;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankSubName() {
        return bankSubName;
    }

    public void setBankSubName(String bankSubName) {
        this.bankSubName = bankSubName;
    }

    public String getWeXin() {
        return weXin;
    }

    public void setWeXin(String weXin) {
        this.weXin = weXin;
    }

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }
}

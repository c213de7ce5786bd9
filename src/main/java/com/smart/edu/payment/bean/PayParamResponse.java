/*
 * Order reply holding the parameters handed to the payment gateway; price is a BigDecimal so the
 * amount keeps its exact decimal form.
 */
package com.smart.edu.payment.bean;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 下单后交给支付网关的参数；data 含 key、uid、notify_url、return_url。
 */
public class PayParamResponse {

    private String goodsname;

    private String istype;

    private String orderid;

    private String orderuid;

    private BigDecimal price;

    /**
     * A map of string pairs, so extra gateway keys need no new fields.
     */
    private Map<String, String> data;

    public String getGoodsname() {
        return goodsname;
    }

    public String getIstype() {
        return istype;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderuid() {
        return orderuid;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Map<String, String> getData() {
        return data;
    }
}

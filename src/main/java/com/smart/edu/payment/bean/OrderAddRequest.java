/*
 * Order creation body carrying only the chosen payType, which is 0 if never set.
 */
package com.smart.edu.payment.bean;

import com.smart.edu.base.bean.BaseRequest;

public class OrderAddRequest implements BaseRequest {

    private int payType;

    public void setPayType(int payType) {
        this.payType = payType;
    }
}

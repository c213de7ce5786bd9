/*
 * Request body that holds one BigDecimal amount, sb, through a plain getter and setter.
 */
package com.smart.edu.change.bean;

import com.smart.edu.base.bean.BaseRequest;

import java.math.BigDecimal;

public class ChangeRequest implements BaseRequest {

    private BigDecimal sb;

    public BigDecimal getSb() {
        return sb;
    }

    public void setSb(BigDecimal sb) {
        this.sb = sb;
    }
}

/*
 * One past exchange: its amount, its review status coded as below, and when it was submitted.
 */
package com.smart.edu.change.bean;

import java.math.BigDecimal;
import java.util.Date;

public class ChangeRecord {

    private BigDecimal sb;

    // 1 审核中，2 已通过，3 未通过
    private int status;

    private Date createTime;

    public BigDecimal getSb() {
        return sb;
    }

    public int getStatus() {
        return status;
    }

    public Date getCreateTime() {
        return createTime;
    }
}

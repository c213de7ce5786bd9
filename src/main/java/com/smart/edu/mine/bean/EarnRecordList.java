/*
 * One earnings row; type and status arrive as ready-made descriptions rather than codes, so the
 * client needs no mapping for them.
 */
package com.smart.edu.mine.bean;

import java.math.BigDecimal;
import java.util.Date;

public class EarnRecordList {

    private BigDecimal sb;

    private String typeDesc;

    private String statusDesc;

    private Date createTime;

    public BigDecimal getSb() {
        return sb;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public Date getCreateTime() {
        return createTime;
    }
}

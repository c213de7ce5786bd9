/*
 * Holds the signed-in user's profile and balances; it is Serializable so ChangeActivity can
 * receive it from a Bundle under the key "user" and show its private balance.
 */
package com.smart.edu.account.view.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserDetail implements Serializable {

    private String nickname;

    // 1 为VIP
    private int vip;

    // 可兑换余额
    private BigDecimal sbPrivate;

    private BigDecimal sbTeam;

    private BigDecimal sbFreeze;

    private String inviteCode;

    public String getNickname() {
        return nickname;
    }

    public int getVip() {
        return vip;
    }

    public BigDecimal getSbPrivate() {
        return sbPrivate;
    }

    public BigDecimal getSbTeam() {
        return sbTeam;
    }

    public BigDecimal getSbFreeze() {
        return sbFreeze;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}

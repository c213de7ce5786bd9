/*
 * Serializable data holder for seven values: an amount, four strings and two string lists. Each
 * value has a plain getter and setter with no checks or defaults, so any field never set stays
 * null.
 */
package com.smart.edu.home.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class HomeInfo implements Serializable {

    /**
     * A BigDecimal keeps the amount's exact decimal digits and scale, unlike a binary
     * floating-point type.
     */
    private BigDecimal payAmount;

    private String keFu;

    private String comment;

    private String inviteUrl;

    private String homeWebViewUrl;

    private List<String> weChatList;

    private List<String> sharePicList;

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getWeChatList() {
        return weChatList;
    }

    /**
     * Both list setters store the caller's reference and the getters return it, so changes made on
     * either side show up in this object.
     */
    public void setWeChatList(List<String> weChatList) {
        this.weChatList = weChatList;
    }

    public List<String> getSharePicList() {
        return sharePicList;
    }

    public void setSharePicList(List<String> sharePicList) {
        this.sharePicList = sharePicList;
    }

    public String getKeFu() {
        return keFu;
    }

    public void setKeFu(String keFu) {
        this.keFu = keFu;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public String getHomeWebViewUrl() {
        return homeWebViewUrl;
    }

    public void setHomeWebViewUrl(String homeWebViewUrl) {
        this.homeWebViewUrl = homeWebViewUrl;
    }
}

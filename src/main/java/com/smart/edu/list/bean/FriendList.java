/*
 * One list row holding a member's nickname and its createTime.
 */
package com.smart.edu.list.bean;

import java.util.Date;

public class FriendList {

    private String nickname;

    private Date createTime;

    public String getNickname() {
        return nickname;
    }

    public Date getCreateTime() {
        return createTime;
    }
}

/*
 * Login states are stored as int codes through getStatus; the codes skip 2, so compare the codes,
 * not ordinal().
 */
package com.mirorio.common;

/**
 * 用户登录状态，保存在 SpUtil 的 loginStatus 中
 */
public enum UserLoginStatus {
    STATUS_NO_LOGIN(0),
    STATUS_USER_LOGIN(1),
    STATUS_ANONYMOUS_LOGGING(3),
    STATUS_ANONYMOUS_LOGIN(4);

    private final int status;

    UserLoginStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Holds the token from a login response and reports whether it is usable.
 */
package com.torbelor.leads.entity;

import android.text.TextUtils;

/**
 * @Description 登陆响应
 */
public class LoginSuccessResVo {

    private String token;

    public String getToken() {
        return token;
    }


    /**
     * A null or empty token gives false.
     */
    public boolean isValidate() {
        return token != null && !TextUtils.isEmpty(token);
    }


    public void setToken(String token) {
        this.token = token;
    }
}

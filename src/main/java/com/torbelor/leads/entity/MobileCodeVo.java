/*
 * Immutable request body holding the phone number and verification code for code login; both are
 * fixed in the constructor.
 */
package com.torbelor.leads.entity;

/**
 * @Description 手机号验证码登录请求
 */
public class MobileCodeVo {
    private String phone;
    private String code;

    public MobileCodeVo(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }
}

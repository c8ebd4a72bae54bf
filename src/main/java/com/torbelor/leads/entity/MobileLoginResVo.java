/*
 * Phone login reply carrying the token and the user's type, identity id and role. Its fields have
 * getters only, so their values come from deserialising the reply.
 */
package com.torbelor.leads.entity;

/**
 * @Description 手机号登录响应
 */
public class MobileLoginResVo {
    private String token;
    private String userType;
    private String identityId;
    private String userRole;

    public String getIdentityId() {
        return identityId;
    }

    public String getToken() {
        return token;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserType() {
        return userType;
    }
}

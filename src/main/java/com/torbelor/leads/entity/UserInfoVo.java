package com.torbelor.leads.entity;

/**
 * Member info for the stored token: user type, identity id and role. Any of them may be null.
 */
public class UserInfoVo {
    private String type;
    private String identityId;
    private String userRole;

    public String getIdentityId() {
        return identityId;
    }

    public String getType() {
        return type;
    }

    public String getUserRole() {
        return userRole;
    }
}

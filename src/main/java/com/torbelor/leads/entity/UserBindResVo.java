/*
 * Holds a bind response: two Boolean flags, a user type, a token, a unionid, a user role and an
 * identity id, each with a getter and a setter. Constructors of growing length fill the flags, the
 * type and the token in a fixed order. The unionid, user role and identity id are set only through
 * their setters.
 */
package com.torbelor.leads.entity;

/**
 * @Description 登陆响应
 */
public class UserBindResVo {

    /**
     * 是否需要绑定手机
     */
    private Boolean telBindFlag;


    /**
     * 是否需要激活信息
     */
    private Boolean infoBindFlag;


    /**
     * 用户身份
     */
    private String userType;


    /**
     * token
     */
    private String token;

    /**
     * 第三方敏感信息标志 (绑定新手机)
     */
    private String unionid;


    /**
     * No constructor takes userRole or identityId; only their setters assign them.
     */
    private String userRole;

    private String identityId;


    /**
     * Leaves every field null, both boxed flags included.
     */
    public UserBindResVo() {
    }

    public String getIdentityId() {
        return identityId;
    }

    /**
     * Boxed Boolean, so a caller that unboxes it gets a NullPointerException when it was never
     * set.
     */
    public Boolean getInfoBindFlag() {
        return infoBindFlag;
    }

    public Boolean getTelBindFlag() {
        return telBindFlag;
    }

    public String getToken() {
        return token;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserType() {
        return userType;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setInfoBindFlag(Boolean infoBindFlag) {
        this.infoBindFlag = infoBindFlag;
    }

    public void setTelBindFlag(Boolean telBindFlag) {
        this.telBindFlag = telBindFlag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Each of these constructors leaves the fields it does not take as null. Arguments go in the
     * order telBindFlag, infoBindFlag, userType, token, so the three-argument form skips userType,
     * and the one-argument form sets only telBindFlag.
     */
    public UserBindResVo(Boolean telBindFlag) {
        this.telBindFlag = telBindFlag;
    }

    public UserBindResVo(Boolean telBindFlag, String token) {
        this.telBindFlag = telBindFlag;
        this.token = token;
    }

    public UserBindResVo(Boolean telBindFlag, Boolean infoBindFlag, String token) {
        this.telBindFlag = telBindFlag;
        this.infoBindFlag = infoBindFlag;
        this.token = token;
    }

    public UserBindResVo(Boolean telBindFlag, Boolean infoBindFlag, String userType, String token) {
        this.telBindFlag = telBindFlag;
        this.infoBindFlag = infoBindFlag;
        this.userType = userType;
        this.token = token;
    }
}

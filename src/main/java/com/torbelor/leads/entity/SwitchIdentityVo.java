/*
 * Plain holder for an identity id and a type, both strings, with a getter and a setter each and no
 * validation.
 */
package com.torbelor.leads.entity;

public class SwitchIdentityVo {
    private String identityId;
    private String type;


    public String getIdentityId() {
        return identityId;
    }

    public String getType() {
        return type;
    }


    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

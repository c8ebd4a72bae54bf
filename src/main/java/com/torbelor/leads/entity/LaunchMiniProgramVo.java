/*
 * Plain holder for an mpId and a path, with a getter and a setter for each and no checks on either
 * value.
 */
package com.torbelor.leads.entity;

public class LaunchMiniProgramVo {
    private String mpId;
    private String path;

    public String getMpId() {
        return mpId;
    }

    public String getPath() {
        return path;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

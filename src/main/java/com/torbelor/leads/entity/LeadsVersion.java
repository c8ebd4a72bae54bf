/*
 * Plain holder for an app version record: a code, a numeric version, a name, a description and a
 * constraint flag, each with a getter and a setter and none validated.
 */
package com.torbelor.leads.entity;

public class LeadsVersion {
    private String code; // 应用代码
    /**
     * A primitive long, so a version that is never set reads as 0, not null.
     */
    private long version;
    private String name; // app新版本名称
    private String description;
    private String constraintFlag; // 是否强制更新Y/N

    public String getCode() {
        return code;
    }

    public String getConstraintFlag() {
        return constraintFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConstraintFlag(String constraintFlag) {
        this.constraintFlag = constraintFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}

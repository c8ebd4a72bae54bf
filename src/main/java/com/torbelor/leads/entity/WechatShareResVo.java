/*
 * Gathers the values for one share request: a share type, url, title, description, a Bitmap, two
 * integer type codes and two mp strings, each with a getter and a setter. Nothing ties the fields
 * together or checks them, so the caller decides which ones a given share fills in.
 */
package com.torbelor.leads.entity;

import android.graphics.Bitmap;

import com.torbelor.leads.enums.WechatShareType;

public class WechatShareResVo {

    private WechatShareType shareType;

    private String url;


    private String title;
    private String description;
    /**
     * Despite its name, this holds a decoded Bitmap, not a url string.
     */
    private Bitmap bitmapUrl;


    /**
     * Both start at 0, so a request that never sets them carries 0 for each.
     */
    private int targetType = 0;
    private int sourceType = 0;
    private String mpOrigId;
    /**
     * Like mpOrigId, stays null unless its setter is called.
     */
    private String mpPath;


    public Bitmap getBitmapUrl() {
        return bitmapUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getMpOrigId() {
        return mpOrigId;
    }

    public String getMpPath() {
        return mpPath;
    }

    public WechatShareType getShareType() {
        return shareType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBitmapUrl(Bitmap bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMpOrigId(String mpOrigId) {
        this.mpOrigId = mpOrigId;
    }

    public void setMpPath(String mpPath) {
        this.mpPath = mpPath;
    }

    public void setShareType(WechatShareType shareType) {
        this.shareType = shareType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

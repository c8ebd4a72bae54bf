/*
 * Pairs an image string with a WechatShareType; both are set only through setters and stay null
 * until then.
 */
package com.torbelor.leads.entity;

import com.torbelor.leads.enums.WechatShareType;

public class WechatImgShareResVo {
    private String img;
    private WechatShareType shareType;

    public String getImg() {
        return img;
    }

    public WechatShareType getShareType() {
        return shareType;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShareType(WechatShareType shareType) {
        this.shareType = shareType;
    }
}

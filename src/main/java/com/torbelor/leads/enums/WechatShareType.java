package com.torbelor.leads.enums;

/**
 * WeChat share targets. WechatShare.toWxScene maps them by ordinal, so the order must stay.
 */
public enum WechatShareType {
    SESSION,
    TIME_LINE,
    FAVORITE
}

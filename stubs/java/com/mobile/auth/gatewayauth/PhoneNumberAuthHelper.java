/**
 * Stand-in for the one-key phone login SDK's PhoneNumberAuthHelper (not served here). The real SDK
 * needs a SIM and a carrier, so this one answers getLoginToken as on a device without a SIM:
 * onTokenFailed with code 600007 on the main thread. No login page is ever shown.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthRegisterXmlConfig xmlConfig;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    /** Answers the listener set at that time with "no SIM card" on the main thread. */
    public void getLoginToken(Context context, int timeoutMs) {
        final String json;
        try {
            json = new JSONObject().put("code", "600007").put("msg", "未检测到sim卡").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener current = listener;
                if (current != null) current.onTokenFailed(json);
            }
        });
    }

    /** No login page is shown, so there is none to close. */
    public void quitLoginPage() {
    }

    /** No login page is shown, so there is no loading to hide. */
    public void hideLoginLoading() {
    }
}

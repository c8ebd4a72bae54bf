/*
 * Handles clicks on the one-key login page by result code. Back closes the page and finishes the
 * activity, and "switch method" closes the page and opens SMS login for a result. Checkbox and
 * agreement clicks are only logged from the JSON payload.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.torbelor.leads.activity.SmsLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginClickListener implements AuthUIControlClickListener {

    public final LoginUiHolder uiHolder;

    public LoginClickListener(LoginUiHolder holder) {
        super();

        this.uiHolder = holder;
    }

    @Override
    public void onClick(String code, Context context, String jsonObj) {
        JSONObject jsonObject = null;
        try {
            // A null payload leaves jsonObject null, so the cases that read fields need the SDK to
            // send JSON for them.
            if (jsonObj != null) {
                jsonObject = new JSONObject(jsonObj);
            }
            // The code meanings follow the log messages: 700000 is the back button, 700001 is
            // switching login method, 700003 is a checkbox change and 700004 is an agreement
            // click.
            switch (code) {
                case "700000":
                    Log.i("Login", "点击了授权页默认返回按钮");

                    // The login page is closed first, so it is not left open over the finished
                    // activity.
                    uiHolder.authHelper.quitLoginPage();

                    uiHolder.activity.finish();

                    break;
                case "700001":
                    Log.i("Login", "点击了授权页默认切换其他登录方式");

                    uiHolder.authHelper.quitLoginPage();

                    Intent intent = new Intent(uiHolder.activity, SmsLoginActivity.class);
                    // The host activity must handle request code 1002 in onActivityResult to
                    // receive the SMS login result.
                    uiHolder.activity.startActivityForResult(intent, 1002);

                    break;
                case "700002":
                    // This code is accepted and ignored on purpose.
                    break;
                case "700003":
                    Log.i("Login", "checkbox状态变为" + jsonObject.getBoolean("isChecked"));
                    break;
                case "700004":
                    Log.i("Login", "点击协议，name: " + jsonObject.getString("name") + ", url: " + jsonObject.getString("url"));
                    break;
            }

        } catch (JSONException ignore) {
        }
    }
}

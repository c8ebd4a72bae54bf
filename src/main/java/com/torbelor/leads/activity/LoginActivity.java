/*
 * Runs one-tap phone number login through the auth SDK's PhoneNumberAuthHelper while a
 * non-cancellable progress dialog is shown. The helper is built with a LoginTokenListener bound to
 * this activity. It is then given a click listener and a WeChat login layout that share one
 * LoginUiHolder, and only after that is asked for a token, with 5000 as the timeout argument. The
 * activity finishes itself when a result for request code 1002 comes back.
 */
package com.torbelor.leads.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.torbelor.leads.R;

import app.login.ui.LoginClickListener;
import app.login.ui.LoginUiHolder;
import app.login.ui.WechatLoginViewDelegate;
import app.ui.callbacks.LoginTokenListener;

/**
 * 一键登录：向SDK要登录token，失败时由LoginTokenListener转到短信登录
 */
public class LoginActivity extends AppCompatActivity {

    public static final String simpleName = LoginActivity.class.getSimpleName();

    public Dialog progressDialog;

    public PhoneNumberAuthHelper phoneAuthHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shown until the token listener hears back from the SDK.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        progressDialog = dialog;
        progressDialog.show();

        // Set before getLoginToken, since the token listener uses it.
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(this, new LoginTokenListener(this));
        // One holder is shared by the click listener and the layout delegate, so both act on the
        // same activity and helper.
        LoginUiHolder holder = new LoginUiHolder(this, phoneAuthHelper);
        phoneAuthHelper.setUIClickListener(new LoginClickListener(holder));
        phoneAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_wechat, new WechatLoginViewDelegate(holder))
                .build());

        phoneAuthHelper.getLoginToken(this, 5000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: back from SMS login, whatever its result.
        if (requestCode == 1002) {
            finish();
        }
    }
}

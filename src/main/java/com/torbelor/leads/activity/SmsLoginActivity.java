/*
 * Runs the phone sign-in screen. A valid phone number sends a LOGIN-purpose code request and
 * starts a sixty-second resend lockout. A valid phone, a six-character code and a ticked terms box
 * send a mobile login; its token, user type and identity id go to LocalStore, then MainActivity
 * opens with a role page and this screen finishes. A WeChat authorization request is sent the same
 * way once the terms box is ticked. The agreement line under the box is one spannable string split
 * into three clickable ranges. onCreate sets every view field and the countdown timer, which the
 * click handlers, the timer callbacks and onDestroy then share.
 */
package com.torbelor.leads.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.BarParams;
import com.gyf.immersionbar.ImmersionBar;
import com.torbelor.leads.R;
import com.torbelor.leads.entity.ApiRes;
import com.torbelor.leads.entity.MobileCodeVo;
import com.torbelor.leads.entity.MobileLoginResVo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import storage.prefs.LocalStore;
import app.base.tools.common.AppHelper;
import app.common.PageUrls;
import app.common.PushRegistration;
import app.common.WechatShare;
import app.ui.callbacks.SmsLoginCloseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.regex.Pattern;

/**
 * 输入手机号、短信验证码，微信登录
 */
public class SmsLoginActivity extends AppCompatActivity {
    //手机号输入
    public TextInputEditText phoneInput;
    //验证码输入
    public TextInputEditText codeInput;

    /**
     * Wrap the two inputs and carry the inline error text that the validation in the click
     * handlers sets and clears.
     */
    public TextInputLayout phoneLayout;
    public TextInputLayout codeLayout;
    //发送验证码按钮
    public Button sendCodeButton;
    //登录按钮
    public Button loginButton;
    //跳过登录按钮
    public Button skipButton;
    //登录进度
    public CircularProgressIndicator progressIndicator;
    //条款复选框
    public CheckBox agreeCheckBox;
    //条款文本
    public TextView agreementText;
    /**
     * Created last in onCreate with a 60000 ms span and a 1000 ms step. The send-code handler
     * starts it and onDestroy cancels it.
     */
    public SmsLoginActivity.SendCodeCountDownTimer countDownTimer;

    /**
     * Binds views, wires every handler and builds the agreement spans inside one try block, so any
     * setup exception goes to the crash reporter instead of ending the activity. The immersive bar
     * setup after the block runs either way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sms_login);

            phoneInput = findViewById(R.id.txtPhone);
            codeInput = findViewById(R.id.txtCode);
            phoneLayout = findViewById(R.id.txlPhone);
            codeLayout = findViewById(R.id.txlCode);
            sendCodeButton = findViewById(R.id.btnSendCode);
            loginButton = findViewById(R.id.btnLogin);
            skipButton = findViewById(R.id.skip);
            agreeCheckBox = findViewById(R.id.checkbox);
            agreementText = findViewById(R.id.tv_agreement);

            progressIndicator = findViewById(R.id.progressIndicator);

            skipButton.setOnClickListener(new SmsLoginCloseListener(this));

            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = phoneInput.getText().toString().trim();
                    // Three checks: not empty, exactly 11 characters, and the pattern of a 1, then
                    // a digit from 3 to 9, then nine more digits. For example 13812345678 passes,
                    // while 12812345678 fails on its second digit. This handler never clears the
                    // error; only a login tap does.
                    if (TextUtils.isEmpty(phone) || phone.length() != 11 || !Pattern.matches("^1[3-9]\\d{9}$", phone)) {
                        phoneLayout.setError(getString(R.string.error_input_correct_phone));
                        return;
                    }

                    // The request is asynchronous and its callbacks only show a message. The code
                    // purpose is passed as the literal LOGIN.
                    AppHelper.getApi().sendAuthCode(phone, "LOGIN").enqueue(new Callback<ApiRes<Void>>() {
                        @Override
                        public void onResponse(Call<ApiRes<Void>> call, Response<ApiRes<Void>> res) {
                            ApiRes<Void> apiRes = res.body();
                            // A null body, as from an HTTP error status, gets the same message as
                            // a refusal from the server.
                            if (apiRes == null || !apiRes.isResult()) {
                                AppHelper.showMessage(SmsLoginActivity.this, getString(R.string.error_sms_sent_code));
                                return;
                            } else {
                                AppHelper.showMessage(SmsLoginActivity.this, getString(R.string.message_code_sent_reminder));
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiRes<Void>> call, Throwable throwable) {
                            AppHelper.showMessage(SmsLoginActivity.this, getString(R.string.error_network));
                        }
                    });

                    // Runs as soon as the request is queued, before any reply, so the button is
                    // locked for the countdown whatever the reply turns out to be.
                    countDownTimer.start();
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears errors left by an earlier attempt before validating again, so only
                    // the current failure is shown.
                    phoneLayout.setError("");
                    codeLayout.setError("");
                    String phone = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phone) || phone.length() != 11 || !Pattern.matches("^1[3-9]\\d{9}$", phone)) {
                        phoneLayout.setError(getString(R.string.error_input_correct_phone));
                        return;
                    }

                    String code = codeInput.getText().toString().trim();
                    // The code is only checked for length: any six characters after trimming pass,
                    // digits or not.
                    if (TextUtils.isEmpty(code) || code.length() != 6) {
                        codeLayout.setError(getString(R.string.error_input_correct_code));
                        return;
                    }

                    // Terms acceptance is checked last, only after both fields are valid.
                    if (!agreeCheckBox.isChecked()) {
                        AppHelper.showMessage(SmsLoginActivity.this, getString(R.string.error_agree_terms));
                        return;
                    }
                    progressIndicator.setVisibility(View.VISIBLE);

                    // Disabling the button stops a second tap from queuing a duplicate login while
                    // this one is in flight. Both callbacks undo it.
                    loginButton.setEnabled(false);
                    loginButton.setText("登录中...");

                    MobileCodeVo codeVo = new MobileCodeVo(phone, code);
                    AppHelper.getApi().mobileLogin(codeVo).enqueue(
                            new Callback<ApiRes<MobileLoginResVo>>() {
                                @Override
                                public void onResponse(Call<ApiRes<MobileLoginResVo>> call, Response<ApiRes<MobileLoginResVo>> res) {
                                    // Progress and button state are restored before any branch, so
                                    // the screen is usable again on success and on refusal alike.
                                    progressIndicator.setVisibility(View.INVISIBLE);
                                    loginButton.setEnabled(true);
                                    loginButton.setText("登录");
                                    ApiRes<MobileLoginResVo> apiRes = res.body();
                                    if (apiRes == null || !apiRes.isResult()) {
                                        // An HTTP error status leaves no body; it is shown as
                                        // the network message.
                                        AppHelper.showMessage(SmsLoginActivity.this, apiRes == null ? getString(R.string.error_network) : apiRes.getMsg());
                                        return;
                                    } else {
                                        AppHelper.showMessage(SmsLoginActivity.this, getString(R.string.message_login_success));
                                        // The token is stored first, then the user type. The
                                        // identity id is only written when non-empty, so an empty
                                        // value keeps whatever id was stored before.
                                        LocalStore.saveToken(apiRes.getData().getToken());
                                        String userType = apiRes.getData().getUserType();
                                        LocalStore.putString("userType", userType);
                                        String userIdentityId = apiRes.getData().getIdentityId();
                                        if (!TextUtils.isEmpty(userIdentityId)) {
                                            LocalStore.putString("userIdentityId", userIdentityId);
                                        }

                                        // The role chooses the start page through PageUrls. It is
                                        // passed to MainActivity as the url extra, with refresh
                                        // set to true.
                                        String pageUrl = PageUrls.getPageUrl(apiRes.getData().getUserRole());
                                        // Device push binding is skipped only for the PO user
                                        // type.
                                        if (!"PO".equals(userType)) {
                                            PushRegistration.bindDeviceId();
                                        }
                                        Intent intent = new Intent(SmsLoginActivity.this, MainActivity.class);
                                        intent.putExtra("url", pageUrl);
                                        intent.putExtra("refresh", true);
                                        // NEW_TASK with CLEAR_TOP, followed by finish(), keeps
                                        // this login screen out of the back stack.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        SmsLoginActivity.this.startActivity(intent);

                                        SmsLoginActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiRes<MobileLoginResVo>> call, Throwable throwable) {
                                    // A transport failure gets the generic network message and the
                                    // same UI reset as a reply.
                                    AppHelper.showMessage(SmsLoginActivity.this, getString(R.string.error_network));
                                    progressIndicator.setVisibility(View.INVISIBLE);
                                    loginButton.setEnabled(true);
                                    loginButton.setText("登录");
                                }
                            }
                    );
                }
            });

            // The terms box gates WeChat sign-in just as it gates phone login, with the same
            // message.
            findViewById(R.id.wechat_login).setOnClickListener(view -> {
                if (!agreeCheckBox.isChecked()) {
                    AppHelper.showMessage(SmsLoginActivity.this, getString(R.string.error_agree_terms));
                    return;
                }
                Toast.makeText(this, "切换到微信登录", Toast.LENGTH_SHORT).show();
                // The scope asks for user info. The state string comes back with the authorization
                // result, so the receiver can match the result to this request.
                SendAuth.Req req = new SendAuth.Req();
                //授权读取用户信息
                req.scope = "snsapi_userinfo";
                //自定义信息
                req.state = "diandi_wx_login";
                WechatShare.api.sendReq(req);
            });

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The three span ranges below are fixed character offsets into this exact text.
            spannableStringBuilder.append("我已阅读并同意《晨光课堂用户协议》和《晨光课堂隐私政策》");
            //同意框点击处理
            ClickableSpan checkboxSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.grey));
                    ds.setUnderlineText(false);
                }
            };
            //用户协议点击处理
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebActivity.launch(SmsLoginActivity.this, "https://mp.portal.example/ui/h5/agreement", "启航晨光课堂用户协议");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.get_sms_btn));
                    ds.setUnderlineText(false);
                }
            };
            //隐私政策点击处理
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebActivity.launch(SmsLoginActivity.this, "https://mp.portal.example/ui/h5/policy", "启航晨光课堂隐私政策");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.get_sms_btn));
                    ds.setUnderlineText(false);
                }
            };
            // The 7-character lead-in covers 0 to 7, and the first 10-character bracketed title
            // covers 7 to 17. The single joining character at 17 is left unspanned, and the second
            // 10-character title covers 18 to 28. Changing the text means recomputing all three
            // ranges.
            spannableStringBuilder.setSpan(checkboxSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(userAgreementSpan, 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacySpan, 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementText.setText(spannableStringBuilder);
            // LinkMovementMethod routes taps to the ClickableSpans; without it the ranges would
            // only be coloured.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(spannableStringBuilder);

            // Built after everything else in the try block, so it stays null if an earlier step
            // threw; the null check in onDestroy covers that case.
            countDownTimer = new SendCodeCountDownTimer(this, 60000, 1000);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        // Outside the try block, so transparent bars and full screen are applied even if view
        // setup failed.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        BarParams barParams = immersionBar.getBarParams();
        barParams.statusBarColor = Color.TRANSPARENT;
        barParams.navigationBarColor = Color.TRANSPARENT;
        barParams.fullScreen = true;
        immersionBar.init();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running must not tick on into a closed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * As an inner class, its callbacks reach the activity's sendCodeButton directly. The passed
     * context is used only for string lookups.
     */
    public class SendCodeCountDownTimer extends CountDownTimer {
        public Context context;

        public SendCodeCountDownTimer(Context context, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        /**
         * 计时结束
         */
        @Override
        public void onFinish() {
            // Restores the resend label and makes the button clickable again once the 60 seconds
            // run out.
            sendCodeButton.setText(context.getString(R.string.btn_get_sms_code_agin));
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick locks the button again and shows the whole seconds left. For example,
            // 45300 ms remaining shows 45, because integer division drops the fraction.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(context.getString(R.string.btn_get_sms_code_time, (millisUntilFinished / 1000)));
        }
    }
}

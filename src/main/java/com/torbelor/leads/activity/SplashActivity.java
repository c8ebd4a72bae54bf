/*
 * Shows the splash layout for three seconds, then chooses the next step. On first launch it opens
 * a non-cancelable privacy dialog whose two buttons are handled by separate listeners. Otherwise
 * it gives location privacy consent and, when a token is stored, checks it with the member-info
 * API before opening MainActivity. A deep-link listener, fed by the launch intent and by new
 * intents, stores a wake-up path in LocalStore. The member-info success branch reads that path
 * once and clears it. Each branch of the delayed task that opens MainActivity sets NEW_TASK and
 * CLEAR_TOP and finishes this activity.
 */
package com.torbelor.leads.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocationClient;
import com.gyf.immersionbar.BarParams;
import com.gyf.immersionbar.ImmersionBar;
import com.torbelor.leads.R;
import com.torbelor.leads.entity.ApiRes;
import com.torbelor.leads.entity.UserInfoVo;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import storage.prefs.LocalStore;
import app.base.tools.common.AppHelper;
import app.ui.callbacks.PushBindCallback;
import app.ui.callbacks.PrivacyAgreementSpan;
import app.ui.callbacks.PrivacyPolicySpan;
import app.ui.callbacks.CommitmentSpan;
import app.ui.callbacks.PrivacyDeclineListener;
import app.ui.callbacks.PrivacyAgreeListener;
import app.common.PushRegistration;
import app.common.PageUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {
    public final String tag = SplashActivity.class.getSimpleName();
    /**
     * Main-thread handler that holds the delayed three-second task; onDestroy removes it.
     */
    public final Handler handler = new Handler();
    public static final int initialValue;

    static {
        initialValue = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // After three seconds, chooses between the first-open dialog and the token check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag defaults to true, so a fresh install shows the dialog. It is only read
                // here.
                boolean isFirstOpen = LocalStore.getBoolean("isFirstOpen", true);
                if (isFirstOpen) {
                    // The window content is replaced after show(), once the dialog has its own
                    // layout. setCancelable(false) blocks the back key and outside taps.
                    final AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    Window window = alertDialog.getWindow();
                    // With no window the dialog cannot be filled, so the task ends here and the
                    // splash screen stays up.
                    if (window == null) {
                        return;
                    }
                    window.setContentView(R.layout.dialog_initmate);
                    window.setGravity(Gravity.CENTER);
                    TextView tv_content = window.findViewById(R.id.tv_content);
                    TextView tv_cancel = window.findViewById(R.id.tv_cancel);
                    TextView tv_agree = window.findViewById(R.id.tv_agree);

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("尊敬的用户，感谢您长期以来使用晨光课堂产品及相关服务! 为保障您的个人信息相关权益，我们通过《用户协议》、《隐私政策》和《承诺书》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。由您在首次注册晨光课堂App 时阅读并自主决定是否同意。您可以通过“晨光课堂App-我的-隐私中心”查阅相关协议内容。如有疑问您还可以随时通过官方电话400-0000-000联系我们。");
                    ClickableSpan privacyAgreementSpan = new PrivacyAgreementSpan(SplashActivity.this);
                    // The first bracketed title, brackets included, is 6 characters starting at
                    // 46, so it spans 46 to 52.
                    spannableStringBuilder.setSpan(privacyAgreementSpan, 46, 52, 0);
                    ClickableSpan privacyPolicySpan = new PrivacyPolicySpan(SplashActivity.this);
                    String str1 = "尊敬的用户，感谢您长期以来使用晨光课堂产品及相关服务! 为保障您的个人信息相关权益，我们通过《用户协议》、《隐私政策》和《承诺书》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。由您在首次注册晨光课堂App 时阅读并自主决定是否同意。您可以通过“晨光课堂App-我的-隐私中心”查阅相关协议内容。如有疑问您还可以随时通过官方电话400-0000-000联系我们。";
                    // Searching from 47, one past the first bracket, finds the second opening
                    // bracket at 53. That title with its brackets is 6 characters, so the span
                    // covers 53 to 59.
                    int str1StartIndex = str1.indexOf("《", 47);
                    spannableStringBuilder.setSpan(privacyPolicySpan, str1StartIndex, str1StartIndex + 6, 0);
                    ClickableSpan commitmentSpan = new CommitmentSpan(SplashActivity.this);
                    // The third bracketed title, 5 characters with brackets, starts at 60, which
                    // gives 60 to 65. Like the first span, it breaks if the text is edited.
                    spannableStringBuilder.setSpan(commitmentSpan, 60, 65, 0);
                    // The movement method makes the spans react to taps, and BufferType.SPANNABLE
                    // keeps the text a Spannable.
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

                    // Declining and agreeing are handled by listeners that receive both this
                    // activity and the dialog.
                    tv_cancel.setOnClickListener(new PrivacyDeclineListener(SplashActivity.this, alertDialog));

                    tv_agree.setOnClickListener(new PrivacyAgreeListener(SplashActivity.this, alertDialog));
                } else {
                    // Reached only when the first-open flag is false. Consent goes to the location
                    // client before any other work.
                    AMapLocationClient.updatePrivacyAgree(SplashActivity.this, true);
                    String token = LocalStore.getToken();
                    // No token means there is no login to check, so MainActivity opens without a
                    // url extra.
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                        return;
                    }
                    // The stored identity id, which may be absent, is the only argument of the
                    // member-info request.
                    String userIdentityId = LocalStore.getString("userIdentityId");

                    AppHelper.getApi().fetchMemberInfo(userIdentityId).enqueue(new Callback<ApiRes<UserInfoVo>>() {
                        @Override
                        public void onResponse(Call<ApiRes<UserInfoVo>> call, Response<ApiRes<UserInfoVo>> res) {
                            ApiRes<UserInfoVo> apiRes = res.body();
                            // A rejected user-info request, or an HTTP error status (no body), is
                            // treated as an expired login: the token is cleared, the push account
                            // unbound and MainActivity opened.
                            if (apiRes == null || !apiRes.isResult()) {
                                // Saving an empty string is what clears the token, so the isEmpty
                                // check above skips the request on the next launch.
                                LocalStore.saveToken("");
                                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                                if (pushService != null) {
                                    // Unbinding is skipped when no push service is available.
                                    pushService.unbindAccount(new PushBindCallback(SplashActivity.this));
                                }

                                AppHelper.showMessage(SplashActivity.this, getString(R.string.error_login_expired));
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                SplashActivity.this.startActivity(intent);
                                SplashActivity.this.finish();
                                return;
                            } else {
                                UserInfoVo userInfoVo = apiRes.getData();
                                // A success without data defaults the type to PO. Unlike SMS
                                // login, the device id is bound here for every type.
                                String userType = userInfoVo == null ? "PO" : userInfoVo.getType();
                                PushRegistration.bindDeviceId();
                                LocalStore.putString("userType", userType);
                                // As in SMS login, an empty identity id leaves the stored one in
                                // place.
                                String userIdentityId = userInfoVo == null ? null : userInfoVo.getIdentityId();
                                if (!TextUtils.isEmpty(userIdentityId)) {
                                    LocalStore.putString("userIdentityId", userIdentityId);
                                }

                                // Read, then cleared at once, so a deep-link path serves at most
                                // one launch.
                                String wakeUpUrl = LocalStore.getString("wakeUpUrl");
                                LocalStore.putString("wakeUpUrl", "");
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                // The url extra is only set when the server returned a role. For
                                // type ST, in any case, with a stored path, the path is appended
                                // after the hash of the bundled index page; otherwise the role
                                // page is used. For example, an ST user with path
                                // /student/myCourse?status=2 gets #//student/myCourse?status=2
                                // after the page.
                                if (!TextUtils.isEmpty(token) && userInfoVo != null && !TextUtils.isEmpty(userInfoVo.getUserRole())) {
                                    String pageUrl = PageUrls.getPageUrl(userInfoVo.getUserRole());
                                    intent.putExtra("url",
                                            !TextUtils.isEmpty(wakeUpUrl) && "ST".equalsIgnoreCase(userType)
                                            ? "file:///android_asset/index.html#/" + wakeUpUrl : pageUrl);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                SplashActivity.this.startActivity(intent);
                                SplashActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiRes<UserInfoVo>> call, Throwable throwable) {
                            // A transport failure keeps the stored token and still opens
                            // MainActivity, unlike the branch for a rejected reply.
                            AppHelper.showMessage(SplashActivity.this, getString(R.string.error_network));
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();
                        }
                    });
                }
            }
        }, 3000L);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        BarParams barParams = immersionBar.getBarParams();
        barParams.statusBarColor = Color.TRANSPARENT;
        barParams.navigationBarColor = Color.TRANSPARENT;
        barParams.fullScreen = true;
        immersionBar.init();

        // Deep-link results from the launch intent land in umLinkListener, which writes the
        // wakeUpUrl that the delayed task reads.
        MobclickLink.handleUMLinkURI(SplashActivity.this, getIntent().getData(), umLinkListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving within the three seconds drops the pending decision.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet paramAttributeSet) {
        // Full screen is set again for every view inflated.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return super.onCreateView(name, context, paramAttributeSet);
    }

    //处理新intent中的友盟umlink跳转
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MobclickLink.handleUMLinkURI(this, intent.getData(), umLinkListener);
    }

    /**
     * Turns a deep link into the wakeUpUrl entry in LocalStore; it is also reused for the URI
     * delivered on install.
     */
    public UMLinkListener umLinkListener = new UMLinkListener() {
        //回调拉起信息
        @Override
        public void onLink(String path, HashMap<String, String> params) {
            // Any earlier path is cleared first, so a link without a path leaves nothing behind.
            LocalStore.putString("wakeUpUrl", "");
            path.isEmpty();
            params.isEmpty();
            // Only this path gets a query. status is appended when present, so /student/myCourse
            // with status 2 becomes /student/myCourse?status=2.
            if ("/student/myCourse".equals(path)) {
                String status = params.get("status");
                if (status != null) {
                    path = path + "?status=" + status;
                }
            }

            if (!TextUtils.isEmpty(path)) {
                LocalStore.putString("wakeUpUrl", path);
            }
        }

        //安装且拉起信息成功
        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            // Both empty means no install parameters matched. This is shown in a dialog whose only
            // button just dismisses it.
            if (params.isEmpty() && uri.toString().isEmpty()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
                alertDialogBuilder.setMessage("没有匹配到新装参数");
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                alertDialogBuilder.setPositiveButton("OK", listener);
                alertDialogBuilder.show();
            } else {
                if (!uri.toString().isEmpty()) {
                    // A non-empty URI is handled again with this same listener, so its path
                    // arrives through onLink.
                    MobclickLink.handleUMLinkURI(SplashActivity.this, uri, this);
                }
            }
        }

        @Override
        public void onError(String msg) {
            // The error text is shown unchanged in a dialog with a single dismiss button.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
            alertDialogBuilder.setMessage(msg);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            alertDialogBuilder.setPositiveButton("OK", listener);
            alertDialogBuilder.show();
        }
    };
}

/*
 * Retrofit calls exactly one of onResponse or onFailure for each request, and both first hide the
 * auth SDK's loading indicator. On success the token, user type and optional identity id are
 * written to LocalStore before MainActivity starts. The page it opens comes from PageUrls, looked
 * up by the returned user role.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.common.PageUrls;
import app.common.PushRegistration;
import app.base.tools.common.AppHelper;
import storage.prefs.LocalStore;
import com.torbelor.leads.R;
import com.torbelor.leads.activity.LoginActivity;
import com.torbelor.leads.activity.MainActivity;
import com.torbelor.leads.entity.ApiRes;
import com.torbelor.leads.entity.MobileLoginResVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the backend oneKeyLogin reply. On success it stores the session and replaces the task
 * with MainActivity. On failure it shows the server or network message.
 */
public class LoginApiCallback implements Callback<ApiRes<MobileLoginResVo>> {

    public LoginApiCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResponse(Call<ApiRes<MobileLoginResVo>> call, Response<ApiRes<MobileLoginResVo>> response) {
        ApiRes<MobileLoginResVo> res = response.body();
        this.loginActivity.phoneAuthHelper.hideLoginLoading();
        // An HTTP 200 reply whose result is false falls through to the else branch and shows the
        // server's msg text.
        if (res != null && res.isResult()) {
            Log.d(LoginActivity.simpleName, "登录成功========>>>>>");
            AppHelper.showMessage(this.loginActivity, this.loginActivity.getString(R.string.message_login_success));

            // 存储token
            LocalStore.saveToken(res.getData().getToken());
            String userType = res.getData().getUserType();
            LocalStore.putString("userType", userType);
            String userIdentifyId = res.getData().getIdentityId();
            // A null or empty identity id skips the write, so any userIdentityId stored earlier
            // stays in place.
            if (!TextUtils.isEmpty(userIdentifyId))
                LocalStore.putString("userIdentityId", userIdentifyId);
            String targetUrl = PageUrls.getPageUrl(res.getData().getUserRole());

            // 只有普通用户才能被绑定到push
            if (!"PO".equals(userType)) {
                PushRegistration.bindDeviceId();
            }

            // 跳转到首页
            Intent intent = new Intent(this.loginActivity, MainActivity.class);
            intent.putExtra("url", targetUrl);
            intent.putExtra("refresh", true);
            // NEW_TASK together with CLEAR_TOP clears activities above an existing MainActivity,
            // and the url and refresh extras carry the target page and a refresh flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.loginActivity.startActivity(intent);
            this.loginActivity.finish();
            this.loginActivity.phoneAuthHelper.quitLoginPage();
        } else {
            // An HTTP error status leaves no body; it is shown as the network message.
            AppHelper.showMessage(this.loginActivity, res == null ? this.loginActivity.getString(R.string.error_network) : res.getMsg());
        }
    }

    @Override
    public void onFailure(Call<ApiRes<MobileLoginResVo>> call, Throwable t) {
        Log.d(LoginActivity.simpleName, "登录失败========>>>>>" + t);
        this.loginActivity.phoneAuthHelper.hideLoginLoading();
        // Transport failures such as timeouts show the generic network message rather than the
        // throwable's text.
        AppHelper.showMessage(this.loginActivity, this.loginActivity.getString(R.string.error_network));
    }

    public final LoginActivity loginActivity;
}

/*
 * Handles the one-tap login SDK's token events for LoginActivity. On success it sends the SDK
 * token to oneKeyLogin, whose reply LoginApiCallback handles. On failure it closes the activity,
 * stays put, or falls back to SMS login. Both paths first dismiss the progress dialog, and both
 * clear the SDK listener once a final outcome arrives.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.base.tools.common.AppHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.torbelor.leads.activity.LoginActivity;
import com.torbelor.leads.activity.SmsLoginActivity;

public class LoginTokenListener implements TokenResultListener {

    public LoginTokenListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onTokenFailed(String _response) {
        Log.e(LoginActivity.simpleName, "获取token失败：" + _response);
        if(this.loginActivity.progressDialog != null) {
            this.loginActivity.progressDialog.dismiss();
        }

        try {
            TokenRet ret = TokenRet.fromJson(_response);
            // Code 700000 closes LoginActivity and 700001 leaves it open with no action. Any other
            // code shows a toast and opens SmsLoginActivity with request code 1002.
            if("700000".equals(ret.getCode())) {
                this.loginActivity.finish();
            } else if(!"700001".equals(ret.getCode())) {
                Toast.makeText(this.loginActivity.getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(loginActivity, SmsLoginActivity.class);
                this.loginActivity.startActivityForResult(intent, 1002);
            }

        } catch (Exception e) {
            // A failure response that cannot be parsed is only logged, and the listener is still
            // cleared below.
            e.printStackTrace();
        }

        this.loginActivity.phoneAuthHelper.setAuthListener(null);
    }

    @Override
    public void onTokenSuccess(String _response) {
        if(this.loginActivity.progressDialog != null) {
            this.loginActivity.progressDialog.dismiss();
        }
        try {
            TokenRet ret = TokenRet.fromJson(_response);
            //唤起授权页事件
            if("600001".equals(ret.getCode())) {
                Log.i("TAG", "唤起授权页成功：" + _response);
            }
            //获取token成功事件
            if("600000".equals(ret.getCode())) {
                Log.i("TAG", "获取token成功：" + _response);
                AppHelper.getApi().oneKeyLogin(ret.getToken()).enqueue(new LoginApiCallback(this.loginActivity));
                // The listener is cleared only after code 600000, so code 600001 and other codes
                // leave it attached for later events.
                this.loginActivity.phoneAuthHelper.setAuthListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final LoginActivity loginActivity;
}

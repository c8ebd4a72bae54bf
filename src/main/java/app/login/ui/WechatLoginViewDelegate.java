/*
 * Adds a custom button to the phone-auth login page. The button sends an authorization request
 * with userinfo scope through the shared WechatShare API and then closes the login page.
 */
package app.login.ui;

import android.view.View;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.torbelor.leads.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.common.WechatShare;

public class WechatLoginViewDelegate extends AbstractPnsViewDelegate {
    public final LoginUiHolder uiHolder;

    public WechatLoginViewDelegate(LoginUiHolder holder) {
        super();
        this.uiHolder = holder;
    }

    @Override
    public void onViewCreated(View contentView) {
        // The custom login layout must contain the R.id.wechat_login view, or this lookup fails
        // when the view is created.
        findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(uiHolder.appContext, "切换到微信登录", Toast.LENGTH_SHORT).show();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The response carries this state back, so the receiving side can match the
                // response to this login request.
                req.state = "diandi_wx_login";
                WechatShare.api.sendReq(req);
                // The page is closed after sending, so the result is handled outside this login
                // screen.
                uiHolder.authHelper.quitLoginPage();
            }
        });
    }
}

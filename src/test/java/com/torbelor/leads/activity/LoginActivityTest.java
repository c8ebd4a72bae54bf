/*
 * Exercises LoginActivity against the backend server: open() builds the activity and waits until
 * its progress dialog closes, after which one-click login has failed here and fallen back to
 * SmsLoginActivity with request code 1002. token() feeds a carrier token reply into
 * LoginTokenListener and runs the looper until the expected toast appears. The tests cover that
 * fallback, logging in by token with different roles and device binding, refused or failing server
 * replies, and the auth page's click handlers including the WeChat request.
 */
package com.torbelor.leads.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torbelor.leads.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.util.*;

import app.common.*;
import app.login.ui.*;
import app.ui.callbacks.LoginTokenListener;
import stub.backend.BackendServer;
import storage.prefs.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    LoginActivity a;

    @Before
    public void open() {
        // Points the base-URL setting at the server before the activity makes any call.
        TestSupport.backend();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.idleUntil(() -> !a.progressDialog.isShowing());
    }

    void smsFor1002() {
        ShadowActivity.IntentForResult sms = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(new ComponentName(a, SmsLoginActivity.class), sms.intent.getComponent());
        assertEquals(1002, sms.requestCode);
    }

    void token(String token, String toast) {
        // Clears earlier toasts so one left from a previous login cannot satisfy the wait.
        ShadowToast.reset();
        // Code "600000" with a token is the success reply; the token is what the backend logs in
        // with.
        new LoginTokenListener(a).onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
        TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noSimFallsBackToSms() {
        // The progress dialog was shown during setup before the failure toast and the switch to
        // SMS login.
        assertTrue(ShadowDialog.getShownDialogs().contains(a.progressDialog));
        assertEquals("一键登录失败切换到其他登录方式", ShadowToast.getTextOfLatestToast());
        smsFor1002();
        // A reply with code "700000" finishes the activity.
        new LoginTokenListener(a).onTokenFailed("{\"code\":\"700000\"}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void tokenLogsInBindsUnlessPO() {
        BackendServer backend = TestSupport.backend();
        // Gives "carrier-tr" the role TR; "carrier-po" keeps whatever the backend assigns by
        // default, and its token never gets a device bound.
        backend.role("carrier-tr", "TR");
        PushRegistration.registerPushChannels();
        token("carrier-po", "登录成功");
        String po = LocalStore.getToken();
        // A fresh activity for the second login, since the first one has already started
        // MainActivity.
        open();
        token("carrier-tr", "登录成功");
        assertEquals("TR", LocalStore.getString("userType"));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(a, MainActivity.class), main.getComponent());
        assertEquals("file:///android_asset/index.html#/teacher/home", main.getStringExtra("url"));
        // The teacher home opens with refresh set, matching the TR role stored above.
        assertTrue(main.getBooleanExtra("refresh", false));
        String tr = LocalStore.getToken();
        TestSupport.idleUntil(() -> backend.deviceOf(tr) != null);
        assertNull(backend.deviceOf(po));
    }

    @Test
    public void refusedOrNoServer() throws Exception {
        // An empty token is refused with the login-failed toast, while a 500 reply with an empty
        // body and an unreachable port both give the network-error toast.
        token("", "登录失败");
        var error = TestSupport.answer(500, "");
        token("carrier-x", "网络异常，请检查网络后重试");
        error.stop(0);
        TestSupport.noServer();
        token("carrier-x", "网络异常，请检查网络后重试");
        assertFalse(a.isFinishing());
        // Points the app back at the shared server for later tests.
        TestSupport.backend();
    }

    @Test
    public void authPageClicks() {
        LoginUiHolder holder = new LoginUiHolder(a, a.phoneAuthHelper);
        smsFor1002();
        // Code "700001" also switches to SMS login, the second such start after the one from
        // setup.
        new LoginClickListener(holder).onClick("700001", a, null);
        smsFor1002();

        List<Object> sent = new ArrayList<>();
        // Replaces the API with a proxy that records the first argument of every call, so the sent
        // auth request can be read back.
        WechatShare.api = (IWXAPI) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (x, m, args) -> sent.add(args[0]));
        WechatLoginViewDelegate delegate = new WechatLoginViewDelegate(holder);
        View page = View.inflate(a, R.layout.login_wechat, null);
        delegate.setRootView(page);
        delegate.onViewCreated(page);
        page.findViewById(R.id.wechat_login).performClick();
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        // The WeChat button sends a request with this scope and state.
        assertEquals("snsapi_userinfo/diandi_wx_login", req.scope + "/" + req.state);

        // "700000" from the auth page finishes the activity, as it does from the token listener.
        new LoginClickListener(holder).onClick("700000", a, null);
        assertTrue(a.isFinishing());
    }
}

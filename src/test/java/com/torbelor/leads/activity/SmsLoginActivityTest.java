/*
 * Drives SmsLoginActivity through its views against the BackendServer from TestSupport. It covers
 * the phone and code checks, the send-code countdown, login success and failures, the agreement
 * gate, and the WeChat, link and skip actions. send and login fill the inputs, click, then wait
 * for an expected toast. Tests that switch to a fixed reply through TestSupport.answer, or to no
 * server, put the regular backend back at their end.
 */
package com.torbelor.leads.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torbelor.leads.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import app.common.*;
import stub.backend.BackendServer;
import storage.prefs.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {
    static final String SENT = "验证码已发送，请注意查收", NET = "网络异常，请检查网络后重试", TERMS = "请先阅读并同意用户协议和隐私政策";
    SmsLoginActivity a;

    @Before
    public void open() {
        TestSupport.backend();
        a = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
    }

    void toast(String text) {
        // Polls until the latest toast equals the text; null skips the wait, for steps that are
        // checked another way.
        if (text != null) TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void send(String phone, String toast) {
        a.phoneInput.setText(phone);
        a.sendCodeButton.performClick();
        toast(toast);
    }

    void login(String phone, String code, String toast) {
        a.phoneInput.setText(phone);
        a.codeInput.setText(code);
        a.loginButton.performClick();
        toast(toast);
    }

    /**
     * Advances the main looper by the given seconds and returns the send button's label at that
     * moment.
     */
    String idle(int seconds) {
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return a.sendCodeButton.getText().toString();
    }

    /**
     * Clicks the first ClickableSpan covering the character at that index of the agreement text.
     */
    void tap(int at) {
        ((Spanned) a.agreementText.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(a.agreementText);
    }

    void restored() {
        assertEquals(View.INVISIBLE, a.progressIndicator.getVisibility());
        assertTrue(a.loginButton.isEnabled());
        assertEquals("登录", a.loginButton.getText().toString());
    }

    @Test
    public void getCodeCountsDown() throws Exception {
        send("1|000000000", null);
        assertEquals("请输入正确的手机号", a.phoneLayout.getError());
        assertEquals("获取验证码", idle(2));

        String p = "13800000001";
        send(p, SENT);
        // One second after sending, the label reads 59 seconds, so the count starts at 60; 59
        // seconds more bring back the retry label.
        assertEquals("59秒后重新获取", idle(1));
        assertEquals("重新获取", idle(59));

        // A 200 reply whose result is false counts as a failure, as does the 500 status below.
        HttpServer no = TestSupport.answer(200, "{\"result\":false}");
        send(p, "验证码发送失败，请稍后重试");
        no.stop(0);
        // Both failures show the same text, so the old toast is cleared for the next wait to see a
        // new one.
        ShadowToast.reset();
        no = TestSupport.answer(500, "");
        send(p, "验证码发送失败，请稍后重试");
        no.stop(0);
        TestSupport.noServer();
        send(p, NET);
        TestSupport.backend();
    }

    @Test
    public void rightCodeLogsIn() {
        BackendServer backend = TestSupport.backend();
        String p = "13800000002";
        backend.role(p, "TR");
        PushRegistration.registerPushChannels();
        send(p, SENT);
        a.agreeCheckBox.setChecked(true);
        // The backend's last code for this phone is the right one; no toast is awaited, so the
        // busy state can be checked at once.
        login(p, backend.lastCode(p), null);
        assertEquals(View.VISIBLE, a.progressIndicator.getVisibility());
        assertFalse(a.loginButton.isEnabled());
        assertEquals("登录中...", a.loginButton.getText().toString());

        TestSupport.idleUntil(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("TR", LocalStore.getString("userType"));
        assertNotEquals("", LocalStore.getString("userIdentityId"));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(a, MainActivity.class), main.getComponent());
        assertEquals("file:///android_asset/index.html#/teacher/home", main.getStringExtra("url"));
        assertTrue(main.getBooleanExtra("refresh", false));
        String token = LocalStore.getToken();
        TestSupport.idleUntil(() -> backend.deviceOf(token) != null);
    }

    @Test
    public void loginChecksAndFailures() throws Exception {
        String p = "13800000003";
        login("1380000000", "123456", null);
        assertEquals("请输入正确的手机号", a.phoneLayout.getError());
        login(p, "12345", null);
        assertNull(a.phoneLayout.getError());
        assertEquals("请输入正确的验证码", a.codeLayout.getError());
        // Both field errors clear, but with the agreement box unchecked only the agreement toast
        // appears.
        login(p, "000000", TERMS);
        assertNull(a.codeLayout.getError());

        a.agreeCheckBox.setChecked(true);
        // No code was sent for this phone, so the backend answers result false and its wrong-code
        // message becomes the toast.
        login(p, "000000", "验证码错误");
        restored();
        // A 500 reply on login shows the network toast, unlike send-code, where a 500 means the
        // send failed.
        HttpServer error = TestSupport.answer(500, "");
        login(p, "000000", NET);
        restored();
        error.stop(0);
        ShadowToast.reset();
        TestSupport.noServer();
        login(p, "000000", NET);
        restored();
        TestSupport.backend();
    }

    @Test
    public void wechatLinksSkip() {
        List<Object> sent = new ArrayList<>();
        // The proxy stores the first argument of every IWXAPI call in sent.
        WechatShare.api = (IWXAPI) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (x, m, args) -> sent.add(args[0]));
        View wechat = a.findViewById(R.id.wechat_login);
        wechat.performClick();
        assertEquals(TERMS, ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
        tap(0);
        wechat.performClick();
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        assertEquals("snsapi_userinfo/diandi_wx_login", req.scope + "/" + req.state);

        // Indexes 8 and 20 fall in the spans that open the agreement and policy pages.
        tap(8);
        assertEquals("https://mp.portal.example/ui/h5/agreement", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        tap(20);
        assertEquals("https://mp.portal.example/ui/h5/policy", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.skipButton.performClick();
        assertTrue(a.isFinishing());
    }
}

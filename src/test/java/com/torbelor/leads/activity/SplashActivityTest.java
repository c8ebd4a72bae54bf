/*
 * Exercises SplashActivity on a first open and on later opens. On a first open, a privacy dialog
 * with links, agree and decline appears after three seconds. On later opens, the stored token is
 * checked with the backend and MainActivity is started with a page chosen by user type or deep
 * link. start builds the splash from a launcher or view intent, laterRun writes the state an
 * earlier run leaves, and toMain waits for the hand-off. Tests share state through LocalStore and
 * SharedPreferences, which they set before start.
 */
package com.torbelor.leads.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.torbelor.leads.R;
import com.torbelor.leads.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.PushRegistration;
import storage.prefs.LocalStore;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Prefix of the page URLs handed to MainActivity; a role page or the deep-link path follows
     * it.
     */
    private static final String PAGE = "file:///android_asset/index.html#/";
    private SplashActivity splash;

    @Test
    public void firstOpenShowsPrivacyDialogAfterThreeSeconds() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // At 2.9 s there is no dialog, and the further 0.1 s brings it, so the dialog shows at
        // exactly three seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text.contains("《用户协议》、《隐私政策》和《承诺书》"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void leavingWithinThreeSecondsDecidesNothing() {
        var controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Finishing and destroying before then must cancel the pending dialog: a full three
        // seconds afterwards still shows none.
        controller.get().finish();
        controller.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyLinksOpenTheirPages() {
        TextView content = privacyDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        String[][] links = {{"《用户协议》", "agreement", "示例应用用户协议"},
                {"《隐私政策》", "policy", "示例应用隐私政策"}, {"《承诺书》", "commitment", "示例应用承诺书"}};
        for (String[] link : links) {
            // Each link text must carry exactly one ClickableSpan covering exactly its characters.
            int start = text.toString().indexOf(link[0]), end = start + link[0].length();
            ClickableSpan[] spans = text.getSpans(start, end, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start, text.getSpanStart(spans[0]));
            assertEquals(end, text.getSpanEnd(spans[0]));
            spans[0].onClick(content);
            Intent web = started(WebActivity.class);
            assertEquals("https://mp.example/app/ui/h5/" + link[1], web.getStringExtra("url"));
            assertEquals(link[2], web.getStringExtra("title"));
        }
    }

    @Test
    public void agreeStartsServicesAndOpensGuide() {
        Dialog dialog = privacyDialog();
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing sets up crash reporting with the application context, stores consent under amap
        // and registers push, whose device id lands in the push preferences.
        assertSame(RuntimeEnvironment.getApplication(), CrashReport.getContext());
        assertTrue(prefs("amap").getBoolean("privacyAgree", false));
        String deviceId = prefs("push").getString("deviceId", null);
        assertNotNull(deviceId);
        assertEquals(deviceId, PushServiceFactory.getCloudPushService().getDeviceId());
        started(WelcomeGuideActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineRefusesLocationAndCloses() {
        privacyDialog().findViewById(R.id.tv_cancel).performClick();
        // Reading with default true proves that decline wrote false rather than leaving the key
        // out.
        assertFalse(prefs("amap").getBoolean("privacyAgree", true));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterOpenWithoutTokenOpensMainWithoutUrl() {
        // An empty stored token counts as logged out: MainActivity is started with no url extra.
        laterRun("");
        start(null);
        assertNull(toMain().getStringExtra("url"));
    }

    @Test
    public void knownTokenBindsDeviceAndOpensRolePage() {
        BackendServer backend = TestSupport.backend();
        String token = user(backend, "13800000031", "TR");
        laterRun(token);
        start("leads://app/teacher/home?status=2");
        assertEquals("/teacher/home", LocalStore.getString("wakeUpUrl"));
        // A link serves only user type ST; others get their role page, and the link is spent.
        assertEquals(PAGE + "teacher/home", toMain().getStringExtra("url"));
        assertEquals("", LocalStore.getString("wakeUpUrl"));
        assertEquals("TR", LocalStore.getString("userType"));
        assertFalse(LocalStore.getString("userIdentityId").isEmpty());
        String deviceId = prefs("push").getString("deviceId", null);
        // Binding is awaited by polling until the backend holds the push device id under this
        // token.
        TestSupport.idleUntil(() -> deviceId.equals(backend.deviceOf(token)));
    }

    @Test
    public void deepLinkOpensStudentPageOnce() {
        laterRun(user(TestSupport.backend(), "13800000032", "ST"));
        start("leads://app/student/myCourse?status=2");
        assertEquals("/student/myCourse?status=2", LocalStore.getString("wakeUpUrl"));
        // Worked example: the stored path, with its leading slash and query, is appended to PAGE
        // as is. The next plain start gets the student home, so the link was used once.
        assertEquals(PAGE + "/student/myCourse?status=2", toMain().getStringExtra("url"));
        start(null);
        assertEquals(PAGE + "student/home", toMain().getStringExtra("url"));
    }

    @Test
    public void unknownTokenIsClearedAndPushUnbound() throws Exception {
        TestSupport.backend();
        // The backend knows no user for this token, so the check fails. The splash then clears the
        // token, unbinds the push account, as its log shows, and toasts the expired-login message.
        laterRun("unknown-token");
        start(null);
        toMain();
        assertEquals("", LocalStore.getToken());
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream()
                .anyMatch(log -> log.msg.contains("unbind account success")));
        assertEquals(splash.getString(R.string.error_login_expired), ShadowToast.getTextOfLatestToast());

        // An HTTP error status is refused as well.
        var error = TestSupport.answer(500, "");
        laterRun("token-of-a-failed-check");
        start(null);
        toMain();
        assertEquals("", LocalStore.getToken());
        // The fixed-reply server stops and the regular backend comes back for later tests.
        error.stop(0);
        TestSupport.backend();
    }

    @Test
    public void noServerKeepsTokenAndShowsNetworkError() throws Exception {
        TestSupport.noServer();
        // The finally block brings the backend back even when an assertion fails.
        try {
            laterRun("kept-token");
            start(null);
            assertNull(toMain().getStringExtra("url"));
            // A failed connection says nothing about the token, so the token is kept and only the
            // network toast shows.
            assertEquals("kept-token", LocalStore.getToken());
            assertEquals(splash.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.backend();
        }
    }

    @Test
    public void linkErrorShowsMessageWithOkButton() {
        start(null);
        // The link listener is called directly with an error text, which must show in an alert
        // with an OK positive button.
        splash.umLinkListener.onError("链接已失效");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("链接已失效", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(dialog.isShowing());
    }

    private void start(String link) {
        // No link gives a launcher MAIN intent; a link gives a VIEW intent with its URI, as when a
        // deep link opens the app.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private Dialog privacyDialog() {
        start(null);
        // No isFirstOpen is written here, so this relies on a first open; three seconds of looper
        // time show the dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowDialog.getLatestDialog();
    }

    /** A later run: terms agreed before, push registered as LeadsApp then does, this token stored. */
    private static void laterRun(String token) {
        LocalStore.putBoolean("isFirstOpen", false);
        PushRegistration.registerPushChannels();
        LocalStore.saveToken(token);
    }

    private static String user(BackendServer backend, String phone, String role) {
        // The role must be set before the phone's first login, since the backend fixes a user's
        // role when it creates the user.
        backend.role(phone, role);
        return backend.login(phone);
    }

    /** Lets the splash wait pass and the reply arrive; MainActivity opens and the splash ends. */
    private Intent toMain() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // peek leaves the intent queued for started to take.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return started(MainActivity.class);
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each started intent is checked
        // once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

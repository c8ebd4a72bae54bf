/*
 * Checks the page-facing "leads" JavaScript interface of MainActivity under Robolectric: each test
 * calls bridge methods with JSON or quoted-string arguments and asserts the answer, the session
 * keys kept in LocalStore, or the next started intent. setUp saves token "t0" before the activity
 * is built, and tearDown destroys it, so every test starts from the same session. All calls go
 * through call(), which idles the main looper so posted work runs, then prefers what reached
 * leadsCallback for that call's id over the direct return value. started() pops intents in the
 * order they were started, so each assertion on it consumes one.
 */
package app.bridge;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;

import app.common.PushRegistration;
import app.db.LMessage;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torbelor.leads.TestSupport;
import com.torbelor.leads.activity.LoginActivity;
import com.torbelor.leads.activity.MainActivity;
import com.torbelor.leads.activity.WebActivity;
import com.torbelor.leads.view.LeadsWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import storage.prefs.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeSessionTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Counter behind the callback ids, so each call in a test gets a fresh id and a script left
     * over from an earlier call cannot match the next call's head.
     */
    private int calls;

    @Before
    public void setUp() {
        // Saved before the activity is built so the activity starts with a session; the
        // loginSuccess test relies on "t0" staying when no token is sent.
        LocalStore.saveToken("t0");
        activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Calls the bridge as the page does: the direct answer, else what reached the page's callback. */
    private String call(String method, String arg) {
        // Ids run "c1", "c2", …; for id "c3" the head is leadsCallback("c3", followed by a space.
        String id = "c" + ++calls, head = "leadsCallback(\"" + id + "\", ";
        String direct = ((LeadsWebView.BridgeInterface) shadowOf(activity.webView).getJavascriptInterface("leads")).call(method, arg, id);
        shadowOf(getMainLooper()).idle();
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // The last evaluated script is not cleared between calls, hence the id check. Example:
        // leadsCallback("c3", true) minus the head and the closing parenthesis gives "true"; with
        // no matching script the direct return value is used.
        return js != null && js.startsWith(head) ? js.substring(head.length(), js.length() - 1) : direct;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Each value is followed by ";", so three empty values give ";;;" and a null value would show
     * as "null;".
     */
    private String stored(String... keys) {
        String s = "";
        for (String key : keys) s += LocalStore.getString(key) + ";";
        return s;
    }

    @Test
    public void storedIdentityIsAnswered() {
        // Put directly because setUserType only carries the token and the user type.
        LocalStore.putString("userIdentityId", "42");
        call("setUserType", "{\"token\":\"t1\",\"userType\":\"TR\"}");
        assertEquals("t1", call("getAuthenticationToken", "{}"));
        assertEquals("TR", call("getUserType", "{}"));
        assertEquals("42", call("getUserIdentityId", "{}"));
        // An empty userType is stored as "PO", as the next assertion shows.
        call("setUserType", "{\"token\":\"t2\",\"userType\":\"\"}");
        assertEquals("t2;PO;", stored("token", "userType"));
    }

    @Test
    public void loginSuccessStoresTokenBindsDeviceAndAnswers() {
        // Starts the backend server if needed and points the app's base-URL setting at it before
        // any login call.
        var backend = TestSupport.backend();
        // Registers push so the push service has a device id that the login can bind.
        PushRegistration.registerPushChannels();
        String token = backend.login("13800000005");
        // Without a token loginSuccess answers false and leaves the saved token alone; with one it
        // answers true and replaces it.
        assertEquals("false", call("loginSuccess", "{}"));
        assertEquals("t0", LocalStore.getToken());
        assertEquals("true", call("loginSuccess", "{\"token\":\"" + token + "\"}"));
        assertEquals(token, LocalStore.getToken());
        // The device binding reaches the backend asynchronously, so the looper is run until the
        // backend knows a device for this token.
        TestSupport.idleUntil(() -> backend.deviceOf(token) != null);
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), backend.deviceOf(token));
    }

    @Test
    public void logoutAndReturnLoginClearTheSession() {
        LocalStore.putString("userType", "TR");
        LocalStore.putString("userIdentityId", "42");
        // logout empties all three keys checked below.
        assertEquals("true", call("logout", "{}"));
        assertEquals(";;;", stored("token", "userType", "userIdentityId"));
        LocalStore.saveToken("t1");
        // returnLogin also empties the token, then starts LoginActivity.
        assertEquals("true", call("returnLogin", "{}"));
        assertEquals("", LocalStore.getToken());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void switchIdentityOpensThePageOfTheType() {
        // Type "TRM" opens the teacher home, "ST" the student home, and an unknown type such as
        // "XX" the student registerMore page, each in a new MainActivity passed by its "url"
        // extra.
        assertEquals("true", call("switchIdentity", "{\"type\":\"TRM\",\"identityId\":\"7\"}"));
        assertEquals("TRM;7;", stored("userType", "userIdentityId"));
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file:///android_asset/index.html#/teacher/home", intent.getStringExtra("url"));
        // With no identityId in the argument, only the type changes; the stored "7" stays.
        call("switchIdentity", "{\"type\":\"ST\"}");
        assertEquals("ST;7;", stored("userType", "userIdentityId"));
        assertEquals("file:///android_asset/index.html#/student/home", started().getStringExtra("url"));
        call("switchIdentity", "{\"type\":\"XX\"}");
        assertEquals("file:///android_asset/index.html#/student/registerMore", started().getStringExtra("url"));
    }

    @Test
    public void firstUseFlagsAreTrueOnce() {
        assertEquals("true", call("isFirstOpenHomework", "{}"));
        assertEquals("false", call("isFirstOpenHomework", "{}"));
        assertEquals("true", call("isFirstUseFeature", "\"scan\""));
        assertEquals("false", call("isFirstUseFeature", "\"scan\""));
        assertEquals("true", call("isFirstUseFeature", "\"voice\""));
    }

    @Test
    public void messagesAreListedMarkedReadAndDeleted() {
        // Seeds a message straight through the DAO so the bridge has one row to list.
        var dao = LocalStore.daoSession.lMessageDao;
        long id = dao.insert(new LMessage(null, "notice", "Hi", "Body", false, 5L));
        // The list is a JSON array with every field of the row, readFlag still false.
        assertEquals("[{\"id\":" + id + ",\"pushType\":\"notice\",\"title\":\"Hi\",\"body\":\"Body\",\"readFlag\":false,\"createdTime\":5}]",
                call("getMessageList", "{}"));
        call("makeMessageRead", "" + id);
        // Clears the DAO's cached entities so load reads the row as stored instead of the instance
        // already in memory.
        dao.detachAll();
        assertEquals(true, dao.load(id).readFlag);
        call("deleteMessage", "" + id);
        assertEquals(0, dao.count());
    }

    @Test
    public void recordAudioAsksForPermissionsFirst() {
        // Without the permissions recordAudio answers true and starts the system permission
        // screen; once both are granted it answers false and starts the sound recorder instead.
        assertEquals("true", call("recordAudio", "\"memo\""));
        // The permission helper's fragment asks the system, which starts its permission screen.
        assertArrayEquals(new String[] {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE},
                started().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        assertEquals("false", call("recordAudio", "\"memo\""));
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, started().getAction());
    }

    @Test
    public void openOutLinkOpensABrowserChooser() {
        // With no activity able to view http links nothing is started.
        call("openOutLink", "\"example.com/a\"");
        assertNull(started());
        // Registers an activity with a VIEW/DEFAULT filter for the http scheme so the chooser has
        // a target.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        call("openOutLink", "\"example.com/a\"");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://example.com/a", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    @Test
    public void openUrlInBrowserOpensWebActivityAndGetVersionAnswers() {
        // Each of the four argument fields is passed on as the extra of the same name.
        call("openUrlInBrowser", "{\"url\":\"u\",\"title\":\"t\",\"shareTitle\":\"s\",\"shareDescription\":\"d\"}");
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u t s d", intent.getStringExtra("url") + " " + intent.getStringExtra("title") + " "
                + intent.getStringExtra("shareTitle") + " " + intent.getStringExtra("shareDescription"));
        assertEquals("1.7.1", call("getVersion", "{}"));
    }

    @Test
    public void unknownMethodFailsQuietly() {
        // An unknown method returns null directly and evaluates no script at all.
        assertNull(call("noSuchMethod", "{}"));
        assertNull(shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}

/*
 * Drives WebBridge through MainActivity's real bridge object under Robolectric. Each test calls
 * methods the way the page would and reads the result from the last script the web view evaluated.
 * The WeChat API is replaced by a proxy that records each sendReq request. Permission prompts are
 * answered by feeding results into the activity's fragments, and a local HTTP server stands in for
 * the image host. The activity is built lazily by act() and destroyed after each test.
 */
package app.bridge;

import static android.Manifest.permission.*;
import static android.provider.Settings.*;
import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.util.Base64;
import app.common.AppUtils;
import app.common.WechatShare;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torbelor.leads.*;
import com.torbelor.leads.activity.MainActivity;
import com.torbelor.leads.view.LeadsWebView;
import java.io.*;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import storage.prefs.LocalStore;

/** WebBridge's WeChat, picture, location and notification jobs, called as MainActivity's page does. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeDeviceTest {
	/**
	 * Base64 image data used as a valid picture by the share, save and download tests.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
	static final String[] LOC = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
	/**
	 * Requests captured by the IWXAPI proxy, in send order.
	 */
	final List<Object> sent = new ArrayList<>();
	ActivityController<MainActivity> main;
	MainActivity act;
	/**
	 * Each call uses the next number as its callback id, so answers can match the newest
	 * leadsCallback.
	 */
	int id;

	MainActivity act() {
		if (act == null) {
			// A non-empty token keeps MainActivity from starting LoginActivity on top of the page.
			LocalStore.saveToken("t");
			act = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
			// The proxy records the request passed to sendReq and returns true for it. Other
			// methods record nothing and get false.
			WechatShare.api = (IWXAPI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IWXAPI.class},
				(p, m, a) -> m.getName().equals("sendReq") && sent.add(a[0]));
		}
		return act;
	}

	/** Calls as a page does (' for "); returns the page's last evaluated script. */
	String call(String method, String json) {
		((LeadsWebView.BridgeInterface) shadowOf(act().webView).getJavascriptInterface("leads")).call(method, json.replace('\'', '"'), "" + ++id);
		// Runs posted main-thread work, such as void bridge methods and sendResult scripts, before
		// the script is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(act.webView).getLastEvaluatedJavascript();
	}

	void answers(String json) {
		// For example, with id 4 and json 'ok', the expected script is leadsCallback("4", "ok").
		assertEquals("leadsCallback(\"" + id + "\", " + json.replace('\'', '"') + ")", shadowOf(act.webView).getLastEvaluatedJavascript());
	}

	void ask(String method, String answer) {
		call(method, "");
		answers(answer);
	}

	SendMessageToWX.Req share(String method, String json) {
		call(method, json);
		answers("'[分享成功]'");
		// The newest recorded request is the one this share just sent.
		return (SendMessageToWX.Req) sent.get(sent.size() - 1);
	}

	byte[] thumb(int res) {
		// The bitmap is decoded fresh on each call, so recycling it is harmless; the bytes are the
		// expected thumbnail.
		return AppUtils.bmpToByteArray(BitmapFactory.decodeResource(act.getResources(), res), true);
	}

	/** Checks what the permission helper asked the system for; answers as the system would. */
	void reply(boolean grant, String... asked) {
		// The permission helper starts the system request screen. The names in its extra must
		// match the expected list exactly, in order.
		assertArrayEquals(asked, shadowOf(act).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
		int[] results = new int[asked.length];
		// A grant updates the shadow application's permissions and leaves every result at 0
		// (granted). A denial fills the results with -1 (denied).
		if (grant) shadowOf(act.getApplication()).grantPermissions(asked);
		else Arrays.fill(results, -1);
		// The results go to every fragment of the activity with request code 1, standing in for
		// the system's delivery.
		for (Fragment f : act.getFragmentManager().getFragments()) f.onRequestPermissionsResult(1, asked, results);
		shadowOf(Looper.getMainLooper()).idle();
	}

	ShadowLocationManager gps(boolean on) {
		// Switches the gps provider on or off and returns the shadow, so tests can set last-known
		// fixes.
		var lm = shadowOf(act().getSystemService(LocationManager.class));
		lm.setProviderEnabled("gps", on);
		return lm;
	}

	String download(String url, boolean ask) {
		// Counting toasts before the call lets the wait below stop on the new toast rather than an
		// older one.
		int toasts = ShadowToast.shownToastCount();
		call("downloadImage", "'" + url + "'");
		if (ask) reply(true, WRITE_EXTERNAL_STORAGE);
		// The outcome arrives later, so the looper is idled until a new toast shows.
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	@After
	public void close() {
		// Destroying the activity also unregisters it from EventBus before the next test.
		main.destroy();
	}

	@Test
	public void sharesWebPage() {
		var req = share("share2Wechat", "{'sourceType':2,'shareType':'TIME_LINE','url':'https://a.b/c','title':'T'}");
		assertEquals(WXSceneTimeline, req.scene);
		assertEquals("https://a.b/c T", ((WXWebpageObject) req.message.mediaObject).webpageUrl + " " + req.message.title);
		assertArrayEquals(thumb(R.drawable.share_thumb), req.message.thumbData);
	}

	@Test
	public void thumbBySourceType() {
		// Pairs of sourceType and expected thumbnail drawable: 3 and 99 pick their own images,
		// while 7 falls back to the launcher icon.
		int[][] cases = {{3, R.drawable.share_album}, {99, R.drawable.share_yb}, {7, R.mipmap.ic_launcher}};
		for (int[] c : cases) {
			var req = share("share2Wechat", "{'sourceType':" + c[0] + ",'shareType':'SESSION'}");
			assertArrayEquals(thumb(c[1]), req.message.thumbData);
			assertEquals(WXSceneSession, req.scene);
		}
	}

	@Test
	public void sharesMiniProgramToChat() {
		// Although shareType says TIME_LINE, a mini program card (targetType 1) is expected in the
		// chat session scene.
		var req = share("share2Wechat", "{'targetType':1,'shareType':'TIME_LINE','mpOrigId':'gh_1','mpPath':'p/q'}");
		var card = (WXMiniProgramObject) req.message.mediaObject;
		assertEquals("gh_1 p/q " + WXSceneSession, card.userName + " " + card.path + " " + req.scene);
	}

	@Test
	public void sharesBase64Image() {
		// Both a data URL and bare base64 are expected to work, and the thumbnail must be 150 by
		// 150 pixels.
		for (String img : new String[] {"data:image/png;base64," + PNG, PNG}) {
			var req = share("shareImg2Wechat", "{'img':'" + img + "','shareType':'FAVORITE'}");
			assertEquals(WXSceneFavorite, req.scene);
			assertTrue(req.message.mediaObject instanceof WXImageObject);
			var thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
			assertEquals("150x150", thumb.getWidth() + "x" + thumb.getHeight());
		}
	}

	@Test
	public void launchesMiniProgram() {
		call("launchMiniProgram", "{'mpId':'gh_2','path':'a?b=1'}");
		var req = (WXLaunchMiniProgram.Req) sent.get(0);
		assertEquals("gh_2 a?b=1 " + WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.userName + " " + req.path + " " + req.miniprogramType);
	}

	@Test
	public void savesPicture() throws Exception {
		// The first save, bare base64 sent before DCIM/Camera exists, must fail and send no
		// broadcast. Once the directory is made, the data-URL form must be written byte for byte
		// and announced to the media scanner.
		call("savePictureToLocal", "'" + PNG + "'");
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(act.getApplication()).getBroadcastIntents().isEmpty());
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		call("savePictureToLocal", "'data:image/png;base64," + PNG + "'");
		File saved = camera.listFiles()[0];
		assertArrayEquals(Base64.decode(PNG, 0), new FileInputStream(saved).readAllBytes());
		Intent scan = shadowOf(act.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE + Uri.fromFile(saved), scan.getAction() + scan.getData());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankPictureOrUrl() {
		// A blank share image evaluates no script. The three blank calls give two toasts in all,
		// the last being 未接收到图片参数. Nothing reaches WeChat and no screen is started.
		assertNull(call("shareImg2Wechat", "{'img':''}"));
		call("savePictureToLocal", "");
		call("downloadImage", "");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("未接收到图片参数", ShadowToast.getTextOfLatestToast());
		assertTrue(sent.isEmpty());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void downloadsOnceGrantedOrToastsFailure() throws Exception {
		byte[] png = Base64.decode(PNG, 0);
		List<String> fetched = new Vector<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Serves the image bytes for paths ending in .png and echoes the path otherwise, recording
		// every path asked for.
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			fetched.add(path);
			byte[] body = path.endsWith(".png") ? png : path.getBytes();
			x.sendResponseHeaders(200, body.length); x.getResponseBody().write(body); x.close(); });
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		// Robolectric's fake media store refuses the MIME "image/*" that the app sends; without it inserts are only recorded.
		ShadowContentResolver.registerProviderInternal("media", null);
		var jpeg = new ByteArrayOutputStream();
		// Whatever the app writes to this image URI is captured here, so the saved bytes can be
		// decoded afterwards.
		shadowOf(act().getContentResolver()).registerOutputStream(Uri.parse("content://media/internal/images/media/1"), jpeg);
		// With the rationale shown, the denial is an ordinary one, and the next download is
		// expected to ask for storage again.
		shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		call("downloadImage", "'" + url + "/denied.png'");
		reply(false, WRITE_EXTERNAL_STORAGE);
		assertEquals("保存成功", download(url + "/a.png", true));
		// Only a.png was fetched, so the denied request never reached the server.
		assertEquals(List.of("/a.png"), fetched);
		assertEquals(1, shadowOf(act.getContentResolver()).getInsertStatements().size());
		assertNotNull(BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()));
		// A non-image body downloads but fails to save. Once the server stops, the fetch itself
		// fails.
		assertEquals("保存失败", download(url + "/not-an-image", false));
		server.stop(0);
		assertEquals("下载失败", download(url + "/a.png", false));
	}

	@Test
	public void answersGpsFixOnceGranted() {
		var lm = gps(true);
		// No script runs until the permission prompt is answered. After the grant, the answer is
		// 999,999 while no fix is known. Once a gps fix exists, the answer is longitude,latitude.
		assertNull(call("getGPSLocation", ""));
		reply(true, LOC);
		answers("'999,999'");
		var fix = new Location("gps");
		fix.setLongitude(121.5);
		fix.setLatitude(31.25);
		lm.setLastKnownLocation("gps", fix);
		ask("getGPSLocation", "'121.5,31.25'");
	}

	@Test
	public void deniedLocation() {
		gps(true);
		for (boolean never : new boolean[] {false, true}) {
			// Rationale true models a plain denial and false a never-ask-again denial. Both answer
			// 999,999, and only the second opens the app's details settings.
			for (String p : LOC) shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(p, !never);
			call("getGPSLocation", "");
			reply(false, LOC);
			answers("'999,999'");
			Intent page = shadowOf(act).getNextStartedActivity();
			assertEquals(never ? ACTION_APPLICATION_DETAILS_SETTINGS : null, page == null ? null : page.getAction());
		}
	}

	@Test
	public void gpsOff() {
		gps(false);
		// With gps off the answer is -999,-999, and the location source settings page opens.
		ask("getGPSLocation", "'-999,-999'");
		assertEquals(ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
	}

	@Test
	public void requestsLocationPerms() {
		call("requestLocationPerms", "");
		// Only fine location is expected in the request.
		reply(true, ACCESS_FINE_LOCATION);
		answers("true");
	}

	@Test
	public void notificationsOnOrRemindedOncePerDay() {
		var manager = shadowOf(act().getSystemService(NotificationManager.class));
		manager.setNotificationsEnabled(true);
		// With notifications on, the answer is true. Once they are off, the first check answers
		// false and the second answers true. After the stored date is set to an old day, the
		// answer is false again and the date becomes today.
		ask("isNotificationEnabled", "true");
		manager.setNotificationsEnabled(false);
		ask("isNotificationEnabled", "false");
		ask("isNotificationEnabled", "true");
		LocalStore.putString("NotificationOpenReminderDate", "2000-01-01");
		ask("isNotificationEnabled", "false");
		assertEquals(java.time.LocalDate.now().toString(), LocalStore.getString("NotificationOpenReminderDate"));
	}

	@Test
	public void opensNotificationSettings() {
		// openNotification is expected to answer true and open the notification settings page for
		// this app's package.
		ask("openNotification", "true");
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals(ACTION_APP_NOTIFICATION_SETTINGS + "com.torbelor.leads", page.getAction() + page.getStringExtra(EXTRA_APP_PACKAGE));
	}
}

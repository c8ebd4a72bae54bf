/*
 * Drives PermissionHandler, the interceptor given to XXPermissions, through Robolectric: location
 * is requested the way the page does, via the bridge's requestLocationPerms with callback id "7",
 * and other permissions through ask(). answer() plays the system's reply by setting the grant and
 * rationale state and feeding a result into the helper's PermissionFragment; started() reads the
 * next intent started for a result. The tests cover the delayed portrait popup, the landscape and
 * special-permission explanation dialogs, the denial toasts, and the loop through the app settings
 * page until the permission is granted.
 */
package app.common;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import com.hjq.permissions.*;
import com.torbelor.leads.R;
import com.torbelor.leads.activity.MainActivity;
import com.torbelor.leads.view.LeadsWebView;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {
	/**
	 * Built here but set up in start(), so a test can change qualifiers such as "+land" before the
	 * activity is created.
	 */
	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	MainActivity activity;
	List<String> heard = new ArrayList<>();
	/**
	 * Expected explanation text for location, shown both in the portrait popup and in the
	 * landscape dialog.
	 */
	static final String RATIONALE = "需要位置权限，用于获取您当前所在的位置";

	@After
	public void destroy() {
		controller.destroy();
	}

	void start(boolean askLocation) {
		activity = controller.setup().get();
		// Callback id "7" is what the later leadsCallback("7", true) assertions expect.
		if (askLocation) ((LeadsWebView.BridgeInterface) shadowOf(activity.webView).getJavascriptInterface("leads")).call("requestLocationPerms", "{}", "7");
		idle(0);
	}

	/**
	 * Advances the main looper's clock by ms and runs whatever becomes due, which is how the tests
	 * step past the popup's delay.
	 */
	static void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Asks through the helper with a PermissionHandler. */
	void ask(String... permissions) {
		XXPermissions r = new XXPermissions(activity);
		for (String p : permissions) r.permission(p);
		// Every denial the interceptor reports ends up in heard as the denied list and the
		// never-ask flag, e.g. "[a, b] false".
		r.interceptor(new PermissionHandler(null));
		r.request(new OnPermissionCallback() {
			public void onGranted(List<String> g, boolean all) {}

			public void onDenied(List<String> denied, boolean never) {
				heard.add(denied + " " + never);
			}
		});
	}

	Fragment fragment(Class<?> type) {
		for (Fragment f : activity.getFragmentManager().getFragments()) if (type.isInstance(f)) return f;
		return null;
	}

	/** Answers the pending system request as the system would. */
	void answer(String how, String permission) {
		// how is "grant", "deny" or "never": "deny" sets the rationale flag so the system could
		// still ask again, while "never" leaves it false and the permission ungranted, which the
		// helper treats as permanently denied.
		boolean grant = how.equals("grant");
		if (grant) shadowOf(activity.getApplication()).grantPermissions(permission);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, how.equals("deny"));
		// Grant code 0 and denial code -1 follow the platform's PackageManager values; request
		// code 1 is passed with them.
		fragment(PermissionFragment.class).onRequestPermissionsResult(1, new String[] {permission}, new int[] {grant ? 0 : -1});
		idle(0);
	}

	/** The last page started: the request's permissions, or the settings page. */
	String started() {
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		// Permission-request intents carry the names extra; any other page, such as the app
		// settings screen, is identified by its action.
		return names == null ? intent.getAction() : String.join(",", names);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(0);
		// Every dialog button used here must also dismiss its dialog.
		assertFalse(dialog.isShowing());
	}

	void assertDialog(String title, String message) {
		assertEquals(title, shadowOf(dialog()).getTitle().toString());
		assertEquals(message, shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void portraitRequestAndPopupAtTopAfter300ms() {
		start(true);
		assertEquals(ACCESS_FINE_LOCATION, started());
		// Reads the handler from the fragment's interceptor field so its popup can be inspected.
		PermissionHandler handler = ReflectionHelpers.getField(fragment(PermissionFragment.class), "interceptor");
		// The popup is posted with a delay: still absent at 299 ms, showing at 300 ms.
		idle(299);
		assertNull(handler.popup);
		idle(1);
		assertTrue(handler.popup.isShowing());
		View view = handler.popup.getContentView();
		assertEquals(RATIONALE, ((TextView) view.findViewById(R.id.tv_permission_description_message)).getText().toString());
		assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) view.getRootView().getLayoutParams()).gravity);

		answer("grant", ACCESS_FINE_LOCATION);
		// Answering the request hides the popup, and the page's callback receives true.
		assertFalse(handler.popup.isShowing());
		assertEquals("leadsCallback(\"7\", true)", shadowOf(activity.webView).getLastEvaluatedJavascript());
	}

	@Test
	public void landscapeRationaleDialogThenGrant() {
		// In landscape no request is made yet; a non-cancelable explanation dialog comes first and
		// its positive button starts the request.
		RuntimeEnvironment.setQualifiers("+land");
		start(true);
		assertNull(fragment(PermissionFragment.class));
		assertDialog("权限说明", RATIONALE);
		assertFalse(shadowOf(dialog()).isCancelable());
		click(dialog(), BUTTON_POSITIVE);
		assertEquals(ACCESS_FINE_LOCATION, started());
	}

	@Test
	public void specialPermissionRationaleDialogThenDeny() {
		start(false);
		// A special permission with RECORD_AUDIO shows the microphone explanation; the negative
		// button denies both with never=false and no fragment is ever added.
		ask(SYSTEM_ALERT_WINDOW, RECORD_AUDIO);
		assertDialog("权限说明", "麦克风：用于 xxx 业务");
		click(dialog(), BUTTON_NEGATIVE);
		assertEquals(List.of("[" + SYSTEM_ALERT_WINDOW + ", " + RECORD_AUDIO + "] false"), heard);
		assertNull(fragment(PermissionFragment.class));
	}

	@Test
	public void deniedToasts() {
		start(true);
		answer("deny", ACCESS_FINE_LOCATION);
		assertEquals("授权失败，请正确授予位置权限", getTextOfLatestToast());
		// Each row is the permission, how it is answered, and the toast expected; none of them
		// leads to a dialog.
		String[][] cases = {
			{CAMERA, "deny", "授权失败，请正确授予权限"},
			{ACCESS_BACKGROUND_LOCATION, "deny", "获取后台定位权限失败，请选择“始终允许”选项"},
			{BODY_SENSORS_BACKGROUND, "deny", "获取后台传感器权限失败，请选择“始终允许”选项"},
			{ACCESS_MEDIA_LOCATION, "never", "获取照片位置信息失败，请先授予存储权限"}};
		for (String[] c : cases) {
			ask(c[0]);
			answer(c[1], c[0]);
			assertEquals(c[2], getTextOfLatestToast());
		}
		assertNull(dialog());
	}

	@Test
	public void neverAskAgainGoesToSettingsUntilGranted() {
		start(true);
		// After a permanent denial every return from the settings page without the grant shows a
		// new reminder dialog; once granted, no new dialog appears and the page gets true.
		answer("never", ACCESS_FINE_LOCATION);
		for (int i = 0; i < 2; i++) {
			AlertDialog dialog = dialog();
			assertDialog("授权提醒", "获取权限失败，请手动授予位置权限");
			click(dialog, BUTTON_POSITIVE);
			assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started());
			if (i == 1) shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
			fragment(PermissionPageFragment.class).onActivityResult(1, 0, null);
			idle(0);
			// Compares dialog objects: a new one is expected only after the first, ungranted
			// return.
			assertEquals(i == 0, dialog() != dialog);
		}
		assertEquals("leadsCallback(\"7\", true)", shadowOf(activity.webView).getLastEvaluatedJavascript());
	}
}

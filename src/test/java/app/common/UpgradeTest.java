/*
 * Tests the bridge's checkUpdate against version records served by the backend: a newer version
 * shows an upgrade dialog that can be cancelable or forced, while the same version, a server
 * without a record, or no server show none. check() builds the activity once per test, calls the
 * bridge, and waits for the reply handled on the main looper, returning only a dialog that was not
 * there before. builder() reaches the object behind the cancel button so the tests can read or
 * replace its forceUpdateListener before clicking.
 */
package app.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.util.ReflectionHelpers.*;
import android.app.Dialog;
import android.widget.TextView;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.torbelor.leads.R;
import com.torbelor.leads.TestSupport;
import com.torbelor.leads.activity.MainActivity;
import com.torbelor.leads.view.LeadsWebView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	static final int CANCEL = R.id.versionchecklib_version_dialog_cancel;
	ActivityController<MainActivity> controller;

	@After
	public void destroy() {
		// Calling backend() again points the base-URL setting back at the shared server, since the
		// last test leaves it aimed elsewhere.
		controller.destroy();
		TestSupport.backend();
	}

	/** The page calls checkUpdate; the new dialog once the reply is handled, or null. */
	Dialog check() throws Exception {
		// Built only on the first check, so a second check in the same test reuses the activity.
		if (controller == null) controller = Robolectric.buildActivity(MainActivity.class).setup();
		Dialog before = ShadowDialog.getLatestDialog();
		((LeadsWebView.BridgeInterface) shadowOf(controller.get().webView).getJavascriptInterface("leads")).call("checkUpdate", "{}", "1");
		shadowOf(getMainLooper()).idle();
		// While the looper has nothing queued, sleeps 10 ms at a time, at most 1000 times (about
		// 10 seconds), waiting for the reply to post work; the next idle runs it.
		for (int i = 0; i < 1000 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(10);
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that was already the latest before the call counts as no dialog.
		return dialog == before ? null : dialog;
	}

	/** The DownloadBuilder behind the cancel button. */
	static Object builder(Dialog dialog) {
		// this$0 is the listener's enclosing instance, which holds forceUpdateListener.
		return getField(shadowOf((android.view.View) dialog.findViewById(CANCEL)).getOnClickListener(), "this$0");
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newerVersionDialogCommitAndCancel() throws Exception {
		// With the last argument "N" the dialog is cancelable and has no force listener; "Y" in
		// the next test makes it forced.
		TestSupport.backend().version(2, "1.8.0", "修复问题", "N");
		Dialog dialog = check();
		assertEquals("1.8.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		assertTrue(shadowOf(dialog).isCancelable());
		click(dialog, R.id.versionchecklib_version_dialog_commit);
		assertEquals("正在升级，请稍候", getTextOfLatestToast());

		// A second check shows the dialog again, so cancel can be tried on a fresh one.
		dialog = check();
		assertNull(getField(builder(dialog), "forceUpdateListener"));
		click(dialog, CANCEL);
		assertEquals("已取消升级", getTextOfLatestToast());
	}

	@Test
	public void forcedVersionNotCloseableCancelForces() throws Exception {
		TestSupport.backend().version(2, "1.8.0", "必须升级", "Y");
		Dialog dialog = check();
		assertFalse(shadowOf(dialog).isCancelable());
		// ForceUpdateHandler ends the process: check it is wired, then replace it.
		assertTrue(getField(builder(dialog), "forceUpdateListener") instanceof ForceUpdateHandler);
		boolean[] forced = {false};
		// The wired handler would end the process, so a listener that only records the call
		// replaces it before cancel is clicked.
		setField(builder(dialog), "forceUpdateListener", (ForceUpdateListener) () -> forced[0] = true);
		click(dialog, CANCEL);
		assertTrue(forced[0]);
		assertEquals("已取消升级", getTextOfLatestToast());
	}

	@Test
	public void sameVersionRefusedOrNoServerNoDialog() throws Exception {
		// A record with the same version name gives no dialog; the same holds for a fresh server
		// with no record and for a port where nothing listens.
		TestSupport.backend().version(1, "1.7.1", "", "N");
		assertNull(check());
		BackendServer noVersion = BackendServer.start(0);
		System.setProperty("leads.api", noVersion.url());
		assertNull(check());
		noVersion.stop();
		TestSupport.noServer();
		assertNull(check());
	}
}

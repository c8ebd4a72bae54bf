/*
 * Checks the backend's newest version asynchronously and compares its number with the installed
 * versionCode in the main-thread callback. When the backend is newer, it hands a dialog
 * description to the version checker library. UpgradeDialogFactory supplies the dialog's look, and
 * UpgradeCancelListener and UpgradeCommitListener supply its cancel and confirm behaviour.
 * ForceUpdateHandler is attached only when the upgrade is forced.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.base.tools.common.AppHelper;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.torbelor.leads.entity.CheckVersionResVo;
import com.torbelor.leads.entity.LeadsVersion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend for the newest version and, when it is above the installed versionCode, shows
 * the upgrade dialog. A forced upgrade ("Y") cannot be closed and ends the app when cancelled.
 */
public final class UpgradeHelper {

	public static final String TAG = "UpgradeHelper";

	public static void checkUpdate (final Context context) {
		AppHelper.getApi().checkVersion().enqueue(new Callback<CheckVersionResVo>() {
			@Override
			public void onResponse (Call<CheckVersionResVo> call, Response<CheckVersionResVo> response) {
				CheckVersionResVo res = response.body();
				// A failed HTTP status gives a null body. That, a false result or missing data
				// each end the check with only a log line.
				if (res == null || !res.isResult() || res.getData() == null) {
					Log.i(TAG, "no version answer");
					return;
				}
				LeadsVersion version = res.getData();
				// Equal versions count as up to date: backend 12 against installed 12 returns
				// here, and 13 against 12 goes on. An unknown installed code is Long.MAX_VALUE, so
				// no backend value gets past this check.
				if (version.getVersion() <= getVersionCode(context)) return;

				boolean force = "Y".equals(version.getConstraintFlag());

				UIData uiData = UIData.create().setTitle(version.getName()).setContent(version.getDescription());
				// The closeable flag travels in the UI data's bundle for the custom dialog to
				// read. It is false exactly when the constraint flag is "Y".
				uiData.getVersionBundle().putBoolean("closeable", !force);

				DownloadBuilder builder = AllenVersionChecker.getInstance()
					.downloadOnly(uiData)
					.setCustomVersionDialogListener(UpgradeDialogFactory.instance)
					.setOnCancelListener(new UpgradeCancelListener(context))
					.setReadyDownloadCommitClickListener(new UpgradeCommitListener(context));
				if (force) {
					builder.setForceUpdateListener(new ForceUpdateHandler(context));
				}
				builder.executeMission(context);
			}

			@Override
			public void onFailure (Call<CheckVersionResVo> call, Throwable t) {
				Log.w(TAG, "check version failed", t);
			}
		});
	}

	/**
	 * The installed versionCode; Long.MAX_VALUE when unknown, so no upgrade is offered.
	 */
	@SuppressWarnings("deprecation")
	private static long getVersionCode (Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// getLongVersionCode exists from API 28 (P). Older devices fall back to the int
			// versionCode field, which is why deprecation warnings are suppressed.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			return Long.MAX_VALUE;
		}
	}
}

package app.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens this app's notification settings page, or its details page where that one is missing.
 */
public class PermissionPageManager {

	public static PermissionPageManager instance;

	public final Context context;

	public PermissionPageManager (Context context) {
		this.context = context;
	}

	public void jumpToPermissionSettings () {
		String packageName = context.getPackageName();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
			try {
				start(intent);
				return;
			}
			catch (ActivityNotFoundException e) {
				// falls through to the details page
			}
		}

		// A failure here reaches the caller.
		start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
	}

	private void start (Intent intent) {
		// Outside an Activity a new task is needed to start one.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

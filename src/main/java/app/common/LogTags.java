/*
 * Reads the installed versionName from the package manager, and returns an empty string when the
 * name is null or the package lookup fails.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class LogTags {

	/**
	 * The installed versionName, or "" when it is unknown.
	 */
	public static String getVersionName (Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

package app.common;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.torbelor.leads.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers: WeChat thumbnails, notification state, permission names
 * and short toasts.
 */
public final class AppUtils {

	/**
	 * The bitmap as JPEG bytes (a WeChat thumbnail); the bitmap is recycled when asked.
	 */
	public static byte[] bmpToByteArray (Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * Whether this app may post notifications.
	 */
	public static boolean isNotificationEnabled (Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return manager.areNotificationsEnabled();
	}

	/**
	 * Readable names of the permissions, each name once; permissions without a name give none.
	 */
	public static List<String> getPermissionNames (Context context, List<String> permissions) {
		List<String> names = new ArrayList<>();
		for (String permission : permissions) {
			int nameRes;
			switch (permission) {
				case "android.permission.ACCESS_FINE_LOCATION":
				case "android.permission.ACCESS_COARSE_LOCATION":
				case "android.permission.ACCESS_BACKGROUND_LOCATION":
					nameRes = R.string.common_permission_location;
					break;
				case "android.permission.READ_EXTERNAL_STORAGE":
				case "android.permission.WRITE_EXTERNAL_STORAGE":
				case "android.permission.MANAGE_EXTERNAL_STORAGE":
					nameRes = R.string.common_permission_storage;
					break;
				case "android.permission.RECORD_AUDIO":
					nameRes = R.string.common_permission_microphone;
					break;
				default:
					continue;
			}
			String name = context.getString(nameRes);
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return names;
	}

	public static String listToString (Context context, List<String> names) {
		return TextUtils.join("、", names);
	}

	public static void toast (Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

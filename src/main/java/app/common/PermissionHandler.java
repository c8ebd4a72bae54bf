/*
 * Intercepts permission requests. In portrait, when no special permission is still missing, it
 * starts the request at once and posts a PermissionPopupTask that shows the description at the top
 * of the window. Otherwise it shows a non-cancelable rationale dialog; GrantClickListener starts
 * the request and DenyClickListener reports a denial. The rationaleShown, description and popup
 * fields are shared with PermissionPopupTask. finishPermissionRequest clears the flag and closes
 * the popup. Denials are passed to the listener and then explained by a toast or by the settings
 * dialog.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.torbelor.leads.R;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionApi;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.PermissionUtils;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public final class PermissionHandler implements IPermissionInterceptor {

	/**
	 * One static main-thread handler serves every instance, so the popup task runs on the UI
	 * thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Once filled in, the description is kept, so later requests reuse the first generated text
	 * unless this field is reset.
	 */
	public String description;
	public boolean rationaleShown;
	public PopupWindow popup;

	public PermissionHandler(String description) {
		this.description = description;
	}

	@Override
	public void launchPermissionRequest (Activity activity, List<String> permissions, OnPermissionCallback listener) {
		// Set first. PermissionPopupTask checks it and finishPermissionRequest clears it, so a popup
		// posted for a request that has already ended is skipped.
		rationaleShown = true;

		// Only the permissions that are still denied are named in the description and passed to
		// DenyClickListener.
		List<String> denied = XXPermissions.getDenied(activity, permissions);

		// A caller-supplied description wins. Otherwise one line per permission name is built once
		// and kept in the field for later requests too.
		if (TextUtils.isEmpty(this.description)) {

			StringBuilder message = new StringBuilder();
			// Each denied permission adds a line made of its name, a colon string and a fixed
			// purpose text. trim removes the final newline.
			List<String> descs = AppUtils.getPermissionNames(activity, denied);

			for (String desc : descs) {
				message.append(desc);
				message.append(activity.getString(R.string.common_permission_colon));
				message.append("用于 xxx 业务");
				message.append('\n');
			}

			this.description = message.toString().trim();
		}

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

		Resources resources = activity.getResources();
		Configuration configuration = resources.getConfiguration();

		// Landscape always uses the dialog. Portrait uses the popup path unless the loop below
		// finds an ungranted special permission.
		boolean inPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
		boolean noAlertDialog = inPortrait;

		// Any special permission that is not granted switches to the dialog. Below Android
		// 11 (R), MANAGE_EXTERNAL_STORAGE never forces the dialog.
		for (String perm : permissions) {

			// Normal runtime permissions never force the dialog.
			if (!PermissionApi.isSpecialPermission(perm)) continue;

			if(
				!PermissionApi.isGrantedPermissions(activity, PermissionUtils.asArrayList(perm)) &&
					// access external storage
					(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
						!TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", perm))
			) {

				noAlertDialog = false;

				break;

			}
		}


		if (noAlertDialog) {

			// The request starts before the popup is posted. If it finishes within 300 ms,
			// finishPermissionRequest clears rationaleShown and the popup never appears.
			PermissionFragment.launch(activity, permissions, listener, this);

			// Posted 300 ms after the request. The task rechecks rationaleShown and the activity before
			// showing anything.
			mainHandler.postDelayed(new PermissionPopupTask(this, activity, decor), 300);

		}
		else {

			// In this branch the description field is already non-empty, either from the caller or
			// from the loop above.
			String description = this.description;

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(activity.getText(R.string.common_permission_description_title));
			builder.setMessage(description);
			// Back and outside taps cannot close the dialog, so it ends only through the grant or
			// deny button.
			builder.setCancelable(false);

			builder.setPositiveButton(R.string.common_permission_granted, new GrantClickListener(this, activity, permissions, listener));

			builder.setNegativeButton(R.string.common_permission_denied, new DenyClickListener(listener, denied));

			builder.show();

		}
	}

	@Override
	public void grantedPermissionRequest (
		Activity activity, List<String> permissions, List<String> granted, boolean allGranted, OnPermissionCallback listener
	) {
		// Granted results go straight to the listener with the granted subset and the allGranted
		// flag.
		if (listener == null) return;
		listener.onGranted(granted, allGranted);
	}

	@Override
	public void finishPermissionRequest (Activity activity, List<String> permissions, boolean flag, OnPermissionCallback listener) {
		// Clearing the flag here turns any still-pending PermissionPopupTask into a no-op.
		rationaleShown = false;

		PopupWindow popup = this.popup;
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * 显示结果
	 */
	@Override
	public void deniedPermissionRequest (
		Activity activity, List<String> permissions, List<String> denied, boolean neverAsk, OnPermissionCallback listener
	) {

		// The listener is told first; the toast or settings dialog below is extra UI only.
		if (listener != null) listener.onDenied(denied, neverAsk);

		if (neverAsk) {
			// When media-location access alone is permanently denied, the user gets a toast and
			// not the settings dialog.
			if (denied.size() == 1 && "android.permission.ACCESS_MEDIA_LOCATION".equals(denied.get(0))) {
				AppUtils.toast(activity, activity.getString(R.string.common_permission_media_location_hint_fail));
				return;
			}

			// A permanent denial of anything else opens the settings dialog for the denied subset.
			this.showGotoSettingDialog(activity, permissions, denied, listener);
			return;
		}

		// A single background permission gets a hint that names the system's background option
		// label instead of the generic message.
		if (denied.size() == 1) {
			String permission = denied.get(0);
			String permName = this.getBackgroundOptionLabel(activity);
			if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
				AppUtils.toast(activity, activity.getString(R.string.common_permission_background_location_fail_hint, permName));
				return;
			}
			if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
				AppUtils.toast(activity, activity.getString(R.string.common_permission_background_sensors_fail_hint, permName));
				return;
			}
		}

		List<String> permNames = AppUtils.getPermissionNames(activity, denied);
		// When no names are found, the generic failure text is used. Otherwise the names are
		// joined by AppUtils.listToString into the specific hint.
		String message = permNames.isEmpty()
			? activity.getString(R.string.common_permission_fail_hint)
		    : activity.getString(R.string.common_permission_fail_assign_hint, AppUtils.listToString(activity, permNames));
		AppUtils.toast(activity, message);
	}

	/**
	 * From Android 11 (R) on, the label comes from the package manager. On older versions, or when
	 * the label is empty, a string resource is used.
	 */
	public final String getBackgroundOptionLabel(final Context context) {
		String permName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
			? String.valueOf(context.getPackageManager().getBackgroundPermissionOptionLabel())
			: "";
		return TextUtils.isEmpty(permName) ? context.getString(R.string.common_permission_background_default_option_label)
		                                   : permName;
	}

	/**
	 * Builds a dialog whose single button opens settings through SettingsDialogClickListener. That
	 * listener receives both the denied subset and the full request list, so PermissionCallback
	 * can report back on the original permissions.
	 */
	public final void showGotoSettingDialog(
		Activity activity,
		List<String> permissions,
		List<String> deniedPermissions,
		OnPermissionCallback listener
	) {
		// A dialog cannot be shown for an activity that is finishing or destroyed, so the method
		// returns without any UI.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

		String description = null;
		List<String> permNames = AppUtils.getPermissionNames(activity, deniedPermissions);

		// A single background permission gets its own hint, other denials get a list of names, and
		// a generic text covers the case where no names are found.
		if (!permNames.isEmpty()) {
			if (deniedPermissions.size() == 1) {
				String permission = deniedPermissions.get(0);
				if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
					description = activity.getString(R.string.common_permission_manual_assign_fail_background_location_hint,
						this.getBackgroundOptionLabel(activity));
				}
				else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
					description = activity.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint,
						this.getBackgroundOptionLabel(activity));
				}
			}
			// This covers more than one denied permission, or one that is not a background
			// permission.
			if (TextUtils.isEmpty(description)) {
				description = activity.getString(R.string.common_permission_manual_assign_fail_hint, AppUtils.listToString(activity, permNames));
			}
		}
		else {
			description = activity.getString(R.string.common_permission_manual_fail_hint);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getText(R.string.common_permission_alert));
		builder.setMessage(description);

		builder.setPositiveButton(
			R.string.common_permission_goto_setting_page,
			new SettingsDialogClickListener(this, activity, deniedPermissions, listener, permissions)
		);

		builder.show();
	}
}

package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionPageFragment;
import com.hjq.permissions.PermissionUtils;
import com.hjq.permissions.StartActivityDelegate;

import java.util.List;

/**
 * Positive button of the go-to-settings dialog. It holds everything needed to resume the
 * permission flow afterwards.
 */
public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

	public final PermissionHandler handler;
	public final Activity activity;
	public final List deniedPermissions;
	public final OnPermissionCallback listener;
	public final List permissions;

	public SettingsDialogClickListener (
		PermissionHandler handler,
		Activity activity,
		List deniedPermissions,
		OnPermissionCallback listener,
		List permissions
	) {
		this.handler = handler;
		this.activity = activity;
		this.deniedPermissions = deniedPermissions;
		this.listener = listener;
		this.permissions = permissions;
	}

	@Override
	public final void onClick (DialogInterface dialog, int i) {

		dialog.dismiss();

		PermissionCallback pageCallback = new PermissionCallback(handler, listener, permissions, activity);

		// An empty denied list opens the app's details page with no callback. Only a non-empty list
		// goes to the settings round trip with pageCallback, so only that branch reports back.
		if (deniedPermissions.isEmpty()) {
			Intent intent = PermissionUtils.getApplicationDetailsIntent(activity);
			PermissionUtils.startActivity(new StartActivityDelegate(activity, null), intent);
		}
		else {
			PermissionPageFragment.beginRequest(activity, deniedPermissions, pageCallback);
		}
	}
}

package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import e.g.a.j0;

import java.util.List;

/**
 * Positive button of the go-to-settings dialog. It holds everything needed to resume the
 * permission flow afterwards.
 */
public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

	public final PermissionHandler handler;
	public final Activity activity;
	public final List deniedPermissions;
	public final e.g.a.i_2 listener;
	public final List permissions;

	public SettingsDialogClickListener (
		PermissionHandler handler,
		Activity activity,
		List deniedPermissions,
		e.g.a.i_2 listener,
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

		PermissionHandler handler = this.handler;

		Activity activity = this.activity;
		List deniedPermissions = this.deniedPermissions;
		e.g.a.i_2 listener = this.listener;
		List permissions = this.permissions;

		dialog.dismiss();

		PermissionCallback pageCallback = new PermissionCallback(handler, listener, permissions, activity);

		// An empty denied list takes the h_2 path with no callback. Only a non-empty list goes to
		// j0.d with pageCallback, so only that branch reports back through PermissionCallback.
		if (deniedPermissions.isEmpty()) {
			Intent intent = e.g.a.h_2.e(activity);
			e.g.a.h_2.m(new e.g.a.p(activity, null), intent);
		}
		else {
			j0.d(activity, deniedPermissions, pageCallback);
		}
	}
}

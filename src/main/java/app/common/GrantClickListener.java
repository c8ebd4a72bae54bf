package app.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.List;

/**
 * Positive button of the rationale dialog. It dismisses first, then passes the full, unfiltered
 * permission list and the handler on to PermissionFragment.launch.
 */
public final class GrantClickListener implements DialogInterface.OnClickListener {

	public final PermissionHandler handler;
	public final Activity activity;
	public final List permissions;
	public final OnPermissionCallback listener;

	public GrantClickListener (
		PermissionHandler handler,
		Activity activity,
		List permissions,
		OnPermissionCallback listener
	) {
		this.handler = handler;
		this.activity = activity;
		this.permissions = permissions;
		this.listener = listener;
	}

	@Override
	public final void onClick (DialogInterface dialog, int i) {

		dialog.dismiss();

		PermissionFragment.launch(activity, permissions, listener, handler);

	}
}

package app.common;

import android.app.Activity;
import android.content.DialogInterface;

import e.g.a.c0;

import java.util.List;

/**
 * Positive button of the rationale dialog. It dismisses first, then passes the full, unfiltered
 * permission list and the handler on to c0.a.
 */
public final class GrantClickListener implements DialogInterface.OnClickListener {

	public final PermissionHandler handler;
	public final Activity activity;
	public final List permissions;
	public final e.g.a.i_2 listener;

	public GrantClickListener (
		PermissionHandler handler,
		Activity activity,
		List permissions,
		e.g.a.i_2 listener
	) {
		this.handler = handler;
		this.activity = activity;
		this.permissions = permissions;
		this.listener = listener;
	}

	@Override
	public final void onClick (DialogInterface dialog, int i) {

		PermissionHandler handler = this.handler;

		Activity activity = this.activity;
		List permissions = this.permissions;
		e.g.a.i_2 listener = this.listener;

		dialog.dismiss();

		c0.a(activity, permissions, listener, handler);

	}
}

package app.common;

import android.app.Activity;

import e.g.a.l0;

import java.util.List;

/**
 * Resumes the flow after a settings round trip. a passes the captured permissions to listener.a
 * with true; b reopens the settings dialog with l0.a's result for the same list.
 */
public class PermissionCallback implements e.g.a.l {
	
	public final PermissionHandler owner;
	public final e.g.a.i_2 listener;
	public final List permissions;
	public final Activity activity;

	public PermissionCallback (
		PermissionHandler owner, e.g.a.i_2 listener, List permissions, Activity activity
	) {
		this.owner = owner;
		this.listener = listener;
		this.permissions = permissions;
		this.activity = activity;
	}

	@Override
	public void a () {
		e.g.a.i_2 listener = this.listener;
		if (listener == null) return;
		listener.a(permissions, true);
	}

	@Override
	public void b () {
		owner.showGotoSettingDialog(
			activity, permissions, l0.a(activity, permissions), listener
		);
	}
}

package app.common;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Resumes the flow after a settings round trip. onGranted passes the captured permissions to the
 * listener's onGranted with true; onDenied reopens the settings dialog with the ones still denied.
 */
public class PermissionCallback implements OnPermissionPageCallback {
	
	public final PermissionHandler owner;
	public final OnPermissionCallback listener;
	public final List permissions;
	public final Activity activity;

	public PermissionCallback (
		PermissionHandler owner, OnPermissionCallback listener, List permissions, Activity activity
	) {
		this.owner = owner;
		this.listener = listener;
		this.permissions = permissions;
		this.activity = activity;
	}

	@Override
	public void onGranted () {
		if (listener == null) return;
		listener.onGranted(permissions, true);
	}

	@Override
	public void onDenied () {
		owner.showGotoSettingDialog(
			activity, permissions, XXPermissions.getDenied(activity, permissions), listener
		);
	}
}

package app.common;

import android.content.DialogInterface;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Negative button of the rationale dialog. It reports the captured permissions to the listener's
 * onDenied with false; with a null listener it only closes the dialog.
 */
public final class DenyClickListener implements DialogInterface.OnClickListener {

	public final OnPermissionCallback listener;
	public final List permissions;
	
	public DenyClickListener (OnPermissionCallback listener, List permissions) {
		this.listener = listener;
		this.permissions = permissions;
	}

	@Override
	public final void onClick (DialogInterface dialog, int i) {

		dialog.dismiss();
		
		if (listener != null) {
			listener.onDenied(permissions, false);
		}
		
	}
}

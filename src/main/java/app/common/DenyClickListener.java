package app.common;

import android.content.DialogInterface;

import java.util.List;

/**
 * Negative button of the rationale dialog. It reports the captured permissions to listener.b with
 * false; with a null listener it only closes the dialog.
 */
public final class DenyClickListener implements DialogInterface.OnClickListener {

	public final e.g.a.i_2 listener;
	public final List permissions;
	
	public DenyClickListener (e.g.a.i_2 listener, List permissions) {
		this.listener = listener;
		this.permissions = permissions;
	}

	@Override
	public final void onClick (DialogInterface dialog, int i) {

		e.g.a.i_2 listener = this.listener;
		List permissions = this.permissions;
		
		dialog.dismiss();
		
		if (listener != null) {
			listener.b(permissions, false);
		}
		
	}
}

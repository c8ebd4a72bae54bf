/*
 * Handles the version checker's cancel event by showing a short toast that the upgrade was
 * cancelled.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.torbelor.leads.R;

/**
 * This relies on the context passed to the constructor being able to show a toast when onCancel
 * fires.
 */
public final class UpgradeCancelListener implements OnCancelListener {
	
	public final Context context;

	public UpgradeCancelListener (Context context) {
		this.context = context;
	}

	@Override
	public final void onCancel () {
		Toast.makeText(context, context.getString(R.string.message_cancel_upgrade), Toast.LENGTH_SHORT)
		  .show();
	}
}

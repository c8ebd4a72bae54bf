/*
 * Handles a tap on the version checker's confirm button by showing a short toast that the upgrade
 * is in progress.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.torbelor.leads.R;

public final class UpgradeCommitListener implements CommitClickListener {

  public final Context context;
	
	public UpgradeCommitListener (Context context) {
		this.context = context;
	}
	
	@Override
	public final void onCommitClick () {
		Toast.makeText(context, context.getString(R.string.message_upgrading), Toast.LENGTH_SHORT)
		  .show();
	}
}

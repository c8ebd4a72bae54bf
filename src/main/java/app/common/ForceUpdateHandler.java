package app.common;

import android.content.Context;
import android.util.Log;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

/**
 * Force-update callback: it ends the whole process with status 0 instead of letting the app
 * continue.
 */
public final class ForceUpdateHandler implements ForceUpdateListener {

  public final Context context;
	
	public ForceUpdateHandler (Context context) {
		this.context = context;
	}
	
	@Override
	public final void onShouldForceUpdate () {
		
		Log.i(UpgradeHelper.TAG, "force update handle");
		
		System.exit(0);
		
	}
}

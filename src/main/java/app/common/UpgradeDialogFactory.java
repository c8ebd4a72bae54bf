/*
 * Supplies the version checker with a CustomDialog that shows the update's title and content. A
 * shared stateless instance is used for every check.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.dialog.CustomDialog;

import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.torbelor.leads.R;

public final class UpgradeDialogFactory implements CustomVersionDialogListener {

	public static final UpgradeDialogFactory instance = new UpgradeDialogFactory();

	@Override
	public final Dialog getCustomVersionDialog (Context context, UIData versionBundle) {

		Bundle bundle = versionBundle.getVersionBundle();
		// A missing closeable key gives false, because Bundle.getBoolean defaults to false.
		boolean closeable = bundle.getBoolean("closeable");

		Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.activity_upgrade_dialog, closeable);

		// The title and message views are looked up in the dialog built just above and filled from
		// the UIData.
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		tvTitle.setText(versionBundle.getTitle());

		TextView tvMsg = dialog.findViewById(R.id.tv_msg);
		tvMsg.setText(versionBundle.getContent());

		return dialog;
	}
}

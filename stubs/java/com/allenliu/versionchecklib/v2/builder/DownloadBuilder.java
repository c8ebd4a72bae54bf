/**
 * Stand-in for the version-check library's DownloadBuilder (not served here): executeMission shows
 * the custom dialog; its commit button calls onCommitClick and dismisses; its cancel button
 * dismisses, calls onCancel, then onShouldForceUpdate when a force listener is set.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

/**
 * Unlike the library, no APK is ever downloaded or installed: the commit button only calls
 * onCommitClick and closes the dialog, and no download service, notification or progress dialog is
 * started.
 */
public class DownloadBuilder {

    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private OnCancelListener onCancelListener;
    private CommitClickListener readyDownloadCommitClickListener;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadBuilder setReadyDownloadCommitClickListener(CommitClickListener listener) {
        this.readyDownloadCommitClickListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    /** Shows the dialog and wires its commit and cancel buttons. */
    public void executeMission(Context context) {
        // Without a custom dialog listener this throws a NullPointerException, where the library
        // shows its own default dialog.
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        String packageName = context.getPackageName();
        int commitId = context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", packageName);
        int cancelId = context.getResources().getIdentifier("versionchecklib_version_dialog_cancel", "id", packageName);

        dialog.findViewById(commitId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (readyDownloadCommitClickListener != null) readyDownloadCommitClickListener.onCommitClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelListener != null) onCancelListener.onCancel();
                if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
            }
        });
        dialog.show();
    }
}

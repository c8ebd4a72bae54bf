/** Stand-in for the version-check library's OnCancelListener (not served here): the dialog's cancel button. */
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {

    void onCancel();
}

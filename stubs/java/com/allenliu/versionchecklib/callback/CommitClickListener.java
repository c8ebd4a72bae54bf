/** Stand-in for the version-check library's CommitClickListener (not served here): the dialog's commit button. */
package com.allenliu.versionchecklib.callback;

public interface CommitClickListener {

    void onCommitClick();
}

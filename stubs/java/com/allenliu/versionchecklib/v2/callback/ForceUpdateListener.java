/** Stand-in for the version-check library's ForceUpdateListener (not served here): called after a cancel when the update is forced. */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {

    void onShouldForceUpdate();
}

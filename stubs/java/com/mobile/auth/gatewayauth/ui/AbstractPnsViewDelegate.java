/** Stand-in for the one-key phone login SDK's AbstractPnsViewDelegate (not served here): a custom view on the login page. */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /** Looks the id up in the root view. */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}

/** Stand-in for the version-check library's UIData (not served here): title, content and extra values of the dialog. */
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {

    private final Bundle versionBundle = new Bundle();
    private String title;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** Extra values for the dialog; never null. */
    public Bundle getVersionBundle() {
        return versionBundle;
    }
}

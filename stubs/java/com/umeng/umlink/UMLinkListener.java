/** Stand-in for the Umeng link SDK's UMLinkListener (not served here): the answers of a deep link. */
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {

    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String msg);
}

/** Stand-in for the one-key phone login SDK's AuthUIControlClickListener (not served here): clicks on the login page's controls. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonObj);
}

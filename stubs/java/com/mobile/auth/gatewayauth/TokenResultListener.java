/** Stand-in for the one-key phone login SDK's TokenResultListener (not served here): token answers as TokenRet JSON. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

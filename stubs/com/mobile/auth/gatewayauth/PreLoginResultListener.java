/* Plain stand-in for the one-tap login SDK's PreLoginResultListener (com.mobile.auth.gatewayauth). */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}

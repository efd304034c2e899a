/* Plain stand-in for the one-tap login SDK's TokenResultListener (com.mobile.auth.gatewayauth):
 * each step's result as a JSON TokenRet. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

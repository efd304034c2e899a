/* Plain stand-in for the one-tap login SDK's AuthUIControlClickListener (com.mobile.auth.gatewayauth):
 * clicks on the login page, which the stand-in never shows. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, JSONObject jsonObject);
}

/* Plain stand-in for the one-tap login SDK's AuthRegisterXmlConfig (com.mobile.auth.gatewayauth):
 * a custom layout for the login page, which the stand-in never shows. */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    public static class Builder {

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}

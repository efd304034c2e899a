/* Plain stand-in for the one-tap login SDK's AbstractPnsViewDelegate
 * (com.mobile.auth.gatewayauth.ui): fills in a custom login page layout, which the stand-in never
 * inflates, so there is no view to find. */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return null;
    }
}

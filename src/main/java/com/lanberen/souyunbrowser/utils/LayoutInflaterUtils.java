/*
 * Inflates a layout resource into a parentless view; the caller must attach it, and the XML root's
 * layout params are dropped.
 */
package com.lanberen.souyunbrowser.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutInflaterUtils {

    public static View inflateView(Context context, int id) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(id, null);
    }

}

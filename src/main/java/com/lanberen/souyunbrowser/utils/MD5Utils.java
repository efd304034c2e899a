/*
 * Passes the text to MD5.encodeByMD5 and returns its result unchanged.
 */
package com.lanberen.souyunbrowser.utils;

import com.lanberen.souyunbrowser.http.MD5;

public class MD5Utils {

    public static String encodeByMD5(String text) {
        return MD5.encodeByMD5(text);
    }
}

package com.lanberen.souyunbrowser.utils;

/**
 * Decodes the base64 payload of data: image urls.
 */
public class Base64 {

    /**
     * Returns null when the text is not valid base64.
     */
    public static byte[] decode(String data) {
        try {
            return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/* Plain stand-in for the iBookStar reader SDK's YmConfig: takes the user id and the call to open
 * the reader, and opens nothing. */
package com.iBookStar.views;

public class YmConfig {

    public static void setOutUserId(String userId) {
    }

    public static void openReader() {
    }
}

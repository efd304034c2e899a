/* Plain stand-in for the Xianwan game-wall SDK's XWADPage: takes the call to open the wall and
 * opens nothing. */
package com.xianwan.sdklibrary.helper;

public class XWADPage {

    public static void jumpToAD(XWADPageConfig config) {
    }
}

/*
 * A plain Dialog that adds nothing to its parent and only passes the context up.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;

/**
 * 小视频网页页面的弹窗。
 */
public class MicVideoDialog extends Dialog {

    public MicVideoDialog(Context context) {
        super(context);
    }
}

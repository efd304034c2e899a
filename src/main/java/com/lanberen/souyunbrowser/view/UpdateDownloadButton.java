/*
 * AppCompatButton with no added behaviour and only a Context constructor, so it is built in code
 * rather than inflated from XML.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

public class UpdateDownloadButton extends AppCompatButton {
    public UpdateDownloadButton(Context context) {
        super(context);
    }
}

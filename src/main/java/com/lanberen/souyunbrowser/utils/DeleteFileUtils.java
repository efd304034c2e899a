/*
 * Deletes the file at the first path argument on a background thread, ignoring the result and any
 * error.
 */
package com.lanberen.souyunbrowser.utils;

import android.os.AsyncTask;

import java.io.File;

public class DeleteFileUtils extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        try {
            new File(params[0]).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

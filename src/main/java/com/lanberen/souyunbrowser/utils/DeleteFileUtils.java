package com.lanberen.souyunbrowser.utils;

import android.os.AsyncTask;

import java.io.File;

public class DeleteFileUtils extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        try {
            // Deletion is deferred until the VM exits normally, so the file remains until then.
            new File(params[0]).deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Checks off the main thread whether a URL can be reached, by opening a connection with a 3-second
 * connect timeout. `doInBackground` turns any exception into `false` and otherwise returns `true`.
 * `onPostExecute` then passes that result to the callback on the main thread.
 */
package com.lanberen.souyunbrowser.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 测试地址可达结果
 */
public class UrlTestUtil extends AsyncTask<String, Void, Boolean> {

    private OnCallBack mOnCallBack;

    public UrlTestUtil(OnCallBack callBack) {
        this.mOnCallBack = callBack;
    }

    @Override
    protected Boolean doInBackground(String... url) {
        // Declared outside the `try` so the `finally` block can close it even when connecting
        // fails.
        URLConnection connection = null;
        try {
            Log.e("TAG", "测试地址 = " + url[0]);
            // Only the first argument is tested. A malformed URL, a timeout or a refused
            // connection all end in the `catch` and give `false`.
            URL urlTest = new URL(url[0]);
            connection = urlTest.openConnection();
            connection.setConnectTimeout(3000);
            connection.connect();
            // Reading the content type makes an HTTP connection fetch the response headers, so a
            // failure at that point also yields `false`.
            Log.e("TAG", "类型 = " + connection.getContentType());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Only HTTP connections have `disconnect`; other `URLConnection` types are left as
            // they are.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // With a null callback the result is dropped.
        if (mOnCallBack != null) {
            mOnCallBack.callBack(aBoolean);
        }
    }

    public interface OnCallBack {
        void callBack(boolean result);
    }
}

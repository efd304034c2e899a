/*
 * Probes a URL on a background thread, following redirects, and hands its content type and length
 * to a callback on the main thread.
 */
package com.lanberen.souyunbrowser.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUrlInfo extends AsyncTask<String, Void, String[]> {

    private OnCallBack mOnCallBack;

    public DownloadUrlInfo(OnCallBack onCallBack) {
        mOnCallBack = onCallBack;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // If connecting fails, back[1] stays null, so Long.parseLong in onPostExecute throws, the
        // exception is caught and the callback is skipped.
        String[] back = new String[2];
        HttpURLConnection conn = null;
        try {
            Log.e("TAG", "测试地址 = " + params[0]);
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(3000);
            conn.connect();
            String testUrl = conn.getURL().toString();
            back[0] = conn.getContentType();
            // The final URL after redirects is checked, so one containing ".mp4" anywhere is
            // reported as video/mp4 whatever the server's type.
            if(testUrl.indexOf(".mp4") > -1) {
                back[0] = "video/mp4";
            }
            back[1] = conn.getHeaderField("content-length");
            // A missing content-length header becomes "0".
            if(back[1]==null) {
                back[1] = "0";
            }
            Log.e("TAG", "类型 = " + conn.getContentType());
            Log.e("TAG", "真实url = " + testUrl + ",content-length:" + back[1]);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return back;
    }

    @Override
    protected void onPostExecute(String[] params) {
        super.onPostExecute(params);
        if (mOnCallBack != null) {
            try {
                mOnCallBack.callBack(params[0], Long.parseLong(params[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnCallBack {
        public void callBack(String type, long length);
    }
}

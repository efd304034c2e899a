/*
 * Hosts a Cordova web view inside a FrameLayout. initCordova reads res/xml/config.xml, builds the
 * CordovaInterfaceImpl host and an engine from the parsed preferences, starts the plug-ins and
 * fills the layout with the engine's view. Messages that reach the host's onMessage are routed by
 * id. "onReceivedError" goes to the error listener and "onPageFinished" to the page listener, and
 * every message then goes on to the default handling. loadUrl, onActivityResult and getWebview use
 * the fields that initCordova sets, so initCordova must run first.
 */
package com.lanberen.souyunbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONObject;

/**
 * A Cordova web view for remote pages, with the plug-ins named in res/xml/config.xml.
 */
public class CordovaView extends FrameLayout {

    public interface OnReceivedErrorListener {
        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }

    /**
     * Null until initCordova runs.
     */
    private CordovaWebView mWebView;
    private CordovaInterfaceImpl mCordova;
    private OnReceivedErrorListener mOnReceivedErrorListener;
    private OnPageFinishedListener mOnPageFinishedListener;

    public CordovaView(Context context) {
        super(context);
    }

    public CordovaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any loadUrl; Cordova needs an AppCompatActivity as its host.
     */
    public void initCordova(Activity activity) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        // The cast throws ClassCastException when the activity passed in is not an
        // AppCompatActivity.
        mCordova = new CordovaInterfaceImpl((AppCompatActivity) activity) {
            @Override
            public Object onMessage(String id, Object data) {
                if ("onReceivedError".equals(id) && mOnReceivedErrorListener != null) {
                    // The payload must be a JSONObject. optInt and optString give 0 and "" for a
                    // missing key.
                    JSONObject error = (JSONObject) data;
                    mOnReceivedErrorListener.onReceivedError(error.optInt("errorCode"),
                            error.optString("description"), error.optString("url"));
                }
                if ("onPageFinished".equals(id) && mOnPageFinishedListener != null) {
                    mOnPageFinishedListener.onPageFinished((String) data);
                }
                // Runs for handled and unhandled ids alike, so the default handling sees every
                // message.
                return super.onMessage(id, data);
            }
        };
        mWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, parser.getPreferences()));
        // The plug-ins get the entries and preferences from the same parse that built the engine.
        mWebView.init(mCordova, parser.getPluginEntries(), parser.getPreferences());
        // Gets the plug-in manager that init prepared, so this step comes after init.
        mCordova.onCordovaInit(mWebView.getPluginManager());
        addView(mWebView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads a page, or runs a script in the current one when the URL starts with "javascript:".
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setOnReceivedErrorListener(OnReceivedErrorListener listener) {
        mOnReceivedErrorListener = listener;
    }

    /**
     * Hears each page that has finished loading; a "javascript:" URL loaded then runs in that page.
     */
    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        mOnPageFinishedListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Hands the result to the Cordova host, for the plug-ins that started an activity.
        mCordova.onActivityResult(requestCode, resultCode, intent);
    }

    public WebView getWebview() {
        // The cast holds only when the engine's view is an Android WebView.
        return (WebView) mWebView.getView();
    }
}

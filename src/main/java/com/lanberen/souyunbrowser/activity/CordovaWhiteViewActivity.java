/*
 * Shows a web page in a Cordova view on a white-themed layout, with the URL and title taken from
 * the starting Intent. All setup happens in onCreate. Each finished page gets the user's uid and
 * token as JavaScript globals. The screen registers on EventBus in onStart and unregisters only in
 * onDestroy, so it stays registered while stopped. When back has no web history left, it notifies
 * UserFragment and posts a string event for other listeners before closing.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanberen.souyunbrowser.CordovaView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.fragment.home.UserFragment;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CordovaWhiteViewActivity extends BaseActivity implements View.OnClickListener {

    public final static String EXTRA_URL = "url";
    /**
     * The title extra is keyed by a single space; senders must use this constant.
     */
    public final static String EXTRA_TITLE = " ";
    private static final String TAG = "CordovaViewActivity";

    private CordovaView cordovaView;

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setCompat(this);
        StatusBarUtils.setStatusBarMode(this, true);

        // The status bar is set first, then the content view, and only after that are the views
        // looked up.
        setContentView(R.layout.activity_cordova_white_view);

        Button button = (Button) this.findViewById(R.id.layout_button_title_back);
        TextView textView = (TextView) this.findViewById(R.id.layout_button_title_title);
        cordovaView = (CordovaView) this.findViewById(R.id.cordova_view);
        // Cordova is initialised before loading the URL or fetching the web view.
        cordovaView.initCordova(this);
        String title=getIntent().getStringExtra(EXTRA_TITLE);
        String url=getIntent().getStringExtra(EXTRA_URL);
        cordovaView.loadUrl(url);
        Log.i("zzzzzzzuser2", "detailclick");
        // After each finished page the uid and token are assigned to page globals. For example,
        // uid 5 and token x give var speedbrowseruid='5';var speedbrowsertoken='x';
        cordovaView.setOnPageFinishedListener(pageUrl -> {
            String str="var speedbrowseruid"+'='+'\''+GuKeApplication.getGlobalvariableUid()+'\''+';'+"var speedbrowsertoken"+'='+'\''+GuKeApplication.getGlobalvariableToken()+'\''+';';
            cordovaView.loadUrl("javascript:"+str);
        });
        textView.setText(title);
        button.setOnClickListener(this);
        // Touches also reach the activity; returning false keeps the web view's own handling.
        cordovaView.getWebview().setOnTouchListener((v, event) -> {
            CordovaWhiteViewActivity.this.onTouchEvent(event);
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cordovaView.getWebview().destroy();
        // Checked first because registration happens in onStart, and unregistering a subscriber
        // that was never registered is avoided this way.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("back", "onBackPressed: ");
        if(cordovaView.getWebview()!=null){
            // History is walked before closing. The UserFragment call ignores any exception,
            // including a null static instance.
            if(cordovaView.getWebview().canGoBack()){
                cordovaView.getWebview().goBack();
            }else{
                try {
                    UserFragment.userFragment.gouser();
                }catch (Exception e){

                }
                System.out.println("finish1");
                // Every String subscriber receives this event before the screen finishes,
                // including this activity's own empty handler.
                EventBus.getDefault().post("HomeSearchFragment_tablayout");
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }else{
            System.out.println("finish2");
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("back", "dispatchKeyEvent: ");
        // Back is consumed on key-down and key-up but handled only on key-up, so one press is one
        // step.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_button_title_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i(TAG, "onActivityResult ==> requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Results go to the Cordova view after the base class handles them.
        cordovaView.onActivityResult(requestCode,resultCode,intent);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second registration when onStart runs again after the screen was
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FragmentButtonClicked(String str){
    }
}

/*
 * Shows a short-link web page in a Cordova view with a share button, doing all of its setup
 * directly in onCreate instead of the empty base hooks. The URL and title come from the starting
 * Intent, while the link to share arrives separately as a sticky HomeTopBean event on EventBus.
 * Registration happens in onCreate and unregistration in onDestroy. As in the other Cordova
 * screens, each finished page gets the user's uid and token injected as JavaScript globals. Back
 * navigates web history before closing.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanberen.souyunbrowser.CordovaView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HomeTopBean;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CordovaViewShortLinkActivity extends BaseActivity implements View.OnClickListener {

    public final static String EXTRA_URL = "url";
    /**
     * The title extra is keyed by a single space; senders must use this constant.
     */
    public final static String EXTRA_TITLE = " ";
    private static final String TAG = "CordovaViewActivity";
    /**
     * Filled only by getData; stays null if no HomeTopBean has been posted, and the share text is
     * then null.
     */
    private String mShareUrl;

    private CordovaView cordovaView;

    @Override
    protected void setListener() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Because the subscription is sticky, a HomeTopBean posted before this screen existed is
     * delivered as soon as it registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(HomeTopBean bean) {
        mShareUrl = bean.share_url;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is configured before the content view is set.
        StatusBarUtils.setCompat(this);
        StatusBarUtils.setStatusBarMode(this, true);

        setContentView(R.layout.activity_cordova_view_shortlink);
        // Registering after setContentView means the sticky event can set mShareUrl before the
        // share button can be tapped.
        EventBus.getDefault().register(this);

        Button button = (Button) this.findViewById(R.id.layout_button_title_back);
        Button shareBtn = (Button) this.findViewById(R.id.layout_buttom_title_share);
        TextView textView = (TextView) this.findViewById(R.id.layout_button_title_title);
        cordovaView = (CordovaView) this.findViewById(R.id.cordova_view);
        // Cordova must be initialised before the URL load and the web view lookup below.
        cordovaView.initCordova(this);
        textView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        String url=getIntent().getStringExtra(EXTRA_URL);
        cordovaView.loadUrl(url);
        // Sends the stored link as plain text through a chooser titled "分享到", so the user picks
        // the target app on each share.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启分享功能
                Intent textIntent=new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, mShareUrl);
                textIntent.setType("text/plain");
                startActivity(Intent.createChooser(textIntent, "分享到"));
            }
        });
        Log.i("zzzzzzzuser2", "detailclick");
        cordovaView.setOnPageFinishedListener(new CordovaView.OnPageFinishedListener() {
            @Override
            public void onPageFinished(String pageUrl) {
                String str="var speedbrowseruid"+'='+'\''+GuKeApplication.getGlobalvariableUid()+'\''+';'+"var speedbrowsertoken"+'='+'\''+GuKeApplication.getGlobalvariableToken()+'\''+';';
                cordovaView.loadUrl("javascript:"+str);
            }
        });
        button.setOnClickListener(this);
        cordovaView.getWebview().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is mirrored to the activity and false is returned, so the web view
                // still scrolls and handles taps.
                CordovaViewShortLinkActivity.this.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The null check covers an onCreate that failed
        // before the view was found.
        EventBus.getDefault().unregister(this);
        if(cordovaView!=null) {
            cordovaView.getWebview().destroy();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("back", "onBackPressed: ");
        // With no web history left, the exit animation is set and the screen finishes; unlike the
        // other Cordova screens, no other component is notified.
        if(cordovaView.getWebview()!=null){
            if(cordovaView.getWebview().canGoBack()){
                cordovaView.getWebview().goBack();
            }else{
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                finish();
            }
        }else{
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("back", "dispatchKeyEvent: ");
        // Consumes both halves of the back key and acts only on key-up, giving one back step per
        // press.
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
        // Forwards every activity result to the Cordova view after the base handling.
        cordovaView.onActivityResult(requestCode,resultCode,intent);
    }
}

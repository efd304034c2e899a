/*
 * Shows one web page in a Cordova-backed view under a title bar, with the URL and title taken from
 * the starting Intent. getLayoutRes names the layout and initViews wires the views. initViews also
 * sets the status-bar colour from the app's night-mode flag and installs a page-finished hook that
 * pushes the user's uid and token into the page as JavaScript globals. The back key, the title
 * back button and the system back press all go through onBackPressed. That method walks the web
 * view's history before closing the screen.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanberen.souyunbrowser.CordovaView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.fragment.home.UserFragment;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;

public class CordovaViewActivity extends BaseActivity implements View.OnClickListener {

    public final static String EXTRA_URL = "url";
    /**
     * The title extra is keyed by a single space, so senders must put the title under this
     * constant rather than a readable key.
     */
    public final static String EXTRA_TITLE = " ";
    private static final String TAG = "CordovaViewActivity";

    /**
     * Assigned only in initViews; onDestroy, onBackPressed and onActivityResult dereference it
     * without a null check.
     */
    private CordovaView cordovaView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cordova_view;
    }

    @Override
    protected void initViews() {
        Button button = (Button) this.findViewById(R.id.layout_button_title_back);
        TextView textView = (TextView) this.findViewById(R.id.layout_button_title_title);
        cordovaView = (CordovaView) this.findViewById(R.id.cordova_view);
        // Cordova is set up with this activity before any URL is loaded or the inner web view is
        // fetched.
        cordovaView.initCordova(this);
        try{
            // A false result takes the white status bar with dark icons, and true takes the theme
            // colour. Any exception in this block is swallowed so the page still loads.
            boolean daymode = GuKeApplication.getNightMode("night");
            if (!daymode) {
                // setStatusBarColor exists only from API 21, so older devices keep their default
                // bar.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    // A translucent status bar would hide the solid colour set below, so that flag
                    // is cleared first.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                    window.setStatusBarColor(getResources().getColor(R.color.white));

                    // LIGHT_STATUS_BAR switches the icons to dark so they stay visible on white,
                    // and LAYOUT_FULLSCREEN lets content draw under the bar.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    StatusBarUtils.setCompat(this);
                    StatusBarUtils.setStatusBarMode(this, true);
                }
            } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色

                window.setStatusBarColor(getResources().getColor(R.color.theme_bg_color));
                // Without LIGHT_STATUS_BAR the icons stay light against the theme colour.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            }
        }catch (Exception e){

        }

        // Missing extras come back as null, so the title view is cleared and loadUrl receives
        // null.
        String title=getIntent().getStringExtra(EXTRA_TITLE);
        String url=getIntent().getStringExtra(EXTRA_URL);
        cordovaView.loadUrl(url);
        Log.i("zzzzzzzuser2", "detailclick");
        // Runs after each finished page. For uid 42 and token abc the script is: var
        // speedbrowseruid='42';var speedbrowsertoken='abc';
        cordovaView.setOnPageFinishedListener(pageUrl -> {
            String str="var speedbrowseruid"+'='+'\''+GuKeApplication.getGlobalvariableUid()+'\''+';'+"var speedbrowsertoken"+'='+'\''+GuKeApplication.getGlobalvariableToken()+'\''+';';
            cordovaView.loadUrl("javascript:"+str);
        });
        textView.setText(title);
        button.setOnClickListener(this);
        // Touches go to the activity's onTouchEvent as well. Returning false leaves the web view
        // to scroll and click as usual.
        cordovaView.getWebview().setOnTouchListener((v, event) -> {
            CordovaViewActivity.this.onTouchEvent(event);
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base teardown so it releases its resources with the
        // activity.
        cordovaView.getWebview().destroy();
    }

    @Override
    public void onBackPressed() {
        Log.d("back", "onBackPressed: ");
        if(cordovaView.getWebview()!=null){
            // Back first steps through web history and closes the screen only when there is none
            // left. UserFragment is then told through its static instance, and any exception from
            // that call, including a null instance, is ignored.
            if(cordovaView.getWebview().canGoBack()){
                cordovaView.getWebview().goBack();
            }else{
                try {
                    UserFragment.userFragment.gouser();
                }catch (Exception e){

                }
                finish();
                // Called right after finish so the slide-out-right exit animation replaces the
                // default one.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }else{
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("back", "dispatchKeyEvent: ");
        // Both down and up of the back key are consumed, but only the up event acts, so one press
        // gives exactly one back step and the system's own back handling never runs.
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
        // Every result is handed to the Cordova view after the base class has seen it.
        cordovaView.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public String setPagerName(){
        return "cordViewActivity";
    }
}

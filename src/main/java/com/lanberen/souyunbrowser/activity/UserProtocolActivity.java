/*
 * Shows the user agreement or the privacy policy from a bundled HTML asset in a WebView, chosen by
 * the int extra EXTRA_TYPE, under a transparent status bar.
 */
package com.lanberen.souyunbrowser.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

public class UserProtocolActivity extends Activity {

    public static final String EXTRA_TYPE = "page_type";

    private TextView mTitleText;
    private Button mBackButton;
    private WebView webView;
    private TextView mContentText;
    private int mPageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
//取消透明状态栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
//内容延伸到状态栏下方，状态栏使用深色图标
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
//设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_user_protocol);
        initViews();
    }

    void initViews() {
        // The default of 1 shows the agreement when the extra is absent. Any value other than 1
        // loads the privacy policy.
        mPageType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        mTitleText = (TextView) findViewById(R.id.activity_user_protocol_title);
        mBackButton = (Button) findViewById(R.id.activity_user_protocol_back);
        webView = findViewById(R.id.content_wv);
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button goes through onBackPressed, so it behaves the same as the system
                // back key.
                onBackPressed();
            }
        });
        // The title text is set to match whichever asset page is loaded.
        if (mPageType == 1) {
            webView.loadUrl("file:///android_asset/www/xieyi.html");
            mTitleText.setText("用户协议");
        } else {
            webView.loadUrl("file:///android_asset/www/yinsi.html");
            mTitleText.setText("隐私政策");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

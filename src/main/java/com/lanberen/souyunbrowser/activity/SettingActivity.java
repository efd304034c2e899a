/*
 * Shows the settings screen. Each switch is loaded from the stored preferences and writes back on
 * every change. The start page and keep-mode switches go through SharePreferenceUtil, while ad
 * blocking and the download count go through PreferenceWrapper. The download count row opens a
 * single-choice dialog of 1 to 5, and the search and default browser rows open their own screens.
 * onResume redraws the engine icon from "search_engine", so a choice made on the search screen
 * shows on return.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.lanberen.souyunbrowser.PreferenceWrapper;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.constan.Constant;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The browser's settings: the start page, ad blocking on pages, the day/night mode at start, the
 * number of downloads at once, the search engine and the default browser.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * The list index is the stored count minus one: index 0 is "1" and index 4 is "5".
     */
    private static final String[] DOWNLOAD_NUMS = {"1", "2", "3", "4", "5"};
    /**
     * Built with the screen, so the application context must already be set.
     */
    private PreferenceWrapper mPreferenceWrapper = new PreferenceWrapper();
    private TextView mDownloadNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.layout_button_title_title)).setText("设置");
        findViewById(R.id.layout_button_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SwitchCompat startPage = findViewById(R.id.activity_setting_jijianmoshi);
        // Shows the stored "jijianmoshi" flag.
        startPage.setChecked(SharePreferenceUtil.readDataswich(this, "jijianmoshi"));
        startPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtil.writeDataswich(SettingActivity.this, "jijianmoshi", isChecked);
                // Tells the home fragment, through this string event, that the start page setting
                // changed.
                EventBus.getDefault().post("HomeSearchFragment_jijianmoshi");
            }
        });

        SwitchCompat closeAd = findViewById(R.id.activity_setting_close_ad);
        // Ad blocking stays off until the user turns it on.
        closeAd.setChecked(mPreferenceWrapper.getBooleanValue(Constant.CLOSE_AD, false));
        closeAd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Commits on every toggle.
                mPreferenceWrapper.setBooleanValueAndCommit(Constant.CLOSE_AD, isChecked);
            }
        });

        // Off: the app starts in night mode; on: it starts in the mode last chosen.
        SwitchCompat keepMode = findViewById(R.id.activity_setting_night_model);
        keepMode.setChecked(SharePreferenceUtil.readDataswich(this, "default_jjms_night_model"));
        keepMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtil.writeDataswich(SettingActivity.this, "default_jjms_night_model", isChecked);
            }
        });

        mDownloadNumText = findViewById(R.id.activity_setting_download_num);
        // A count that was never stored shows as 3.
        mDownloadNumText.setText(String.valueOf(mPreferenceWrapper.getIntValue(Constant.ALLOW_DOWNLOAD_NUM, 3)));
        findViewById(R.id.activity_setting_download_num_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the stored count to a list position. For example, 3 becomes index 2, so "3"
                // is pre-checked.
                int checked = mPreferenceWrapper.getIntValue(Constant.ALLOW_DOWNLOAD_NUM, 3) - 1;
                new AlertDialog.Builder(SettingActivity.this).setTitle("同时下载任务数")
                        .setSingleChoiceItems(DOWNLOAD_NUMS, checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the position back as a count; for example, tapping index
                                // 4 saves 5.
                                mPreferenceWrapper.setIntValueAndCommit(Constant.ALLOW_DOWNLOAD_NUM, which + 1);
                                // The label takes the text at the same index, so it matches the
                                // stored count.
                                mDownloadNumText.setText(DOWNLOAD_NUMS[which]);
                                // The dialog closes on the first tap, with no confirm step.
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        findViewById(R.id.activity_setting_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SettingSearchActivity.class));
            }
        });
        findViewById(R.id.activity_setting_default_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, DefaultBrowserActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored engine falls back to baidu. The icon is the mipmap named "icon_search_"
        // plus the engine, e.g. icon_search_baidu. This runs on each resume, so the icon follows a
        // choice made on the search screen.
        String engine = GuKeApplication.get("search_engine");
        ((ImageView) findViewById(R.id.activity_setting_search_icon)).setImageResource(getResources()
                .getIdentifier("icon_search_" + ("".equals(engine) ? "baidu" : engine), "mipmap", getPackageName()));
    }
}

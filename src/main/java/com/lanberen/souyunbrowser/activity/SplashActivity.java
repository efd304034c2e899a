package com.lanberen.souyunbrowser.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.dilaog.DisapprovalAgreementDialog;
import com.lanberen.souyunbrowser.dilaog.OpenServerProtocol;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;
import com.lanberen.souyunbrowser.view.SplashView;

/**
 * The launcher. On the first run it asks for consent to the terms (agreeing is remembered as
 * save_code 1); then it shows the SplashView, which goes on to the main screen.
 */
public class SplashActivity extends Activity {

    private SplashView mSplashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharePreferenceUtil.getSaveDataCode(this) == 0) {
            showProtocol();
        } else {
            showSplash();
        }
    }

    private void showProtocol() {
        new OpenServerProtocol(this, new OpenServerProtocol.OnServerAgreeListener() {
            @Override
            public void onAgree() {
                SharePreferenceUtil.setSaveDataCode(SplashActivity.this, 1);
                GuKeApplication.initSDK(SplashActivity.this);
                showSplash();
            }

            @Override
            public void onRefuse() {
                // Agreeing there leads back to the terms; refusing again leaves the app.
                new DisapprovalAgreementDialog(SplashActivity.this, new DisapprovalAgreementDialog.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        showProtocol();
                    }

                    @Override
                    public void onRefuse() {
                        finish();
                    }
                }).show();
            }
        }).show();
    }

    private void showSplash() {
        mSplashView = new SplashView(this);
        setContentView(mSplashView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashView != null) {
            mSplashView.onResume();
        }
    }
}

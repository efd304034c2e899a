package com.lanberen.souyunbrowser.activity;

/**
 * The login page, started by the TabBar plug-in's startLogin; its finishLogin closes it.
 */
public class CordovaLoginActivity extends CordovaViewActivity {

    @Override
    protected void initViews() {
        if (getIntent().getStringExtra(EXTRA_URL) == null) {
            getIntent().putExtra(EXTRA_URL, "https://app.example/index.html#/login").putExtra(EXTRA_TITLE, "登录");
        }
        super.initViews();
    }
}

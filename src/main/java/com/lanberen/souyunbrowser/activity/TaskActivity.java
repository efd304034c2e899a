package com.lanberen.souyunbrowser.activity;

/**
 * The task page, started by the TabBar plug-in's tabclickt.
 */
public class TaskActivity extends CordovaViewActivity {

    @Override
    protected void initViews() {
        if (getIntent().getStringExtra(EXTRA_URL) == null) {
            getIntent().putExtra(EXTRA_URL, "https://app.example/index.html#/task").putExtra(EXTRA_TITLE, "任务");
        }
        super.initViews();
    }
}

package com.lanberen.souyunbrowser.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the detail screens: after onCreate it runs initView, setListener and processLogic.
 * Subclasses set their own content view in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    /** Whether the screen may be closed by swiping from the edge. */
    public boolean isSupportSwipeBack() {
        return true;
    }
}

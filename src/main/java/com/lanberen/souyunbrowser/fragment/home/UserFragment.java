/*
 * Hosts the "my" tab as a Cordova web view loaded with the user page. onCreateView builds the view
 * and stores this instance in the static userFragment, so other code can call gouser, which runs
 * the page's tabuser() script. Activity results are passed on to the web view.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.lanberen.souyunbrowser.CordovaView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.fragment.base.BaseListFragment;

public class UserFragment extends BaseListFragment {
    private static final String TAG = "UserFragment";
    /**
     * Static handle to the instance whose view was created last; it is null until onCreateView
     * runs.
     */
    public static UserFragment userFragment;
    private CordovaView cordovaView;

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    public String setPagerName() {
        return "我的";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns its size in pixels; a
     * lookup that finds no id returns 0, and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    public int getStatusBarHeight(Context context) {

        //获取status_bar_height资源的ID

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        //根据资源ID获取响应的尺寸值

        return context.getResources().getDimensionPixelSize(resourceId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "LayoutInflater: ");
        View view = inflater.inflate(R.layout.activity_user_fragment, container, false);
        initView(view);
        userFragment=this;
        return view;
    }

    private void initView(View view) {
        Log.i("ccccccccccc2","222");
        cordovaView=(CordovaView) view.findViewById(R.id.cordova_view);
        // The web view must be initialized with the activity before any URL is loaded.
        cordovaView.initCordova(getActivity());
        cordovaView.loadUrl("https://app.example/#/user?pid=29");
        cordovaView.setOnReceivedErrorListener(new CordovaView.OnReceivedErrorListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                Log.i("onReceivedError","errorCode:"+errorCode+"     description:"+description+"     failingUrl:"+failingUrl);
            }
        });
    }

    public void gouser() {
        Log.i("zzzzzzzuser2","usertab");
        if (cordovaView!=null){
            // A javascript: URL runs tabuser() in the page already loaded; the null check skips it
            // if the view has not been created yet.
            cordovaView.loadUrl("javascript:tabuser();");
        }
    }

    @Override
    public void setSelected(boolean isSelected, int type) {
        Log.i("zzzzzzzuser","usertab");
    }

    @Override
    public void addFragments() {
        super.addFragments();
    }

    @Override
    public FragmentManager getManager() {
        // Unlike SmallVideoFragment, this returns the child manager.
        return getChildFragmentManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: ");
        // Needs onCreateView to have run first, since cordovaView is assigned there.
        cordovaView.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
    }
}

/*
 * Shows two tab pages, a saved-links list and a history list, inside the base fragment-managing
 * activity, and opens on the tab given by the intent's "page" extra (0 or 1). The title bar's add
 * button opens a centered popup where the user enters a URL and a title. After checks, the entry
 * goes to the server when a user id is set, or to the local database otherwise. The window is
 * dimmed to 0.4 alpha while the popup is shown and set back to full opacity when it is dismissed.
 * A separate method builds a two-button dialog that can open a login page.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseFragManagerActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.fragment.inner.CollectedFragment;
import com.lanberen.souyunbrowser.fragment.inner.HistoryFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.CollectDialog;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏历史的界面
 */

public class RecordActivity extends BaseFragManagerActivity {

    /**
     * Both buttons are handed to addTabView in this order, so they stand for tab indexes 0 and 1
     * in selectTab.
     */
    private Button mCollectedText;//收藏夹按钮
    private Button mHistoryText;//历史按钮
    /**
     * Holds the most recent popup. The button and server callbacks read this field rather than a
     * local copy, so they act on whichever popup it holds when they run.
     */
    private PopupWindow popWindow;//添加收藏的popup
    private boolean collectFlag = false;
    /**
     * Tab index from the intent's "page" extra, 0 when the extra is absent. It is passed to
     * selectTab only after the tabs are registered.
     */
    private int page = 0;//用来标识去收藏或历史
    /**
     * Set to this activity in initViews. The server callbacks use it to show their toasts.
     */
    private Context mContext;

    @Override
    public String setPageName() {
        return "收藏、历史";
    }

    @Override
    protected int getFrameLayoutRes() {
        return R.id.activity_record_fragment_container;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_record;
    }

    @Override
    public void initViews() {
        // The base class's fragment manager field is assigned here, before addFragments and
        // selectTab run later in this method.
        mFragmentManager = getSupportFragmentManager();
        page = getIntent().getIntExtra("page",0);

        TextView titleText = (TextView) findViewById(R.id.layout_button_title_title);
        titleText.setText("收藏/历史");
        findViewById(R.id.layout_button_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCollectedText = (Button) findViewById(R.id.activity_record_collected);
        mHistoryText = (Button) findViewById(R.id.activity_record_history);
        mCollectedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        mHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        findViewById(R.id.layout_button_title_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });
        mContext=this;
        // Fragments are added and both buttons registered before selectTab(page). The index taken
        // from the intent therefore refers to a tab that already exists.
        addFragments();
        addTabView(mCollectedText, mHistoryText);
        selectTab(page);
    }

    @Override
    public void addFragments() {
        // List order defines the tab indexes: 0 is the collected page and 1 is history, the same
        // order as the buttons in addTabView.
        mFragments.add(new CollectedFragment());
        mFragments.add(new HistoryFragment());
        super.addFragments();
    }

    /**
     * popup窗口
     */
    private void showPopup() {
        //显示popupwindow的统计，收藏夹添加按钮
        MobclickAgent.onEvent(this,"add_collect");
        // Inflating with a non-null root attaches the layout to the new LinearLayout and returns
        // that root. The popup then wraps that container.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = new LinearLayout(this);
        View view = inflater.inflate(R.layout.collect_add_popup,layout);

        final TextView urlText = view.findViewById(R.id.url);
        final TextView titleText = view.findViewById(R.id.title);
        TextView cancelBtn = view.findViewById(R.id.cancel_text);
        TextView yesBtn = view.findViewById(R.id.yes_btn);

        // Focusable is true so the text fields can take keyboard input. Width fills the screen and
        // height wraps the content.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url,title;
                // An empty field stops here with its own prompt. Any exception while reading the
                // text is reported with one combined prompt instead.
                try{
                    if(urlText.getText().toString().isEmpty()){
                        ToastUtils.showShortToast(RecordActivity.this,"请输入url链接");
                        return;
                    }else{
                        url = urlText.getText().toString();
                    }
                    if(titleText.getText().toString().isEmpty()){
                        ToastUtils.showShortToast(RecordActivity.this,"请输入标题名称");
                        return;
                    }else{
                        title = titleText.getText().toString();
                    }
                }catch (Exception e){
                    ToastUtils.showShortToast(RecordActivity.this,"请输入url和标题");
                    return;
                }
                if(url.isEmpty()){
                    ToastUtils.showShortToast(RecordActivity.this, "请输入url链接");
                }else if (title.isEmpty()){
                    ToastUtils.showShortToast(RecordActivity.this, "请输入标题名称");
                }else if(!url.toLowerCase().startsWith("http")){
                    ToastUtils.showShortToast(RecordActivity.this,"请输入正确的url链接");
                }else{
                    // A non-null, non-empty user id sends the entry to the server. Otherwise it is
                    // stored locally with an empty icon and the type "search".
                    String uid = GuKeApplication.getGlobalvariableUid();
                    if(uid!=null&&!uid.equals("")){
                        Map<String,Object> params=new HashMap<>();
                        params.put("url",url);
                        params.put("title",title);
                        params.put("client","android");
                        HttpUtil.getInstance().addCollect(params, new ResponseCallBack() {
                            @Override
                            public void onSuccess(String msg) {
                                Toast.makeText(mContext,"添加成功",Toast.LENGTH_SHORT).show();
                                // Dismissing fires the dismiss listener, which sets the window
                                // back to full opacity.
                                popWindow.dismiss();
                            }

                            @Override
                            public void onFailure(String msg) {
                                // On failure a log line is written and the user is told. The popup
                                // stays open with its input intact.
                                Log.d("MenuDialog", msg);
                                ToastUtils.showShortToast(mContext, "添加失败");
                            }
                        });
                    }else{
                        // The local path makes no network call, so the popup closes right after
                        // the save.
                        CollectBean bean = new CollectBean();
                        bean.setIcon("");
                        bean.setTitle(title);
                        bean.setUrl(url);
                        bean.setType("search");
                        DBTool.addCollect(bean);
                        ToastUtils.showShortToast(GuKeApplication.getContext(), "添加成功");
                        popWindow.dismiss();
                    }
                }
            }
        });
        // 设置Touchable,这样才能响应里面的事件
        popWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views as usual.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               return false;
            }
        });
        //PopupWindow消失的监听事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Covers every way the popup closes, including the success paths, which do not set
                // the alpha themselves.
                backgroundAlpha(1f);//弹出窗口消失
            }
        });
        //设置背景灰度
        backgroundAlpha(0.4f);
        //居中显示
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置背景灰度
     * @param bgAlpha 灰度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.4f dims it behind the popup and 1f
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * 对话框相关
     */
    private void initDialog() {
        // A two-button dialog (setSingle false). The positive button dismisses it and opens a
        // login page in the Cordova view, started from MainPagerActivity.mInstance. The negative
        // button only dismisses it.
        final CollectDialog dialog = new CollectDialog(mContext);
        dialog.setMessage("登录后，收藏记录会永久保存哦~")
                .setImageResId(R.mipmap.app_icon_edited)
                .setTitle("温馨提示")
                .setSingle(false)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance,"https://app.example/index.html#/login","");
                    }
                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }
}

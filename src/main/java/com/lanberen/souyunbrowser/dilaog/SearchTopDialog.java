/*
 * A full-screen "more" menu dialog for the page shown in a WebView inside a search-detail
 * activity. Each entry either acts on the WebView itself (reload, find in page, translate, view
 * source, desktop shortcut) or forwards a click to a view in the activity's main menu dialog, and
 * most entries then dismiss. The dialog is registered with EventBus while it is showing, so a
 * sticky HomeTopBean can supply the share URL. The auto-download switch reports its state through
 * the show callback and also saves it to preferences. Calling show() runs onCreate on first use,
 * and then sizes the window.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberen.souyunbrowser.PreferenceWrapper;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HomeTopBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.CollectDialog;
import com.lanberen.souyunbrowser.view.LayoutMenuView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The context passed in must be a SearchDetailActivity. onCreate, caidan_click and video_download
 * cast it to that class, and show() casts it to Activity.
 */
public class SearchTopDialog extends Dialog {
    /**
     * Receives the auto-download switch state. When it is null, toggling that switch does nothing:
     * no toast and no preference write.
     */
    private final show mdialog;
    //是否首页使用
    private boolean mIsHome;
    private Context mContext;
    private LayoutMenuView mLayoutMenuView;
    //是否可以分享
    private boolean mCanShare;
    private ImageView mUserImg;
    private TextView mUserName;
    private RelativeLayout mUserShare;
    private PopupWindow popWindow;
    private WebView mWebView;
    private boolean mIsSearch;
    private ImageView mdownload2;
    private List<Integer> mWindowsCount = new ArrayList<>();
    private int count = 2;
    /**
     * Filled from the share_url of the sticky HomeTopBean event received in getData.
     */
    private String mShareUrl;
    private SharedPreferences collect;
    private boolean collectFlag;
    /**
     * Page URL used as the source for translation. It is captured in onCreate and can be replaced
     * through setSearchDetailMulti.
     */
    private String mUrl;
    private boolean mCanRefresh;
    private Switch msearchmore2;
    private String TAG="SearchTopDialog";



    public SearchTopDialog(final Context context, boolean isHome, WebView view, boolean isSearch, final show mdialog) {
        super(context, R.style.Dialog_Fullscreen_search_more);
        // Because the dialog is not cancelable, back presses and outside touches do not close it
        // on their own; onBackPressed dismisses it explicitly.
        setCancelable(false);
        mIsHome = isHome;
        mContext = context;
        // With no context given, the dialog's own context is used instead.
        if (context == null) {
            mContext = getContext();
        }
        mWebView=view;
        mIsSearch=isSearch;
        this.mdialog = mdialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers here because show() runs onCreate before its own isRegistered check, so that
        // check sees this registration and skips a second one.
        EventBus.getDefault().register(this);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_bar_more);
        // Snapshot taken once, when the dialog is first created. Later navigation in the WebView
        // does not update it.
        mUrl = mWebView.getUrl();
        // Tapping the background box closes the menu.
        findViewById(R.id.layout_search_bar_more_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final SearchDetailActivity searchDetailActivity = (SearchDetailActivity) mContext;
        findViewById(R.id.search_more_id_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                }
            }
        });
        //网络视频下载菜单
        findViewById(R.id.search_more_id_video_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_download(v);
                dismiss();
            }
        });

        //PC版菜单
        String pc = GuKeApplication.get("pc");
        // Initial PC-mode state comes from the app-wide "pc" value. Only the exact string "1"
        // checks the switch; null or any other value leaves it off.
        Switch searchMoreIdPc = (Switch) findViewById(R.id.switch_search_more_id_pc);
        if ("1".equals(pc)){
            searchMoreIdPc.setChecked(true);
        }else {
            searchMoreIdPc.setChecked(false);
        }
        // Uses a click listener rather than a checked-change listener, so it reacts only to user
        // taps. By the time onClick runs the switch has already toggled, so isChecked is the new
        // state.
        searchMoreIdPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    Switch swich = (Switch) v;
                    boolean isChecked = swich.isChecked();
                    PreferenceWrapper pfw = new PreferenceWrapper();
                    if (isChecked) {
                        ToastUtils.showShortToast(mContext, "已开启");
                    } else {
                        ToastUtils.showShortToast(mContext, "已关闭");
                    }
                    // The real PC-mode toggle is done by clicking the layout_menu_fwdnb item of
                    // the activity's main menu dialog. Any failure there is caught and logged.
                    searchDetailActivity.mMenuDialogMain.findViewById(R.id.layout_menu_fwdnb).performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, e.getMessage());
                }
            }
        });
        //反馈菜单action
        findViewById(R.id.search_more_id_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback page in a web view activity started from
                // MainPagerActivity.mInstance. The menu stays open.
                ActivityUtils.startWhiteCordovaViewActivity(MainPagerActivity.mInstance, "https://app-browser.example/index.html#/user/suggest", "反馈问题");
            }
        });
        //添加快捷方式
        findViewById(R.id.search_more_id_desk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "请在设置里打开权限-创建桌面快捷方式", Toast.LENGTH_SHORT).show();
                // Shortcut uses the WebView's current title and URL. The menu is not dismissed
                // here.
                ToolDialog.createShortcut(mContext, mWebView.getTitle(), mWebView.getUrl());
            }
        });
        //页内查找菜单
        findViewById(R.id.search_more_id_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolDialog.page_find(mContext, mWebView);
                dismiss();
            }
        });
        //刷新菜单
        findViewById(R.id.search_more_id_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
                dismiss();
            }
        });
        //下载全部图片
        findViewById(R.id.search_download_all_imgs).setOnClickListener(new View.OnClickListener() {
            // Delegates to the host activity. This entry does not dismiss the menu.
            @Override
            public void onClick(View v) {
                ((SearchDetailActivity)mContext).show_all_imgs();
            }
        });
        //新建标签页
        findViewById(R.id.search_more_id_newtab).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new tab by clicking the activity's multi-window button.
                searchDetailActivity.findViewById(R.id.activity_search_detail_multi).performClick();
                dismiss();
            }

        });
        //查看源码菜单
        findViewById(R.id.search_more_id_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = mWebView.getUrl();
                // Reopens the current URL in a new SearchDetailActivity with the "view-source:"
                // prefix, so "x" becomes "view-source:x", using request code 0.
                ActivityUtils.startSearchDetailActivityForResult((Activity) mContext, "view-source:" + url, 0);
                dismiss();
            }
        });
        //自动下载开关
        msearchmore2  = (Switch) findViewById(R.id.switch_search_more_id_pc2);
        // A checked-change listener fires for programmatic setChecked calls as well as user taps.
        msearchmore2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mdialog != null) {
                    if (isChecked) {
                        ToastUtils.showShortToast(mContext, "已开启");
                        mdialog.click(true);
                        // Persists the choice under the key "down_swich".
                        SharePreferenceUtil.writeDataswich(mContext, "down_swich", true);
                    } else {
                        ToastUtils.showShortToast(mContext, "已关闭");
                        mdialog.click(false);
                        SharePreferenceUtil.writeDataswich(mContext, "down_swich", false);
                    }
                }
            }
        });
        //翻译
        findViewById(R.id.search_more_id_fanyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a "fanyi" analytics event before translating.
                MobclickAgent.onEvent(mContext, "fanyi");

                String url = null;
                try {
                    // Encodes the whole page URL as one query value, e.g. "a b/?" becomes
                    // "a+b%2F%3F". UTF-8 is a charset every Java platform must support, so the
                    // catch is not expected to run.
                    url = URLEncoder.encode(mUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Target language is the device locale's language code, so an "en" locale gives
                // langpair=auto|en. The translated page loads in the same WebView.
                String furl="http://translate.google.com/translate?u="+url+"&langpair=auto|"+Locale.getDefault().getLanguage()+"&complete=1&hl=auto&newwindow=1&ie=UTF-8&oe=UTF-8&prev=/language_tools";
                mWebView.loadUrl(furl);
                dismiss();
            }
        });
        // Each pair maps an entry id name in this dialog to an item id name in the activity's main
        // menu dialog. Tapping the entry clicks the matching item.
        caidan_click("search_more_id_collect_add","layout_menu_mark");
        caidan_click("search_more_id_copyurl","layout_menu_exit");
        caidan_click("search_more_id_qrcode","layout_share_url");
        caidan_click("search_more_id_collect","layout_menu_collected");
        caidan_click("search_more_id_history","layout_menu_add_collect");
        caidan_click("search_more_id_share","menu_user_share");
        caidan_click("search_more_id_download","layout_menu_down_manager");
        caidan_click("search_more_id_tools","layout_menu_tool");
        caidan_click("search_more_id_setting","layout_menu_setting");

    }
    /**
     * Resolves both names to view ids in the app package at call time. getIdentifier returns 0 for
     * an unknown name, so each name must exist as an id resource, and the first must be a view in
     * this dialog's layout.
     */
    public void caidan_click( String from,String end){
        final SearchDetailActivity searchDetailActivity = (SearchDetailActivity) mContext;
        Resources resouces = mContext.getResources();
        String pkName = mContext.getPackageName();
        final int clickID = resouces.getIdentifier(from, "id",pkName);
        final int targetid = resouces.getIdentifier(end,"id",pkName );
        Log.i(TAG,"clickid:"+String.valueOf(clickID));
        Log.i(TAG,"targetid:"+ String.valueOf( targetid));

        findViewById(clickID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target is looked up on each tap, so mMenuDialogMain only needs to exist
                    // when the user taps. If the click throws, the exception is logged and the
                    // menu stays open because dismiss is skipped.
                    searchDetailActivity.mMenuDialogMain.findViewById(targetid).performClick();
                    dismiss();
                }catch (Exception e){
                    Log.i(TAG,e.getMessage());
                }
            }
        });
    }
    //1.视频资源下载
    public void video_download(View v) {
        // Video sniffing needs an open page. In home use it only shows a toast asking the user to
        // open a page first.
        if (mIsHome==false){
            MobclickAgent.onEvent(mContext, "tools_tool_ziyuanxiutan");
            ((SearchDetailActivity)mContext).mMenuToolAll.xiutan_video(mContext,mWebView);
        }else {
            Toast.makeText(mContext,"请先打开网页",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Login prompt for collecting. The positive button opens the login page; the negative button
     * stores flag=false in the collect preferences.
     */
    private void initDialog() {
        CollectDialog dialog = new CollectDialog(mContext);
        dialog.setMessage("登录后，收藏记录会永久保存哦~")
                .setImageResId(R.mipmap.app_icon_edited)
                .setTitle("温馨提示")
                .setSingle(false)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app-browser.example/index.html#/login", "");
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        // commit writes the change synchronously, before the click handler
                        // returns.
                        collect.edit().putBoolean("flag", false).commit();
                    }
                }).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters after closing, pairing with the registration in onCreate and show(), so no
        // events reach a hidden dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        // super.show() runs first because it creates the dialog on first use and attaches the
        // window whose attributes are changed below.
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //设置Dialog手机全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Height is the screen height minus the status bar. For example, 1920 - 72 = 1848, so the
        // dialog fills the area below the status bar, while the width is the full screen width.
        params.height = DisplayUtils.screenHeight(getContext())- StatusBarUtils.getStatusBarHeight((Activity) mContext);
        params.width = DisplayUtils.screenWidth(getContext());
        getWindow().setAttributes(params);

        // Re-reads "pc" on every show, because the same instance can be shown again after the
        // value has changed.
        String pc = GuKeApplication.get("pc");
        Switch searchMoreIdPc = (Switch) findViewById(R.id.switch_search_more_id_pc);
        if ("1".equals(pc)){
                searchMoreIdPc.setChecked(true);
        }else {
            searchMoreIdPc.setChecked(false);
        }
    }

    public void dialogGetText(GetEdtTextInterFace getEdtTextInterFace) {
        // Calls the callback and discards the string it returns.
        getEdtTextInterFace.getEdtText();
    }
    /**
     * Callback for the auto-download switch. It receives the new checked state.
     */
    public interface show {
        void click(boolean isChecked);
    }
    public interface GetEdtTextInterFace{
        public String getEdtText();
    }
    /**
     * Because the subscription is sticky, the most recent posted HomeTopBean is delivered as soon
     * as the dialog registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(HomeTopBean bean) {
        mShareUrl = bean.share_url;
    }
    @Override
    public void onBackPressed(){
        // With the dialog not cancelable, super.onBackPressed does not close it, so dismiss is
        // called to close it.
        super.onBackPressed();
        dismiss();
    }
    /**
     * If this is called before the first show, onCreate then overwrites mUrl with the WebView's
     * URL. To take effect, it must be called after the dialog has been created.
     */
    public void setSearchDetailMulti(String url) {
        mUrl = url;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }
    public void setCanShare(boolean canShare) {
        mCanShare = canShare;
    }

}

/*
 * Builds the full-screen browser menu shown over either the home pager or a search-detail page,
 * and wires every tab to its action. The host passed in as the context decides most branches: many
 * handlers cast it to SearchDetailActivity, MainPagerActivity or Activity, so the caller must
 * supply the matching host type. onCreate registers the dialog with EventBus, and dismiss
 * unregisters it. The sticky HomeTopBean subscriber supplies the share address, and the same bean
 * is posted by the tool-list request made here when the host's tool list is empty. Callers set the
 * page address, refresh permission and page state through the setters before the user taps a tab,
 * since handlers read those fields at tap time.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iBookStar.views.YmConfig;
import com.lanberen.souyunbrowser.PreferenceWrapper;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HomeCacheBean;
import com.lanberen.souyunbrowser.bean.HomeTopBean;
import com.lanberen.souyunbrowser.bean.ToolBean;
import com.lanberen.souyunbrowser.fragment.home.UserFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.manager.ActivityTaskManager;
import com.lanberen.souyunbrowser.manager.MultiWindowsManager;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.CollectDialog;
import com.lanberen.souyunbrowser.view.HomeTabView;
import com.lanberen.souyunbrowser.view.LayoutMenuView;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MenuDialog extends Dialog {

    /**
     * Host used for all casts below; most handlers treat it as an Activity, and several require a
     * SearchDetailActivity or MainPagerActivity specifically.
     */
    private Context mContext;
    private LayoutMenuView mLayoutMenuView;
    /**
     * True when opened from the home screen; it disables the page-only tabs through setCanUse and
     * picks branches in the exit and tools handlers.
     */
    private boolean mIsHome;
    /**
     * Written only by the sticky HomeTopBean subscriber, so it stays null until such a bean has
     * been delivered; it is the text shared by non-search hosts.
     */
    private String mShareUrl;
    /**
     * Set by setSearchDetailMulti; empty or null means the multi-window tab expects a
     * MainPagerActivity host, otherwise a SearchDetailActivity.
     */
    private String mUrl;

    private ImageView mUserImg;
    private TextView mUserName;
    private RelativeLayout mUserShare;
    private LinearLayout dssxBox;
    private ImageView search_close, arrow_up, arrow_down;
    private EditText pagesearchText;

    private TextView dssxInfo;
    private TextView dssxTime;
    private TextView dssxBtn;

    private TextView dssxCancel;

    private Runnable dssxRunnable;
    private Integer dssx_times;

    private LinearLayout pagesearchBox;
    private TextView pagesearchCancel;
    private WebView mWebView;
    private boolean mIsSearch;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate from the "Collect" preferences; while true, bookmarking without a
     * login first shows the login reminder.
     */
    private boolean collectFlag;
    private SharedPreferences collect;
    /**
     * Icon ids for the multi-window tab, filled in onCreate in ascending order so index n holds
     * the icon for n+1 windows.
     */
    private List<Integer> mWindowsCount=new ArrayList<>();
    private int count =2;
    private String TAG = "MenuDialog";

    private PopupWindow popWindow;

    /**
     * Stores the host, the page WebView and whether the page is a search result; views are bound
     * later in onCreate. With setCancelable(false), the back key reaches onBackPressed below
     * without the default cancel.
     */
    public MenuDialog(Context context, boolean isHome, WebView webView, boolean isSearch) {
        super(context, R.style.Dialog_Fullscreen);

        setCancelable(false);

        mIsHome = isHome;
        mContext = context;

        if (context == null) {
            mContext = getContext();
        }

        mWebView = webView;
        mIsSearch = isSearch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering first lets EventBus deliver an already-posted sticky HomeTopBean to getData
        // at once, so mShareUrl is filled before any share tap.
        EventBus.getDefault().register(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_menu);

        mLayoutMenuView = findViewById(R.id.layout_dialog_menu_content);

        mUserImg = findViewById(R.id.menu_user_img);
        mUserName = findViewById(R.id.menu_user_name);

        mUserShare = findViewById(R.id.menu_user_share);

        mLayoutMenuView = findViewById(R.id.layout_dialog_menu_content);


        // Fifteen entries are added, so valid indexes are 0 to 14; the icon calculation further
        // down caps its index at 14 to stay inside this list.
        mWindowsCount.add(R.mipmap.dck1);
        mWindowsCount.add(R.mipmap.dck2);
        mWindowsCount.add(R.mipmap.dck3);
        mWindowsCount.add(R.mipmap.dck4);
        mWindowsCount.add(R.mipmap.dck5);
        mWindowsCount.add(R.mipmap.dck6);
        mWindowsCount.add(R.mipmap.dck7);
        mWindowsCount.add(R.mipmap.dck8);
        mWindowsCount.add(R.mipmap.dck9);
        mWindowsCount.add(R.mipmap.dck10);
        mWindowsCount.add(R.mipmap.dck11);
        mWindowsCount.add(R.mipmap.dck12);
        mWindowsCount.add(R.mipmap.dck13);
        mWindowsCount.add(R.mipmap.dck14);
        mWindowsCount.add(R.mipmap.dck15);

        // When the tool list is still empty, request the top information and tool list and fill the tool dialog
        if (mContext instanceof SearchDetailActivity) {
            SearchDetailActivity searchDetailActivity = (SearchDetailActivity) mContext;
            // The request only runs when the activity already holds a ToolDialog whose list is
            // empty, so a filled list is never fetched again from here.
            if (searchDetailActivity.mMenuToolAll != null) {
                if (searchDetailActivity.mMenuToolAll.mListData.size() == 0) {
                    Log.i(TAG, "\u8bf7\u6c42browserIndex\u63a5\u53e3\u83b7\u53d6\u9876\u90e8\u4fe1\u606f\u548ctool\u5217\u8868");
                    // Province and city come from the "Weather" preferences and default to empty
                    // strings when nothing has been stored.
                    sharedPreferences = mContext.getSharedPreferences("Weather", Context.MODE_PRIVATE);
                    String prov = sharedPreferences.getString("prov", "");
                    String city = sharedPreferences.getString("city", "");
                    Map<String, Object> params = new HashMap<>();
                    params.put("prov", prov);
                    params.put("city", city);
                    params.put("adsVersion", "1");

                    // An empty stored engine name is replaced with a fixed default before it is
                    // sent; any other stored value is sent unchanged.
                    String searchEngine = GuKeApplication.get("search_engine");
                    if ("".equals(searchEngine)) {
                        searchEngine = "baidu";
                    }
                    params.put("search_engine", searchEngine);
                    List<HomeCacheBean> home = DataSupport.findAll(HomeCacheBean.class);
                    // The callback fills the cache, the sticky events and the activity's tool
                    // list; on failure only the message is logged and the tool list stays empty.
                    HttpUtil.getInstance().homeTopInfoMation(params, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String msg = jsonObject.optString("msg");
                                String toString = jsonObject.optString("data");
                                int ret = jsonObject.optInt("ret");

                                // Clears every cached HomeCacheBean row before saving, so the
                                // table holds a single row with the latest raw data string.
                                List<HomeCacheBean> all = DataSupport.findAll(HomeCacheBean.class);
                                if (all.size() > 0) {
                                    DataSupport.deleteAll(HomeCacheBean.class);
                                }
                                HomeCacheBean homeCacheBean = new HomeCacheBean();
                                homeCacheBean.setData(toString);
                                homeCacheBean.save();
                                HomeTopBean topBean = new HomeTopBean(new JSONObject(toString));
                                // Posted sticky so subscribers registered later, including this
                                // dialog's getData, still receive the bean and the tool list.
                                EventBus.getDefault().postSticky(topBean);
                                List<ToolBean> toolBean = topBean.toolBeans;
                                EventBus.getDefault().postSticky(toolBean);
                                // Replaces the contents of the activity's existing list in place
                                // and notifies its adapter, so the already-built ToolDialog shows
                                // the new tools.
                                SearchDetailActivity activity = (SearchDetailActivity) mContext;
                                activity.mMenuToolAll.mListData.clear();
                                activity.mMenuToolAll.mListData.addAll(toolBean);
                                activity.mMenuToolAll.toolDialogAdapter.notifyDataSetChanged();
                                // Reads weather fields after the list update; an exception
                                // anywhere in this block is caught and printed, leaving earlier
                                // steps in effect.
                                Log.d("weatherdata", topBean.weather.temp + topBean.weather.city + topBean.weather.weather);
                                Log.d("weatherdata", "onSuccess: ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            try {
                                Log.d(TAG, errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        // A null or empty uid counts as logged out: the default avatar is shown and both avatar
        // and name open the login page; otherwise they open the profile page.
        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
        if (globalvariableUid==null || globalvariableUid.equals("")) {
            Glide.with(getContext()).load(R.mipmap.user).optionalTransform(new CircleCrop()).into(mUserImg);
            mUserName.setText("\u7acb\u5373\u767b\u5f55");
            mUserImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.portal.example/index.html#/login", "");
                    MenuDialog.this.dismiss();
                }
            });
            mUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.portal.example/index.html#/login", "");
                    MenuDialog.this.dismiss();
                }
            });

        } else {
            String headimg = GuKeApplication.getGlobalvariableHeadImg();
            String nikename = GuKeApplication.getGlobalvariableNickname();
            // The stored head image address is loaded through Glide and cropped to a circle,
            // matching the logged-out placeholder.
            Glide.with(getContext()).load(headimg).optionalTransform(new CircleCrop()).into(mUserImg);
            mUserName.setText(nikename);
            mUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.portal.example/#/user/profile", "");
                    MenuDialog.this.dismiss();
                }
            });
            mUserImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.portal.example/#/user/profile", "");
                    MenuDialog.this.dismiss();
                }
            });

        }
        // Search pages share the host's current text and log it as the event value; other hosts
        // share mShareUrl from the sticky bean.
        mUserShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof SearchDetailActivity) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, ((SearchDetailActivity) mContext).getEdtText());

                    sharingIntent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(sharingIntent, "\u5206\u4eab\u5230"));
                    MobclickAgent.onEvent(mContext, "share", ((SearchDetailActivity) mContext).getEdtText());
                } else {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    // mShareUrl can still be null here if no HomeTopBean has arrived, in which
                    // case the intent carries no usable text.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, mShareUrl);

                    sharingIntent.setType("text/plain");
                    MobclickAgent.onEvent(mContext, "share", "\u5206\u4eab\u641c\u6d6a\u6d4f\u89c8\u5668");
                    mContext.startActivity(Intent.createChooser(sharingIntent, "\u5206\u4eab\u5230"));
                }
            }
        });

        //Close menu
        findViewById(R.id.layout_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuDialog.this.dismiss();
            }
        });

        //The middle is also closing the pop-up window
        findViewById(R.id.layout_dialog_menu_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuDialog.this.dismiss();
            }
        });

        //Multiple Windows
        HomeTabView layoutMenuMulti = findViewById(R.id.layout_menu_multi);
        layoutMenuMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mUrl requires a MainPagerActivity host and adds a window at its current
                // index; otherwise the host must be a SearchDetailActivity and the page address
                // and favicon are stored.
                if (TextUtils.isEmpty(mUrl)) {
                    MainPagerActivity mainPagerActivity = (MainPagerActivity) mContext;
                    MultiWindowsManager.getInstance().addToWindow(mainPagerActivity, System.currentTimeMillis(), mainPagerActivity.getIndex());
                } else {
                    SearchDetailActivity searchDetailActivity = (SearchDetailActivity) mContext;
                    MultiWindowsManager.getInstance().addToWindow(searchDetailActivity, System.currentTimeMillis(), mUrl, mWebView.getFavicon());
                }
                MenuDialog.this.dismiss();
            }
        });
        // Example: 3 stored windows with shouldAddWindow false gives index 2, the icon for 3; with
        // it true the index stays 3; 20 windows are capped at index 14.
        int size = MultiWindowsManager.getInstance().getDataSize();

        if (!MultiWindowsManager.getInstance().shouldAddWindow&&size!=0) {
            size--;
        }
        if (size > 14) {
            size = 14;
        }
        layoutMenuMulti.setImageResource(mWindowsCount.get(size));


        //Download manager
        findViewById(R.id.layout_menu_down_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startDownloadManagerActivity(getContext());
                MenuDialog.this.dismiss();
            }
        });
        //Short domain name
        findViewById(R.id.layout_menu_short_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the short-link page; the check
                // repeats here because the login state can change after the menu is built.
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if (globalvariableUid==null || globalvariableUid.equals("")) {
                    ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.portal.example/index.html#/login", "");
                    MenuDialog.this.dismiss();
                } else {
                    // This local mUrl shadows the field, so building the short-link address leaves
                    // the multi-window address untouched.
                    String mUrl="";
                    if(mContext instanceof SearchDetailActivity){
                        // The host's text is URI-encoded before being appended as the link
                        // parameter, so characters such as '&' or '#' cannot break the query.
                        mUrl = "https://app.links.example/#/login?link=" + Uri.encode(((SearchDetailActivity) mContext).getEdtText());
                    }else {
                        mUrl = "https://app.links.example/#/login";
                    }
                    ActivityUtils.startCordovaViewShortLinkActivity(MainPagerActivity.mInstance, mUrl, "");
                    MenuDialog.this.dismiss();
                }

            }
        });
        //QR code
        mLayoutMenuView.mShareUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while opening the QR page, including the Activity cast, is printed
                // and its message shown in a toast; the menu is still dismissed afterwards.
                try {
                    MobclickAgent.onEvent(getContext(), "menu_qrcode");
                    String mUrl="";
                    if(mContext instanceof SearchDetailActivity){
                        mUrl = "http://app.links.example/qr_code.html?link=" + Uri.encode(((SearchDetailActivity) mContext).getEdtText());
                    }else {
                        mUrl = "http://app.links.example/qr_code.html";
                    }

                    ActivityUtils.startCordovaViewShortLinkActivity((Activity) mContext, mUrl, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                MenuDialog.this.dismiss();
            }
        });
        //Browsing history
        mLayoutMenuView.mCollectHistTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startRecordActivity(getContext(), 0);
                MenuDialog.this.dismiss();
            }
        });
        //Refresh
        mLayoutMenuView.mRefreshTab.setCanUse(!mIsHome);
        // The tab is disabled on the home screen, and a tap reloads only when setCanRefresh(true)
        // was called; either way the menu closes.
        mLayoutMenuView.mRefreshTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_refresh");
                if (mCanRefresh) {
                    mWebView.reload();
                }
                MenuDialog.this.dismiss();
            }
        });

        //day&night
        if (GuKeApplication.getNightMode("night")) {
            // The label and icon describe the mode a tap switches to, so night mode shows the day
            // option and the reverse.
            mLayoutMenuView.mNightModeTab.setText("\u65e5\u95f4\u6a21\u5f0f");
            //Picture
            mLayoutMenuView.mNightModeTab.setImageResource(R.mipmap.day);
        } else {
            mLayoutMenuView.mNightModeTab.setText("\u591c\u95f4\u6a21\u5f0f");
            mLayoutMenuView.mNightModeTab.setImageResource(R.mipmap.night);
        }
        mLayoutMenuView.mNightModeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Judge if day or night
                if (GuKeApplication.getNightMode("night")) {
                    // Analytics, label, AppCompat default mode and the stored flags are all
                    // flipped in the same branch, keeping the stored flag and the UI in step.
                    MobclickAgent.onEvent((Activity) mContext, "menu_night", "\u65e5\u95f4\u6a21\u5f0f");

                    mLayoutMenuView.mNightModeTab.setText("\u591c\u95f4\u6a21\u5f0f");
                    mLayoutMenuView.mNightModeTab.setImageResource(R.mipmap.night);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    GuKeApplication.setNightMode("night", false);
                    GuKeApplication.setNight(false);
                } else {
                    MobclickAgent.onEvent((Activity) mContext, "menu_night", "\u591c\u95f4\u6a21\u5f0f");

                    mLayoutMenuView.mNightModeTab.setText("\u65e5\u95f4\u6a21\u5f0f");
                    mLayoutMenuView.mNightModeTab.setImageResource(R.mipmap.day);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    GuKeApplication.setNightMode("night", true);
                    GuKeApplication.setNight(true);
                }
                try {
                    // Refreshes the user fragment through its static instance; any exception, such
                    // as when no instance exists, is swallowed so the mode switch continues.
                    UserFragment.userFragment.gouser();
                } catch (Exception e) {

                }
                // The flag is read back after being written, so the ad theme gets 1 for night and
                // 0 for day, matching the new mode.
                Boolean modeFlag = GuKeApplication.getNightMode("night");
                if (GuKeApplication.ttAdManager != null) {
                    if (modeFlag) {
                        GuKeApplication.ttAdManager.setThemeStatus(1);
                    } else {
                        GuKeApplication.ttAdManager.setThemeStatus(0);
                    }
                }
                // Plain string event for subscribers that listen for the mode change before the
                // activities are rebuilt.
                EventBus.getDefault().post("HomeSearchFragment_yejianmoshi");
                // Finishes the host and starts MainPagerActivity with NEW_TASK and CLEAR_TASK,
                // which clears the back stack so every screen is rebuilt in the new mode.
                Activity a = (Activity) mContext;
                a.finish();
                Intent backToHome = new Intent(a, MainPagerActivity.class);
                backToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                a.startActivity(backToHome);
                a.overridePendingTransition(R.anim.night_in, R.anim.night_out);
                MenuDialog.this.dismiss();
            }
        });

        //Access PC
        if ("1".equals(GuKeApplication.get("pc"))) {
            // A stored "1" means desktop mode is on, so the tab starts in its selected state; any
            // other value leaves the default label and icon.
            mLayoutMenuView.mFwdnbTab.setText("\u5173\u95ed\u7535\u8111\u7aef");
            mLayoutMenuView.mFwdnbTab.setImageResource(R.mipmap.menu_fwdnb_selected);
        }
        mLayoutMenuView.mFwdnbTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty referer if reading the WebView address throws, so the
                // host checks below still have a string to search.
                String referer = "";
                try {
                    referer =mWebView.getUrl();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                MobclickAgent.onEvent(mContext, "menu_pc");
                // Only an empty stored value turns desktop mode on; any other value, including
                // "1", takes the off branch and stores an empty string.
                if ("".equals(GuKeApplication.get("pc"))) {
                    GuKeApplication.set("pc", "1");
                    mLayoutMenuView.mFwdnbTab.setText("\u5173\u95ed\u7535\u8111\u7aef");
                    mLayoutMenuView.mFwdnbTab.setImageResource(R.mipmap.menu_fwdnb_selected);
                    if (!mIsHome) {
                        Log.i("pcmode_8881", "shuaxin222" + referer);
                        // Switches to a desktop user agent with pinch zoom enabled and on-screen
                        // zoom buttons hidden; the home screen only stores the setting without
                        // touching the WebView.
                        WebSettings webSettings = mWebView.getSettings();
                        webSettings.setLoadWithOverviewMode(false);
                        webSettings.setBuiltInZoomControls(true); // Set zoom controls
                        webSettings.setSupportZoom(true);  // Support zoom
                        webSettings.setDisplayZoomControls(false);
                        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.75 Safari/537.36");
                        Log.i("pcmode_888",referer);
                        // If the page is on one of the two mobile search hosts checked here, the
                        // host is loaded again with its "m." prefix dropped so the desktop version
                        // is served.
                        if (referer.indexOf("m.baidu.com") !=-1) {
                            String a=referer.replace("m.baidu.com", "baidu.com");
                            Log.i("pcmode_8881",a);
                            mWebView.loadUrl(a);

                        } else if (referer.indexOf("m.so.com") !=-1) {
                            String a=referer.replace("m.so.com", "so.com");
                            Log.i("pcmode_8881",a);
                            mWebView.loadUrl(a);

                        } else {

                            // Other pages are reloaded so the server sees the new user agent.
                            mWebView.reload();
                        }
                    }
                }else {
                    GuKeApplication.set("pc", "");
                    mLayoutMenuView.mFwdnbTab.setText("\u8bbf\u95ee\u7535\u8111\u7aef");
                    mLayoutMenuView.mFwdnbTab.setImageResource(R.mipmap.menu_fwdnb);
                    if (!mIsHome) {
                        Log.i("pcmode_8881", "shuaxin222");
                        // Restores the mobile user agent and turns zoom off, then reloads so the
                        // page is served in its mobile layout again.
                        WebSettings webSettings = mWebView.getSettings();
                        webSettings.setLoadWithOverviewMode(false);
                        webSettings.setBuiltInZoomControls(false); // Set zoom controls
                        webSettings.setSupportZoom(false);  // No zoom
                        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 9.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.75 Mobile Safari/537.36");
                        mWebView.reload();
                    }
                }
            }
        });

        //Source viewing
        mLayoutMenuView.mWydmTab.setCanUse(!mIsHome);
        // Opens the source-viewer page; on a search host the current text is URI-encoded and
        // appended as the link parameter, otherwise the bare page is opened.
        mLayoutMenuView.mWydmTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_source");
                String url = "http://app.links.example/tool_source.html";
                if (mContext instanceof SearchDetailActivity) {
                    url = url + "?link=" + Uri.encode(((SearchDetailActivity) mContext).getEdtText());
                    Log.i("source00", "onClick: "+url);
                }


                ActivityUtils.startCordovaViewShortLinkActivity((Activity) mContext, url, "");
                MenuDialog.this.dismiss();
            }
        });

        //Find in page
        mLayoutMenuView.mYnczTab.setCanUse(!mIsHome);
        // The tab is disabled on the home screen; a tap needs a SearchDetailActivity host, because
        // the find bar and its controls live in that activity's layout.
        mLayoutMenuView.mYnczTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_chazhao");
                SearchDetailActivity s = (SearchDetailActivity) mContext;
                //Show the page search layout
                pagesearchBox = s.findViewById(R.id.activity_search_detail_pagesearch_box);
                // The find bar is shown and the menu dismissed before the bar's controls are
                // looked up and wired; the listeners keep working after the dialog closes because
                // they belong to the activity's views.
                pagesearchBox.setVisibility(View. VISIBLE);
                //Close current menu
                MenuDialog.this.dismiss();
                //Find close button
                search_close = s.findViewById(R.id.activity_search_detail_close);
                //Search text
                pagesearchText = s.findViewById(R.id.activity_search_detail_skey);
                //Cancel button
                pagesearchCancel = s.findViewById(R.id.activity_search_detail_scancel);
                //Cancel button event
                pagesearchCancel.setOnClickListener(new View.OnClickListener() {
                    // Clearing the text triggers the watcher, then the bar is hidden and any
                    // remaining highlights are removed.
                    @Override
                    public void onClick(View v) {
                        //Empty the text
                        pagesearchText.setText("");
                        //Hide the page search layout
                        pagesearchBox.setVisibility(View. GONE);
                        //Clear find
                        mWebView.clearMatches();
                    }
                });
                //Text changed event
                Object previousWatcher = pagesearchText.getTag(R.id.activity_search_detail_skey);
                // The active watcher is kept as a tag on the search field, so reopening the find
                // bar removes the old one first instead of stacking watchers that would each start
                // a search.
                if (previousWatcher instanceof TextWatcher) {
                    pagesearchText.removeTextChangedListener((TextWatcher) previousWatcher);
                }
                // Each edit starts a new asynchronous search for the trimmed text; the close
                // button appears on change and hides again once the text is empty.
                TextWatcher pageSearchWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged( CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged( CharSequence s, int start, int before, int count) {
                        //When the text starts to change, the close button will begin to appear
                        search_close.setVisibility(View. VISIBLE);
                    }

                    @Override
                    public void afterTextChanged( Editable s) {
                        //Get new text after change
                        String text=pagesearchText.getText().toString().trim();
                        //Call search
                        mWebView.findAllAsync(text);
                        if(text.equals("")){
                            //Hide the close button when the text is empty
                            search_close.setVisibility(View. GONE);
                        }
                    }
                };
                // The tag is stored before the watcher is attached, so the next tap always finds
                // and removes this exact watcher.
                pagesearchText.setTag(R.id.activity_search_detail_skey, pageSearchWatcher);
                pagesearchText.addTextChangedListener(pageSearchWatcher);
                //Close button event
                search_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Clearing the text also clears the find results through the text watcher
                        pagesearchText.setText("");
                    }
                });
                //The button for up and down
                arrow_up = s.findViewById(R.id.activity_search_detail_arrow_up);
                arrow_down = s.findViewById(R.id.activity_search_detail_arrow_down);
                //Up button click
                arrow_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //findNext(false) goes to the previous match
                        mWebView.findNext(false);
                    }
                });
                arrow_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //findNext(true) goes to the next match
                        mWebView.findNext(true);
                    }
                });
            }
        });

        //exit
        mLayoutMenuView.mExitTab.setOnClickListener(new View.OnClickListener() {
            // When mIsHome is set the host is finished as a SearchDetailActivity; otherwise
            // ActivityTaskManager.exitApplication is called and any exception is only printed.
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_exit");
                MenuDialog.this.dismiss();

                if (mIsHome) {
                    ((SearchDetailActivity) mContext).finish();
                } else {
                    try {
                        ActivityTaskManager.getInstance().exitApplication();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //Add bookmark
        mLayoutMenuView.mAddCollectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startRecordActivity(getContext(), 1);
                MenuDialog.this.dismiss();
            }
        });
        // A missing "flag" entry reads as true, so the reminder shows until the user dismisses it
        // with the negative button.
        if (mContext != null) {
            collect = mContext.getSharedPreferences("Collect", Context.MODE_PRIVATE);
            //Defaults to true when the flag is not stored
            collectFlag = collect.getBoolean("flag", true);
        }
        // Disabled on the home screen; the tap saves the current page either locally when logged
        // out or on the server when logged in.
        mLayoutMenuView.mMarkTab.setCanUse(!mIsHome);
        mLayoutMenuView.mMarkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_collect");

                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if (globalvariableUid==null || globalvariableUid.equals("")) {
                    // The reminder and the local save are independent: the page is saved even
                    // while the reminder dialog is showing.
                    if (collectFlag) {
                        initDialog();
                    }

                    // Deleting rows with the same address first keeps at most one local bookmark
                    // per URL; saving the same page twice replaces the earlier entry.
                    DataSupport.deleteAll(CollectBean.class, "url = ?", mWebView.getUrl());
                    CollectBean collectBean = new CollectBean();
                    collectBean.setIcon("");
                    collectBean.setTitle(mWebView.getTitle());
                    collectBean.setUrl(mWebView.getUrl());
                    // The type records whether the page came from a search result or a regular
                    // article, based on the constructor argument.
                    collectBean.setType(mIsSearch ? "search" : "news");
                    DBTool.addCollect(collectBean);

                    ToastUtils.showShortToast(getContext(), "\u6536\u85cf\u6210\u529f");

                } else {
                    // Sends address, title and a fixed client name; success shows a toast through
                    // mContext, since the dialog is already gone when the reply arrives.
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", mWebView.getUrl());
                    params.put("title", mWebView.getTitle());
                    params.put("client", "android");
                    HttpUtil.getInstance().addCollect(params, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            Toast.makeText(mContext, "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Log.d(TAG, errorMsg);
                        }
                    });
                }


                // Runs right after the request is started, without waiting for the server
                // callback.
                MenuDialog.this.dismiss();

            }
        });
        // Copies the host's current text to the clipboard only on a SearchDetailActivity host; on
        // other hosts the tap does nothing and the menu stays open.
        mLayoutMenuView.mExitTab.setCanUse(!mIsHome);
        mLayoutMenuView.mExitTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_copy_link");
                if (mContext instanceof SearchDetailActivity) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(((SearchDetailActivity) mContext).getEdtText());
                    Toast.makeText(mContext, "\u590d\u5236\u94fe\u63a5\u6210\u529f", Toast.LENGTH_SHORT).show();
                    MenuDialog.this.dismiss();
                }
            }
        });

        //Anonymous browsing
        PreferenceWrapper preferenceWrapper = new PreferenceWrapper();
        // Label and icon reflect the stored "no_record_view" flag at the moment the menu opens,
        // defaulting to off.
        mLayoutMenuView.mWuhengTab.setText(preferenceWrapper.getBooleanValue("no_record_view", false) ? "\u9000\u51fa\u65e0\u75d5" : "\u65e0\u75d5\u6d4f\u89c8");
        mLayoutMenuView.mWuhengTab.setImageResource(preferenceWrapper.getBooleanValue("no_record_view", false) ? R.mipmap.no_mark : R.mipmap.mark);
        mLayoutMenuView.mWuhengTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_wuheng");
                // Toggles the stored flag with an immediate commit and updates the tab; nothing
                // else in this handler changes the WebView.
                if (!preferenceWrapper.getBooleanValue("no_record_view", false)) {
                    preferenceWrapper.setBooleanValueAndCommit("no_record_view", true);
                    mLayoutMenuView.mWuhengTab.setText("\u9000\u51fa\u65e0\u75d5\u6d4f\u89c8");
                    mLayoutMenuView.mWuhengTab.setImageResource(R.mipmap.no_mark);
                } else {
                    preferenceWrapper.setBooleanValueAndCommit("no_record_view", false);
                    mLayoutMenuView.mWuhengTab.setText("\u65e0\u75d5\u6d4f\u89c8");
                    mLayoutMenuView.mWuhengTab.setImageResource(R.mipmap.mark);
                }
                MenuDialog.this.dismiss();
            }
        });

        //NO pictures
        mLayoutMenuView.mWutuTab.setText(preferenceWrapper.getBooleanValue("no_img_view", false) ? "\u9000\u51fa\u65e0\u56fe" : "\u65e0\u56fe\u6a21\u5f0f");
        // Label and icon follow the stored "no_img_view" flag, which defaults to off.
        mLayoutMenuView.mWutuTab.setImageResource(preferenceWrapper.getBooleanValue("no_img_view", false) ? R.mipmap.menu_wutu_selected : R.mipmap.menu_wutu);
        mLayoutMenuView.mWutuTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_wutu");
                // The preference is always flipped, but WebView settings change and the page
                // reloads only when refreshing is allowed; otherwise the new value simply waits in
                // storage.
                if ( !preferenceWrapper.getBooleanValue("no_img_view", false) ) {
                    preferenceWrapper.setBooleanValueAndCommit("no_img_view", true);
                    mLayoutMenuView.mWutuTab.setText("\u9000\u51fa\u65e0\u56fe");
                    mLayoutMenuView.mWutuTab.setImageResource(R.mipmap.menu_wutu_selected);
                    if (mCanRefresh) {
                        WebSettings webSettings = mWebView.getSettings();
                        // Image blocking and disabling automatic loading are set together before
                        // the reload, so the reloaded page fetches no images.
                        webSettings.setBlockNetworkImage(true);//Block network images
                        webSettings.setLoadsImagesAutomatically(false);//Cancel automatic image loading
                        mWebView.reload();
                    }
                } else {
                    preferenceWrapper.setBooleanValueAndCommit("no_img_view", false);
                    mLayoutMenuView.mWutuTab.setText("\u65e0\u56fe\u6d4f\u89c8");
                    mLayoutMenuView.mWutuTab.setImageResource(R.mipmap.menu_wutu);
                    if (mCanRefresh) {
                        WebSettings webSettings2 = mWebView.getSettings();
                        webSettings2.setBlockNetworkImage(false);
                        webSettings2.setLoadsImagesAutomatically(true);//Cancel blocking of pictures
                        mWebView.reload();
                    }
                }
                MenuDialog.this.dismiss();
            }
        });

        //Resource sniffing
        mLayoutMenuView.mXiutanTab.setCanUse(!mIsHome);
        // Disabled on the home screen; sniffing only runs when refreshing is allowed and the host
        // is a SearchDetailActivity, otherwise the tap just closes the menu.
        mLayoutMenuView.mXiutanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_ziyuan_xiutan");
                if (mCanRefresh) {
                    if (mContext instanceof SearchDetailActivity) {
                        SearchDetailActivity searchDetailActivity = (SearchDetailActivity) mContext;
                        String href = Uri.encode(searchDetailActivity.getEdtText());
                        // The ToolDialog is created lazily and kept on the activity, so this tab
                        // and the tools tab share one instance per page.
                        if (searchDetailActivity.mMenuToolAll == null) {
                            searchDetailActivity.mMenuToolAll = new ToolDialog(mContext, href, mIsHome, mWebView, mIsSearch);
                        }
                        searchDetailActivity.mMenuToolAll.xiutan_video(mContext, mWebView);
                    }
                }
                MenuDialog.this.dismiss();
            }
        });

        //Novel reader
        mLayoutMenuView.mNightTab.setOnClickListener(new View.OnClickListener() {
            // Logged-in users open the reader with their uid; logged-out users are sent to the
            // login page instead.
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_xiaoshuo");
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if (globalvariableUid != null && !globalvariableUid.equals("")) {
                    // The user id is set before the reader opens, so the reader starts with the
                    // current account.
                    YmConfig.setOutUserId(globalvariableUid);
                    YmConfig.openReader();
                } else {
                    ActivityUtils.startCordovaViewActivity((Activity) mContext, "https://app.portal.example/index.html#/login", "");
                }
                MenuDialog.this.dismiss();
            }
        });

        //set up
        mLayoutMenuView.mSettingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_setting");
                ActivityUtils.startSettingActivity(getContext());
                MenuDialog.this.dismiss();
            }
        });
        //Tools
        mLayoutMenuView.mToolTab.setOnClickListener(new View.OnClickListener() {
            // On a search host the activity's shared ToolDialog is reused or created; other hosts
            // get a fresh ToolDialog on every tap.
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent((Activity) mContext, "menu_tool");
                String str = "";
                // When not on the home screen the host is cast to SearchDetailActivity to read its
                // text, so a non-home menu needs that host type.
                if (!mIsHome) {
                    str = Uri.encode(((SearchDetailActivity) mContext).getEdtText());
                }
                if (mContext instanceof SearchDetailActivity) {
                    SearchDetailActivity searchDetailActivity = (SearchDetailActivity) mContext;
                    String href = Uri.encode(searchDetailActivity.getEdtText());
                    if (searchDetailActivity.mMenuToolAll == null) {
                        searchDetailActivity.mMenuToolAll = new ToolDialog(mContext, href, mIsHome, mWebView, mIsSearch);
                    }
                    searchDetailActivity.mMenuToolAll.show();
                } else {

                new ToolDialog(mContext, str, mIsHome, mWebView, mIsSearch).show();
                }
                MenuDialog.this.dismiss();
            }
        });
    }

    //Login reminder shown when bookmarking without an account
    private void initDialog() {
        // Builds the two-button reminder: the positive button opens the login page, the negative
        // button stores false under "flag" so it does not appear again.
        CollectDialog dialog = new CollectDialog(mContext);
        dialog.setMessage("\u767b\u5f55\u540e\uff0c\u6536\u85cf\u8bb0\u5f55\u4f1a\u6c38\u4e45\u4fdd\u5b58\u54e6~")
                .setImageResId(R.mipmap.app_icon_edited)
                .setTitle("\u6e29\u99a8\u63d0\u793a")
                .setSingle(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                ActivityUtils.startCordovaViewActivity((Activity) mContext, "https://app.portal.example/index.html#/login", "");
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
                // Written with commit, so the choice is saved at once; collectFlag itself is only
                // reread the next time a menu is created.
                collect.edit().putBoolean("flag", false).commit();
            }
        }).show();
    }

    /**
     * Unregisters from EventBus on every close, which also ends the sticky HomeTopBean
     * subscription opened in onCreate.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sizing is applied after super.show(): full screen width and screen height minus the status
     * bar, which requires the host to be an Activity.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = DisplayUtils.screenHeight(getContext()) - StatusBarUtils.getStatusBarHeight((Activity) mContext);
        p.width = DisplayUtils.screenWidth(getContext());
        getWindow().setWindowAnimations(R.style.menu_dialog_animation);
        getWindow().setAttributes(p);
    }

    /**
     * Sticky and delivered on the main thread, so a bean posted before registration still arrives,
     * and mShareUrl changes on the UI thread only.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(HomeTopBean homeTopBean) {
        //get sharing address
        mShareUrl = homeTopBean.share_url;
    }

    /**
     * Because the dialog is not cancelable, the default back handling does not close it, so the
     * explicit dismiss is what closes the menu and unregisters it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Page url used when adding a new window
     * @param url
     */
    public void setSearchDetailMulti(String url) {
        this.mUrl = url;
    }

    /**
     * Refresh or not
     */
    private boolean mCanRefresh;

    /**
     * Defaults to false, in which case the refresh, no-image and sniffing handlers skip their
     * WebView work.
     */
    public void setCanRefresh(boolean mCanRefresh) {
        this.mCanRefresh = mCanRefresh;
    }

    /**
     * whether to share
     */
    private boolean mCanShare;

    public void setCanShare(boolean mCanShare) {
        this.mCanShare = mCanShare;
    }

    //Supplies the EditText content
    public interface GetEdtTextInterFace {
        String getEdtText();
    }

    public void dialogGetText(GetEdtTextInterFace getEdtTextInterFace) {
        String edtText = getEdtTextInterFace.getEdtText();
    }

}

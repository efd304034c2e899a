/*
 * Full-screen tool menu shown over a browser page: it takes its tool list from a sticky EventBus
 * event, shows it in a four-column grid, and on a tap dispatches on the item's type. The types
 * either open a tool link carrying the current page URL, or run a page tool: in-page find, the
 * video-download box, a saved screenshot, timed reloads or a home-screen shortcut. Page tools work
 * on the host activity's own views, so the context must then be a SearchDetailActivity. The dialog
 * registers with EventBus in onCreate and unregisters in dismiss. Timed reloads run through the
 * inner PollingUtil on a main-looper Handler, and the screenshot overlay is closed through
 * toastHandler.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.adapter.ToolDialogAdapter;
import com.lanberen.souyunbrowser.adapter.ToolVideoDownloadAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.ToolBean;
import com.lanberen.souyunbrowser.bean.ToolVideoBean;
import com.lanberen.souyunbrowser.http.base.MJavascriptInterface;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工具弹窗
 */
public class ToolDialog extends Dialog {

    RecyclerView toolRecycler;
    /**
     * Created in onCreate, so it is still null when a sticky list arrives during registration;
     * getData checks for that.
     */
    public ToolDialogAdapter toolDialogAdapter;
    /**
     * Not created in this class; it must be assigned from outside before listenVideo appends a
     * URL, since that path calls notifyDataSetChanged on it.
     */
    public ToolVideoDownloadAdapter toolVideoDownloadAdapter;
    private ArrayAdapter<String> arrayAdapter;
    private SimpleAdapter simpleAdapter;

    /**
     * Replaced on every tool tap by the WebView's current URL, or by an empty string when there is
     * no WebView.
     */
    private String link;

    private Context mContext;
    private WebView mWebView;
    /**
     * When true, every page tool (types 1, 2, 3, 13, 14) shows a prompt to open a page instead of
     * running.
     */
    private boolean mIsHome;
    private boolean mIsSearch;

    /**
     * Loading overlay made by showPopu; toastRunnable and screenshotFailed dismiss it and assume
     * showPopu ran first.
     */
    private PopupWindow popWindow;
    private ProgressBar progressBar;

    //定时执行相关变量
    private TextView dssxCancel;  //返回按钮
    private TextView dssxBtn;   //提交按钮
    private TextView dssxTime;  //停留的秒数
    private LinearLayout dssxBox;  //定时执行框
    /**
     * One reload tick; it is also the key under which PollingUtil keeps its repeating wrapper, so
     * endPolling must get this same object.
     */
    private Runnable dssxRunnable;   //循环的任务
    private TextView dssxInfo;
    /**
     * Reloads done in the current run; zero means idle, and the start button reads any positive
     * value as a stop request.
     */
    private Integer dssx_times;
    private String page_title;

    //网页搜索相关变量
    private LinearLayout pagesearchBox;
    private EditText pagesearchText;  //输入的搜索word
    private Button pagesearchBtn;
    private TextView pagesearchCancel;  //返回按钮

    private boolean mCanRefresh;

    /**
     * Modified in place by getData, because this exact list is handed to the adapter; the item
     * click indexes it by adapter position.
     */
    public List<ToolBean> mListData = new ArrayList<>();

    private String TAG = "ToolDialog";

    /**
     * m3u8 URLs in arrival order; duplicates are kept.
     */
    public List<ToolVideoBean> videoUrlList = new ArrayList<>();

    RecyclerView toolVideoDownloadRecycler;

    /**
     * The context is cast to Activity for the tap handler and for show(). If mIsSearch is true,
     * webView must be non-null because its title is read here.
     */
    public ToolDialog(Context context, String link, boolean isHome, WebView webView, boolean mIsSearch) {
        super(context, R.style.Dialog_Fullscreen);
        this.link = link;
        this.mContext = context;
        if (mContext == null) {
            mContext = getContext();
        }
        this.mWebView = webView;
        if (mIsSearch) {
            page_title = this.mWebView.getTitle();
        }
        mIsHome = isHome;
        this.mContext = context;
        this.mIsSearch = mIsSearch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_tool);
        // A sticky list is delivered here, before the adapter exists, so getData fills mListData
        // and the adapter created below starts from that filled list.
        EventBus.getDefault().register(this);

        toolRecycler = findViewById(R.id.tool_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        toolRecycler.setLayoutManager(layoutManager);
        toolDialogAdapter = new ToolDialogAdapter(mContext, mListData);
        toolRecycler.setAdapter(toolDialogAdapter);

        //主菜单空白处，关闭当前Dialog
        findViewById(R.id.layout_dialog_menu_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tool_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reads the tapped entry, logs an analytics event named "tools_" plus its key, and
        // refreshes link and page_title from the WebView before dispatching on type.
        toolDialogAdapter.setItemClick(position -> {
            final int auth = mListData.get(position).auth;
            final int type = mListData.get(position).type;
            String turl = mListData.get(position).url;
            final String key = mListData.get(position).key;

            MobclickAgent.onEvent((Activity)mContext,"tools_"+key);

            if (mWebView!=null) {
                link = mWebView.getUrl();
                page_title = mWebView.getTitle();
            } else {
                link = "";
                page_title = "";
            }

            // Type 0 opens a tool URL. Free entries (auth 0) open directly; other entries need a
            // non-empty uid, and without one the login page opens and turl is not used.
            if (type == 0) {
                if (auth == 0) { //免费
                    // The current page URL is appended as an encoded query value.
                    turl += "?link=" + Uri.encode(link, ":/");
                    ActivityUtils.startCordovaViewShortLinkActivity((Activity)mContext, turl, "");
                } else {

                    // Both a null uid and an empty uid count as logged out.
                    String uid = GuKeApplication.getGlobalvariableUid();
                    if (uid == null || uid.equals("")) {
                        //未登陆跳转登录页
                        ActivityUtils.startCordovaViewActivity((Activity)mContext, "https://app.example/index.html#/login", "");
                    } else {
                        //已登陆
                        turl += "?link=" + Uri.encode(link, ":/");
                        //直接进入目标链接
                        ActivityUtils.startCordovaViewShortLinkActivity((Activity)mContext, turl, "");
                    }
                }
            } else if (type == 1) {

                // Type 1 opens the host activity's find-in-page bar.
                if (!mIsHome) {
                    page_find(mContext, mWebView);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请先打开网页", Toast.LENGTH_SHORT).show();
                }


            } else if (type == 2) {
                // Type 2 only reveals the download box; listenVideo then fills it.
                if (!mIsHome) {
                    xiutan_video(mContext, mWebView);
                } else {
                    Toast.makeText(mContext, "请先打开网页", Toast.LENGTH_SHORT).show();
                }

            }  else if (type == 3) {
                // Type 3 saves a screenshot of the whole page content.
                if (!mIsHome) {
                    screenPage();
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请先打开网页", Toast.LENGTH_SHORT).show();
                }

            } else if (type == 13) {
                // Type 13 starts the timed-reload panel.
                if (!mIsHome) {
                    dssx();
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请先打开网页", Toast.LENGTH_SHORT).show();

                }
            } else if (type == 14) { //桌面快捷方式

                // Type 14 pins a shortcut using the link and title captured just above.
                if (!mIsHome) {
                    Toast.makeText(mContext, "请在设置里打开权限-创建桌面快捷方式", Toast.LENGTH_SHORT).show();
                    Log.i("ToolDialog3322",  "链接为:" + link);
                    createShortcut(mContext, page_title ,link);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请先打开网页", Toast.LENGTH_SHORT).show();

                }
            }
            // Every tap ends here, including unknown types and taps that only showed a prompt, so
            // the dialog always closes and leaves EventBus.
            dismiss();
        });
    }



    /**
     * Draws the WebView's full captured content into an ARGB_8888 bitmap and saves it; a 1080 ×
     * 5000 picture needs 1080·5000·4 = 21.6 MB. The overlay stays up until a save callback is
     * posted back.
     */
    private void screenPage() {
        // The dimmed loading popup is shown before capturing. Both the success and the failure
        // paths close it and restore the alpha.
        showPopu();
        Picture pic = mWebView.capturePicture();
        // A zero-size picture goes to the failure path, since Bitmap.createBitmap rejects a width
        // or height of zero.
        if (pic != null && pic.getHeight() > 0 && pic.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            pic.draw(canvas);
            if (bitmap != null) {
                FileUtils.savePhoto(mContext, bitmap, new FileUtils.SaveResultCallback() {
                    @Override
                    public void onSavedSuccess() {
                        // The callback only posts toastRunnable, so the overlay is closed on
                        // toastHandler's thread.
                        toastHandler.post(toastRunnable);
                    }

                    @Override
                    public void onSavedFailed() {
                        Log.d("TAG", "保存失败");
                        screenshotFailed();
                    }
                });
            }
        } else {
            screenshotFailed();
        }
    }

    /**
     * Posting through toastHandler lets this run both directly and from the save callback.
     */
    private void screenshotFailed() {
        toastHandler.post(() -> {
            popWindow.dismiss();
            backgroundAlpha(1f);
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Shows the host activity's timed-reload box and wires its cancel and start/stop buttons to a
     * new PollingUtil on the main looper. A stopper left on the button by an earlier call ends the
     * earlier loop.
     */
    private void dssx() {
        dssx_times = 0; //每次执行前次数要等于0
        //定时执行逻辑部分
        final PollingUtil pollingUtil = new PollingUtil(new Handler(Looper.getMainLooper()));
        //定义handler 循环执行的任务代码

        dssxRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("MainActivity", "----------handler 定时轮询任务----------");
                try {
                    // dssxInfo and dssxBtn are looked up further below, but this body only runs
                    // after the start tap, when they are set. Any exception ends the polling.
                    mWebView.reload();
                    dssx_times++;
                    dssxInfo.setText("正在执行" + String.valueOf(dssx_times)+ "次");
                    dssxBtn.setText("点击停止");
                } catch (Exception e)
                {
                    pollingUtil.endPolling(dssxRunnable); //出错以后终止定时任务
                }
            }
        };

        //底部特效部分
        final SearchDetailActivity actv = (SearchDetailActivity) mContext;
        dssxBox = (LinearLayout) actv.findViewById(R.id.activity_search_detail_dssx_box);  //获取定时执行DOM对象
        dssxBox.setVisibility(View.VISIBLE);
        dismiss(); //关闭当前面板

        //打开部分
        dssxCancel = (TextView) actv.findViewById(R.id.activity_search_detail_dssx_cancel);
        // Stops polling, hides the box and resets the texts and counter.
        dssxCancel.setOnClickListener(new View.OnClickListener() { //返回按钮
            @Override
            public void onClick(View v) {
                pollingUtil.endPolling(dssxRunnable);
                dssxBox.setVisibility(View.GONE);  //关闭特效框
                dssxBtn.setText("开始");
                dssxInfo.setText("准备执行");
                dssx_times = 0;
            }
        });
        dssxBtn = (TextView) actv.findViewById(R.id.activity_search_detail_dssx_btn);
        dssxTime = (TextView) actv.findViewById(R.id.activity_search_detail_dssx_time);
        dssxInfo = (TextView) actv.findViewById(R.id.activity_search_detail_dssx_info);
        // Each call makes its own PollingUtil, so an older loop can only be reached through this
        // tag; running it stops the old reloads before the listeners are replaced.
        Object previousStop = dssxBtn.getTag(R.id.activity_search_detail_dssx_btn);
        if (previousStop instanceof Runnable) {
            ((Runnable) previousStop).run(); //停止之前的轮询
            dssxBtn.setText("开始");
            dssxInfo.setText("准备执行");
        }
        // Saved so the next dssx call can stop this loop.
        dssxBtn.setTag(R.id.activity_search_detail_dssx_btn, (Runnable) () -> pollingUtil.endPolling(dssxRunnable));

        dssxBtn.setOnClickListener(new View.OnClickListener() { //提交按钮
            @Override
            public void onClick(View v) {
                Integer time;
                try {
                    if ("".equals(dssxTime.getText().toString())) {
                        Toast.makeText(mContext, "请输入秒数", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Non-numeric input such as "abc" throws and shows the "enter valid seconds"
                    // toast; empty input was caught above.
                    time = Integer.parseInt(dssxTime.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(mContext, "请输入正确的秒数", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Intervals under three seconds are rejected.
                if (time < 3) {
                    Toast.makeText(mContext, "秒数不能小于3", Toast.LENGTH_SHORT).show();
                    return;
                }

                //如果已经开始，则是点击停止
                if (dssx_times > 0) {
                    pollingUtil.endPolling(dssxRunnable); //停止轮询页面
                    dssx_times = 0;
                    dssxBtn.setText("开始");
                    dssxInfo.setText("准备执行");
                    return;
                }

                Log.i("tttttt__", time.toString());
                if (time == 0) {
                    Toast.makeText(mContext, "请输入秒数", Toast.LENGTH_SHORT).show();
                } else {
                    // For 5 seconds: one reload now, then one every 5000 ms until stopped.
                    pollingUtil.startPolling(dssxRunnable, time* 1000, true);   //开始循环
                }
            }
        });
    }

    /**
     * Injected script collects every img src into an array and makes each image call
     * imagelistener.openImage with its own src and that array.
     */
    public void xiutan_images(Context context, WebView mWebView) {

        //情况1：点按图片打开图片组
        mWebView.loadUrl("javascript:" + "javascript:(function(){var objs = document.getElementsByTagName(\"img\");  var array=new Array();  for(var j=0;j<objs.length;j++){ array[j]=objs[j].src; }for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src,array);      }  }})()");
        mWebView.addJavascriptInterface(new MJavascriptInterface(getOwnerActivity()), "imagelistener");
        Log.i(TAG, "tool_xiutan_imgs.js 注入成功");

    }

    /**
     * Only reveals the host activity's download box; while it is visible, listenVideo collects
     * stream URLs.
     */
    public void xiutan_video(Context context, final WebView mWebView) {
        //video视频下载
        final SearchDetailActivity actv = (SearchDetailActivity) context;
        View videodownloadBox = actv.findViewById(R.id.activity_search_detail_videodownload_box);  //获取视频下载DOM对象
        videodownloadBox.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores any URL without ".m3u8" and collects only while the download box is visible.
     */
    public void listenVideo(String videoUrl) {
        if (videoUrl.indexOf(".m3u8") == -1) {
            return;
        }

        SearchDetailActivity actv = (SearchDetailActivity) mContext;
        View videodownloadBox = actv.findViewById(R.id.activity_search_detail_videodownload_box);  //获取视频下载DOM对象
        // View.VISIBLE is 0, so INVISIBLE (4) and GONE (8) both skip collection.
        int status = Integer.valueOf(videodownloadBox.getVisibility());
        if (status == 0) {
            Log.i(TAG, "videourl:::" + videoUrl);
            ((Activity)mContext).runOnUiThread(() -> {
                videoUrlList.add(new ToolVideoBean(videoUrl));
                toolVideoDownloadAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Shows the host activity's find bar and wires its controls to the given WebView; the click
     * listeners set here replace any earlier ones.
     */
    public static void page_find(Context context, final WebView mWebView) {

        final SearchDetailActivity actv = (SearchDetailActivity) context;
        final LinearLayout pagesearchBox = (LinearLayout) actv.findViewById(R.id.activity_search_detail_pagesearch_box);  //获取整体搜索DOM对象
        pagesearchBox.setVisibility(View.VISIBLE);
        final ImageView search_close = (ImageView) actv.findViewById(R.id.activity_search_detail_close);
        //返回按钮
        final TextView pagesearchCancel = (TextView) actv.findViewById(R.id.activity_search_detail_scancel);
        final EditText pagesearchText = (EditText) actv.findViewById(R.id.activity_search_detail_skey);


        pagesearchCancel.setOnClickListener(new View.OnClickListener() { //返回按钮
            @Override
            public void onClick(View v) {
                pagesearchText.setText("");
                pagesearchBox.setVisibility(View.GONE);  //关闭特效框
                // Closing the bar clears text and also removes the WebView's match highlights.
                mWebView.clearMatches();  //清除高亮
            }
        });
        pagesearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so the clear icon is shown first and
                // then hidden again if the trimmed text is empty.
                search_close.setVisibility(View.VISIBLE);
            }
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = pagesearchText.getText().toString().trim();
                // Every edit restarts the search with the trimmed text, e.g. " foo " searches
                // "foo".
                mWebView.findAllAsync(keyword);  //调用系统webview api搜索
                if (keyword.equals("")){
                    search_close.setVisibility(View.GONE);
                }
            }
        });
        search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagesearchText.setText("");
            }
        });

        ImageView arrowup = (ImageView) actv.findViewById(R.id.activity_search_detail_arrow_up);
        ImageView arrowdown = (ImageView) actv.findViewById(R.id.activity_search_detail_arrow_down);
        arrowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false steps to the previous match, true to the next.
                mWebView.findNext(false);
            }
        });
        arrowdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.findNext(true);
            }
        });

    }

    public static void createShortcut(Context cacontext, String cadescription, String caurl) {
        Log.i("ToolDialog",caurl);
        try {
            // For example "a%20b" decodes to "a b"; if decoding throws, the raw URL is kept.
            caurl = URLDecoder.decode(caurl, "UTF-8"); //URL解码
        } catch (Exception err) {

        }

        // URLs shorter than two characters are rejected with a toast.
        if (caurl.length() < 2) {
            Toast.makeText(cacontext, "url为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String stripped = caurl.toLowerCase();  //处理转为小写
        stripped = stripped.replace("http://","");  //去掉特征
        stripped = stripped.replace("https://","");
        stripped = stripped.replace("www.","");

        Log.i("ToolDialog","字母为：" + stripped);
        String letter = stripped.substring(0,1);  //截取第一个字母
        Log.i("ToolDialog","字母为：" + letter);
        if (letter == "")
            letter = "s";
        // An empty description makes the decoded URL the label.
        if ("".equals(cadescription)) {
            cadescription = caurl;
        }

        //动态取得当前资源id
        int resId = cacontext.getResources().getIdentifier("zimu_"+letter, "drawable", cacontext.getPackageName());

        Log.i("ToolDialog","resID:"+resId);

        //适配android 8.0 桌面快捷新特性

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the launcher is asked to pin the shortcut; both paths launch
            // SearchDetailActivity with extras url and from=0.
            ShortcutManager shortcutManager = (ShortcutManager) cacontext.getSystemService(Context.SHORTCUT_SERVICE);
            Intent target = new Intent(Intent.ACTION_MAIN);
            target.setClass(cacontext,SearchDetailActivity.class);
            target.addCategory(Intent.CATEGORY_LAUNCHER);
            target.putExtra("url",caurl);
            target.putExtra("from",0);
            // The decoded URL is the shortcut id, so requests for the same URL share one id.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(cacontext, caurl)
                    .setIcon(Icon.createWithResource(cacontext, resId))
                    .setShortLabel(cadescription)
                    .setIntent(target)
                    .build();
            shortcutManager.requestPinShortcut(shortcutInfo, null);
        } else {
            // Older launchers get the install-shortcut broadcast with duplicate set to false.
            Intent shortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortCut.putExtra("duplicate", false);
            //快捷方式名称
            shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, cadescription);
            shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(cacontext, resId));
            Intent target = new Intent(Intent.ACTION_MAIN);
            target.setClass(cacontext,SearchDetailActivity.class);
            target.addCategory(Intent.CATEGORY_LAUNCHER);
            target.putExtra("url",caurl);
            target.putExtra("from",0);
            shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
            cacontext.sendBroadcast(shortCut);
        }


    }

    /**
     * Dims the dialog window to 0.4 and shows a full-screen loading popup; its key listener
     * consumes the back key on the loading layout.
     */
    private void showPopu() {

        //设置页面透明度
        backgroundAlpha(0.4f);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popupwindow_screenshot, new LinearLayout(mContext));
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        final RelativeLayout rl_loading = (RelativeLayout) contentView.findViewById(R.id.load_layout);
        popWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);


        //开关过渡动画
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        //需要设置一下此参数，页面才能被触摸
        popWindow.setTouchable(true);

        //不获取焦点
        popWindow.setFocusable(false);

        //拦截返回键
        rl_loading.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
                    return true;
                }
                return false;
            }
        });
        popWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of the dialog's own window; 1f restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 订阅数据源回调接口数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(List<ToolBean> mListData) {
        // Every sticky ArrayList reaches a List subscriber: take only the tool list.
        if (!mListData.isEmpty() && !(((List<?>) mListData).get(0) instanceof ToolBean)) return;
        // An empty list passes the filter and empties the grid.
        this.mListData.clear();
        this.mListData.addAll(mListData);
        // Null when the list arrives during registration in onCreate.
        if (toolDialogAdapter != null) {
            toolDialogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按back后dialog消失
     */
    @Override
    public void onBackPressed ( ) {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Window is screen width wide and screen height minus status bar tall: a 2340 px screen
        // with an 80 px bar gives 2260 px.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = DisplayUtils.screenHeight(getContext());
        layoutParams.height = layoutParams.height - StatusBarUtils.getStatusBarHeight((Activity)mContext);
        layoutParams.width = DisplayUtils.screenWidth(getContext());
        getWindow().setWindowAnimations(R.style.menu_dialog_animation);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 释放
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void setCanRefresh(boolean isCanRefresh) {
        this.mCanRefresh = isCanRefresh;
    }

    //成功的提示
    Handler toastHandler = new Handler();
    /**
     * toastHandler uses the looper of the thread that built the dialog; this runnable restores
     * alpha and closes the overlay after a successful save.
     */
    Runnable toastRunnable = new Runnable() {

        @Override
        public void run() {
            popWindow.dismiss();
            backgroundAlpha(1f);
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Repeats tasks on one Handler: each caller task gets one wrapper that runs the task and posts
     * itself again, and endPolling removes that wrapper.
     */
    public class PollingUtil {

        private Handler mHanlder;
        /**
         * Keyed by the caller's Runnable object, not by an equal copy.
         */
        private Map<Runnable, Runnable> mTaskMap = new HashMap<>();

        public PollingUtil(Handler mHanlder) {
            this.mHanlder = mHanlder;
        }

        public void startPolling(Runnable task, long delayMillis) {
            startPolling(task, delayMillis, false);
        }

        /**
         * With doTaskNow the task runs synchronously before the first wait.
         */
        public void startPolling(Runnable task, long delayMillis, final boolean doTaskNow) {
            if (doTaskNow) {
                task.run();
            }
            // The wrapper is made once per task and keeps this first delay; later calls with
            // another delay change only the first wait.
            if (mTaskMap.get(task) == null) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                        post(task, delayMillis);
                    }
                };
                mTaskMap.put(task, r);
            }

            post(task, delayMillis);
        }

        public void endPolling(Runnable task) {
            // Cancels only the pending run; the map entry stays, so a later start reuses the
            // wrapper. Unknown tasks are ignored.
            if (mTaskMap.containsKey(task)) {
                mHanlder.removeCallbacks(mTaskMap.get(task));
            }
        }

        private void post(Runnable task, long delayMillis) {
            Runnable r = mTaskMap.get(task);
            // Removing first keeps at most one pending wrapper per task.
            mHanlder.removeCallbacks(r);
            mHanlder.postDelayed(r, delayMillis);
        }
    }

}

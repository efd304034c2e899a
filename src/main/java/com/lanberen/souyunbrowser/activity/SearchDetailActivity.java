/*
 * Runs an in-app browser page: it loads the URL from the launching intent into a WebView,
 * configures that WebView, and injects scripts that send the page HTML and image URLs back through
 * JavaScript bridges. File downloads reported by the WebView enter through onDownloadStart and go
 * to downloadByInfo, which builds a FileDownloadBean with a deduplicated name and a save path. It
 * then either asks the user in a dimmed bottom popup or queues the file straight into
 * DownloadManager. Separately, shouldInterceptRequest puts every request with an m3u8 extension
 * into detectedTaskUrlQueue; that queue and foundVideoInfoMap are handed to a VideoSniffer created
 * in onStart, and NewVideoItemDetectedEvent refreshes the list adapter and badge built on the same
 * map. The queue and map are shared between the WebView's request thread, the sniffer and the UI
 * thread, and onStart/onStop must pair EventBus registration with starting and stopping the
 * sniffer.
 */
package com.lanberen.souyunbrowser.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import browser.VideoSniffer;
import browser.entity.DetectedVideoInfo;
import browser.entity.VideoInfo;
import browser.event.AddNewDownloadTaskEvent;
import browser.event.NewVideoItemDetectedEvent;
import browser.event.RefreshGoBackButtonStateEvent;
import browser.event.WebViewProgressUpdateEvent;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.orhanobut.logger.Logger;
import com.lanberen.souyunbrowser.PreferenceWrapper;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseActivity;
import com.lanberen.souyunbrowser.adapter.ToolVideoDownloadAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.dilaog.AllPhotoDialog;
import com.lanberen.souyunbrowser.dilaog.MenuDialog;
import com.lanberen.souyunbrowser.dilaog.SearchTopDialog;
import com.lanberen.souyunbrowser.dilaog.ToolDialog;
import com.lanberen.souyunbrowser.http.MD5;
import com.lanberen.souyunbrowser.http.base.MJavascriptInterface;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.manager.MultiWindowsManager;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.Base64;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.utils.CommonHelper;
import com.lanberen.souyunbrowser.utils.DownloadUrlInfo;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.utils.SizeUtil;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.utils.WebViewImageUtils;
import com.lanberen.souyunbrowser.view.BadgeView;
import com.lanberen.souyunbrowser.view.ItemLongClickedPopWindow;
import com.lanberen.souyunbrowser.view.SearchDetailBottomView;
import com.lanberen.souyunbrowser.view.TouchEventRunnable;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.IDownloadProgress;
import com.lanberen.souyunbrowser.web_download_manager.MIMEUtils;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 搜索详情
 */
public class SearchDetailActivity extends BaseActivity implements DownloadListener, MultiWindowsManager.OnWindowsChangeListener, MenuDialog.GetEdtTextInterFace,SearchTopDialog.GetEdtTextInterFace ,IDownloadProgress {

    private static final String IPHONE_UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1";

    static final String TAG = SearchDetailActivity.class.getSimpleName();

    /**
     * 标题栏文字
     */
    TextView mTitleText;
    /**
     * 标题栏图标
     */
    ImageView mIconImage;

    /**
     * Shows the entries of foundVideoInfoMap; its adapter is attached in xWalkViewInit, which
     * onStart runs once, so the list stays empty until the activity has started.
     */
    ListView newItemListView;
    NewItemAdapter newItemAdapter;


    /**
     * Long-press handler for the WebView that builds a fresh popup on every press, with its width
     * and height given in dp and converted to pixels. Unknown and image hits open the popup at the
     * last touch point, shifted down by the search title height. Edit fields return false so the
     * WebView's own handling continues. Other hit types, such as plain links, open no popup but
     * still wire the buttons and consume the press.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();

            itemLongClickedPopWindow = new ItemLongClickedPopWindow(SearchDetailActivity.this, 5, SizeUtil.dp2px(SearchDetailActivity.this, 120), SizeUtil.dp2px(SearchDetailActivity.this, 173));

            final int type = hitTestResult.getType();
            if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                itemLongClickedPopWindow.showAtLocation(mWebView, Gravity.LEFT | Gravity.TOP, downX, downY + mSearchTitleView.getHeight());
            }
            if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                return false;
            }
            if (type == WebView.HitTestResult.IMAGE_TYPE) {

                // For image hits the extra is the image URL; it is kept in saveImgUrl so the save
                // and view buttons can use it after the popup closes.
                saveImgUrl = hitTestResult.getExtra();
                itemLongClickedPopWindow.showAtLocation(mWebView, Gravity.LEFT | Gravity.TOP, downX, downY + mSearchTitleView.getHeight());
            } else if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                saveImgUrl = hitTestResult.getExtra();
                itemLongClickedPopWindow.showAtLocation(mWebView, Gravity.LEFT | Gravity.TOP, downX, downY + mSearchTitleView.getHeight());

            }

            // After 100 ms the long-press listener is detached, so the simulated tap (25 dp below
            // the press point) cannot open this popup again. After another 2500 ms the same
            // listener object is put back. Both delayed steps check mWebView for null, because
            // onDestroy may clear it while they wait.
            itemLongClickedPopWindow.getView(R.id.copy_character).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemLongClickedPopWindow.dismiss();
                    //模拟点击屏幕来复制文字,期间暂时移除长按监听
                    mWebView.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null) {
                                mWebView.setOnLongClickListener(null);
                            }
                            new Thread(new TouchEventRunnable(downX, downY + mSearchTitleView.getHeight() + SizeUtil.dp2px(SearchDetailActivity.this,25), true)).start();
                            mWebView.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mWebView != null) {
                                        mWebView.setOnLongClickListener(onLongClickListener);
                                    }
                                }
                            }, 2500);
                        }
                    }, 100);
                }
            });

            itemLongClickedPopWindow.getView(R.id.save_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemLongClickedPopWindow.dismiss();
                    savePhotoToLocal();
                }
            });

            // Opens saveImgUrl in the WebView for any hit type other than unknown, which includes
            // a value left over from an earlier image press; only unknown hits get the hint toast.
            itemLongClickedPopWindow.getView(R.id.look_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                        //加载大图片
                        mWebView.loadUrl(saveImgUrl);
                    } else {
                        Toast.makeText(SearchDetailActivity.this, "长按您想看的图片，进行查看", Toast.LENGTH_SHORT).show();
                    }
                    itemLongClickedPopWindow.dismiss();

                }
            });

            // Unlike the other buttons this one does not dismiss the popup itself; show_all_imgs
            // dismisses it on its own paths.
            itemLongClickedPopWindow.getView(R.id.look_all_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    show_all_imgs();
                }
            });

            // Returning true consumes the long press, so the WebView does not also run its default
            // long-press behaviour for these hit types.
            return true;
        }
    };

    public WebView getmWebView() {
        return mWebView;
    }

    /**
     * WebView download callback. When the page supplies a MIME type it is used directly; otherwise
     * DownloadUrlInfo runs asynchronously to work out the type and length of the URL and then
     * calls downloadByInfo. Both paths pass true, so the user always confirms in a popup. The user
     * agent and content disposition are ignored.
     */
    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimeType, final long contentLength) {
        if (!TextUtils.isEmpty(mimeType)) {
            downloadByInfo(url, mimeType, contentLength, true);
        } else {
            new DownloadUrlInfo(new DownloadUrlInfo.OnCallBack() {

                String thisUrl = url;

                @Override
                public void callBack(String mimeType, long contentLength) {
                    downloadByInfo(thisUrl, mimeType, contentLength,true);

                }
            }).execute(url);
        }
    }

    /**
     * Builds the download record and either prompts or queues it. The MIME type is forced from URL
     * substrings: any URL containing .mp4 becomes video/mp4, and one containing .m3u8 becomes the
     * HLS type with endPos 0 in place of the content length. The m3u8 check runs second, so it
     * wins when a URL contains both. The file type falls back to the URL when the MIME type maps
     * to none.
     */
    final void downloadByInfo(final String url, String mimeType, final long contentLength, Boolean showPOP) {//显示下载提示框或者直接下载

        String ending = "";
        if (url.indexOf(".mp4") > -1) {
            mimeType = "video/mp4";
        }

        final FileDownloadBean fileDownloadBean = new FileDownloadBean();
        if (url.indexOf(".m3u8") > -1) {
            fileDownloadBean.endPos = 0;
            mimeType = "application/vnd.apple.mpegURL";
        }else{
            fileDownloadBean.endPos = contentLength;
        }
        fileDownloadBean.mime = mimeType;
        fileDownloadBean.iconRes = MIMEUtils.getIconResByMime(mimeType);
        fileDownloadBean.downloadUrl = url;
        String fileType = MIMEUtils.getFileType(mimeType);
        fileDownloadBean.fileType = TextUtils.isEmpty(fileType) ? MIMEUtils.getFileTypeByUrl(url) : fileType;
        fileDownloadBean.fileName =  MIMEUtils.getFileNameByUrl(url);
        // The key hashes the URL together with the current time, so two downloads of the same URL
        // still get different keys.
        fileDownloadBean.uniqSign = MD5.encodeByMD5(fileDownloadBean.downloadUrl + System.currentTimeMillis());

        // Previous downloads of the same URL add a count suffix to the name. With two earlier
        // records, a name such as a.apk becomes a.apk(2) before the name-based check in
        // nameNoRepeat runs.
        List<FileLocalBean> nameList = DBTool.queryDownloadApkInfoByUrl(url);
        if (nameList != null && nameList.size() > 0)
            fileDownloadBean.fileName = fileDownloadBean.fileName + "(" + nameList.size() + ")";


        // The extension is whatever follows the last dot of the last path segment. For a URL
        // ending in /pkg/file.tar.gz the segment is file.tar.gz and the ending is gz. When the
        // segment has no dot, lastIndexOf gives -1, the substring starts at 0, and the ending is
        // the whole segment.
        String path = "";
        try {
            path = url.substring(url.lastIndexOf("/") + 1);
            String fileSuffixes = path.substring(path.lastIndexOf(".") + 1);
            ending = fileSuffixes;
        } catch (Exception e) {
            Log.e("TAG", "获取扩展名失败...");
        }

        fileDownloadBean.fileName = nameNoRepeat(fileDownloadBean.fileName);

        // The extension is appended only when the deduplicated name has no dot at all. Names that
        // already carry a count suffix after an extension, like a.apk(1), still contain a dot and
        // are left as they are.
        if (fileDownloadBean.fileName.indexOf(".") == -1) {
            fileDownloadBean.fileName = fileDownloadBean.fileName + "." + ending;
        }

        // Files are saved in a chaosu folder, either at the root of external storage when an SD
        // card is reported or under the public Downloads directory otherwise. The folder is
        // created on demand, and the result of mkdirs is not checked.
        if (CommonHelper.hasSdcard()) {
            File Path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"chaosu");
            if(!Path.exists()){
                Path.mkdirs();
            }
            fileDownloadBean.savePath = Path.getAbsolutePath().concat("/").concat(fileDownloadBean.fileName);
            System.out.println("当前是SD卡：" + fileDownloadBean.savePath);
        } else {
            File Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),"chaosu");
            if(!Path.exists()){
                Path.mkdirs();
            }
            fileDownloadBean.savePath = Path.getAbsolutePath().concat("/").concat(fileDownloadBean.fileName);
            System.out.println("当前不是SD卡：" + fileDownloadBean.savePath);
        }
        Log.e(TAG, "监听到了下载 = " + url+
                "  fileType= " + MIMEUtils.getFileType(mimeType)
                + "   mimetype = " + mimeType
                + "  contentLength = " + contentLength
                + "  fileName= " + fileDownloadBean.fileName
        );
        Log.e(TAG, "下载的文件：：" + fileDownloadBean.savePath);
        // Appends the MIME-derived extension when the path does not already end with it. With type
        // mp4, .../clip becomes .../clip.mp4, while .../clip.mp4 is left unchanged.
        if (!TextUtils.isEmpty(MIMEUtils.getFileType(mimeType)) && !fileDownloadBean.savePath.endsWith("." + MIMEUtils.getFileType(mimeType))) {
            fileDownloadBean.savePath = fileDownloadBean.savePath + "." + MIMEUtils.getFileType(mimeType);
        }

        // showPOP false is used by the installer flow, which queues the file at once with only a
        // toast.
        if(showPOP){
            showPopup(path, fileDownloadBean);//显示下载提示框
        }else{
            DownloadManager.getInst().addDownloadTask(fileDownloadBean);
            ToastUtils.showShortToast(SearchDetailActivity.this, "正在下载..");
        }

        // The analytics event is recorded on every call, whether the file was queued or the user
        // was only asked.
        MobclickAgent.onEvent(SearchDetailActivity.this,"download",url);
    }

    /**
     * HLS download path. It writes a record with state 1, an end position of 0 and no save path
     * into the same DBTool store that the name checks query. It then starts a separate
     * VideoTaskItem in VideoDownloadManager for the same URL. The name comes from the page title;
     * a null title concatenates to null.m3u8.
     */
    private void downloadM3U8(String url) {


        FileLocalBean download = new FileLocalBean();
        download.setState(1);
        download.setMime(null);
        download.setSpeed(0);
        download.setCurrentPos(0);
        download.setSavePath(null);
        download.setDownloadUrl(url);

        download.setUniqSign(MD5.encodeByMD5(url + System.currentTimeMillis()));
        download.setIconRes(MIMEUtils.getIconResByMime("application/vnd.apple.mpegURL"));
        download.setNetState(0);

        download.setFileName(mWebView.getTitle() + ".m3u8");

        download.setFileType("browser");
        download.setEndPos(0);
        DBTool.addDownloadApkInfo(download);

        VideoTaskItem videoTaskItem = new VideoTaskItem(url);
        VideoDownloadManager.getInstance().startDownload(videoTaskItem);
    }

    /**
     * Bottom confirmation popup for a prepared download. cur_suffixes is the last URL path segment
     * from downloadByInfo, and only its first 50 characters are shown (an 80-character segment
     * shows characters 0 to 49). The activity window is dimmed to 0.4 before showing. Cancel,
     * confirm and any dismissal each restore it to 1, so back or outside dismissal cannot leave
     * the screen dim.
     */
    private void showPopup(String cur_suffixes, final FileDownloadBean fileDownloadBean) {//底部下载提示框

        System.out.println("fileDownloadBean:"+fileDownloadBean.toString());
        final View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.download_popup, new LinearLayout(SearchDetailActivity.this));
        TextView download_url = (TextView) popupView.findViewById(R.id.download_url); // 下载地址
        TextView cancel_text = (TextView) popupView.findViewById(R.id.cancel_text); // 取消
        TextView yes_download_btn = (TextView) popupView.findViewById(R.id.yes_download_btn); // 确定下载
        int len = cur_suffixes.length();
        String urlHead = cur_suffixes;
        if (len > 50) {
            urlHead = urlHead.substring(0, 50);
        }
        download_url.setText("您是否要下载" + urlHead + " ");
        final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        // Queues the exact bean built in downloadByInfo, including its save path and unique key,
        // only when the user confirms.
        yes_download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: 开始下载当前存储路径" + fileDownloadBean.savePath);
                DownloadManager.getInst().addDownloadTask(fileDownloadBean);
                ToastUtils.showShortToast(SearchDetailActivity.this, "开始下载...");
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        //弹出时调暗背景
        backgroundAlpha(0.4f);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }
    /**
     * Prompt for fetching a separate download-manager app from a fixed installer URL. On confirm,
     * DownloadUrlInfo resolves the installer's type and length and the callback decides: no cached
     * APK means download it; an APK that cannot be parsed is deleted and downloaded again; a
     * parsed APK is installed when the fixed package is missing, or when it is installed with a
     * lower version code under the same package name; otherwise it is downloaded again.
     */
    private void showPopup_download_idm() {//IDM下载器提示框

        final View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.download_popup_idm, new LinearLayout(SearchDetailActivity.this));
        TextView cancel_text = (TextView) popupView.findViewById(R.id.cancel_text33); // 取消
        TextView yes_download_btn = (TextView) popupView.findViewById(R.id.yes_download_btn33); // 确定下载

        final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        yes_download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SearchDetailActivity.this, "download_idm");

                new DownloadUrlInfo(new DownloadUrlInfo.OnCallBack() {
                    @Override
                    public void callBack(String mimeType2, long contentLength) {


                        try {

                            String apkPath1 = ClientUtil.getApkPath(SearchDetailActivity.this, "idmxzq_40003.apk");
                            final File mApkFile= new File(apkPath1);

                            if (mApkFile.exists()) {


                                PackageManager pm = getPackageManager();

                                final PackageInfo pkInfo;
                                // getPackageArchiveInfo returns null when the file is not a
                                // readable package, for example a partial download, and that null
                                // drives the delete-and-retry branch below.
                                pkInfo = pm.getPackageArchiveInfo(mApkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

                                if(pkInfo != null){
                                    //已下载

                                    //检测是否安装
                                    PackageInfo localPi = null;
                                    try {
                                        // getPackageInfo throws when the package is not installed;
                                        // the exception is swallowed so localPi stays null and the
                                        // install branch runs.
                                        localPi = pm.getPackageInfo("idm.internet.download.manager.plus", 0);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if(localPi!=null){
                                        if(pkInfo.versionCode>localPi.versionCode && pkInfo.packageName.equals(localPi.packageName)){
                                            //需要更新，立即安装
                                            ClientUtil.installApk(SearchDetailActivity.this,mApkFile.getAbsolutePath());
                                        }else{
                                            //已是最新版本，重新下载
                                            downloadByInfo("https://cdn.example/download/idmxzq_40003.apk", mimeType2, contentLength,false);
                                        }

                                    }else{
                                        //没安装，立即安装
                                        ClientUtil.installApk(SearchDetailActivity.this,mApkFile.getAbsolutePath());

                                    }

                                }else{
                                    //解析失败，删除文件，重新下载
                                    try {
                                        mApkFile.delete();
                                        downloadByInfo("https://cdn.example/download/idmxzq_40003.apk", mimeType2, contentLength,false);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            } else {
                                downloadByInfo("https://cdn.example/download/idmxzq_40003.apk", mimeType2, contentLength,false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).execute("https://cdn.example/download/idmxzq_40003.apk");


                // The toast and dismissal happen right away, before the asynchronous callback has
                // decided whether to install or download.
                ToastUtils.showShortToast(SearchDetailActivity.this, "开始下载...");
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        popWindow.setTouchable(true);
        // Any touch delivered to the popup restores full window alpha. Returning false lets the
        // touch continue to the popup's own views and outside-touch handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                backgroundAlpha(1f);
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });

        //弹出时调暗背景
        backgroundAlpha(0.4f);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dimming changes the alpha of the whole activity window rather than drawing a scrim: 1f is
     * fully opaque and 0.4f is the dimmed state used while popups are open.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Appends the number of stored records with the same name until no record matches. If a.apk
     * exists once it becomes a.apk(1); if a.apk(1) in turn exists twice it becomes a.apk(1)(2).
     * The loop ends only when a lookup returns null or an empty list.
     */
    private String nameNoRepeat(String mameNo) {
        List<FileLocalBean> nameStr = DBTool.queryDownloadApkInfoByName(mameNo);
        while (nameStr != null && nameStr.size() > 0) {
            mameNo = mameNo + "(" + nameStr.size() + ")";
            nameStr = DBTool.queryDownloadApkInfoByName(mameNo);
        }
        return mameNo;

    }

    private ImageView mRefreshImage;
    ProgressBar mProgressBar;
    /**
     * 搜索模式
     */
    private View mSearchModeView;
    /**
     * 搜索历史
     */
    private RecyclerView mHistoryView;
    public MenuDialog mMenuDialogMain;
    public SearchTopDialog mMenuDialogTop;

    public ToolDialog mMenuToolAll;

    /**
     * 搜索栏
     */
    private View mSearchTitleView;
    WebView mWebView;
    ImageView mdownload;
    SearchDetailBottomView mSearchDetailBottomView;

    /**
     * Custom back handling applies only while the WebView has history. If the page is mHomeUrl the
     * activity finishes; if it is the URL recorded at the previous back press, mHomeUrl is loaded
     * instead of stepping back again; otherwise the WebView goes back one step. Afterwards the
     * current URL is stored in mBackUrl. Without history, the key goes to the default handling and
     * onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            // Once back has been pressed, the refresh button finishes the activity instead of
            // reloading.
            mPressBack = true;
            if (!TextUtils.isEmpty(mHomeUrl) && mHomeUrl.equals(mWebView.getUrl())) {
                finish();
            } else if (!TextUtils.isEmpty(mBackUrl) && mBackUrl.equals(mWebView.getUrl())) {
                mWebView.loadUrl(mHomeUrl);
            } else {
                mWebView.goBack();
            }
            mBackUrl = mWebView.getUrl();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Intent extras: EXTRA_URL holds the page to load, and EXTRA_FROM holds one of the FROM_
     * values, defaulting to FROM_URL. Only FROM_NEWS changes the layout, by hiding the search
     * title bar.
     */
    public static final String EXTRA_URL = "url";
    public static final int FROM_WORDS = 0;
    /**
     * 从网址跳转过来的
     */
    public static final int FROM_URL = 1;
    /**
     * 从新闻资讯跳转过来的
     */
    public static final int FROM_NEWS = 2;
    public static final String EXTRA_FROM = "from";
    String mUrl;
    int mFrom;
    private String mHtml;

    /**
     * A new intent delivered to the running activity replaces mUrl and mFrom and loads the new URL
     * in the existing WebView, keeping its back history.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
            mFrom = intent.getIntExtra(EXTRA_FROM, FROM_URL);
            mWebView.loadUrl(mUrl);
            if (mSearchDetailBottomView != null) {
                mSearchDetailBottomView.resume();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_detail;
    }

    /**
     * Sets up the page in a fixed order: status bar, views and click handlers, dialogs bound to
     * the WebView, WebView settings and clients, the first load with the script injection, and
     * finally any deep link from the intent data.
     */
    @Override
    protected void initViews() {
        getState();

        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mFrom = getIntent().getIntExtra(EXTRA_FROM, FROM_URL);
        newItemListView = (ListView) findViewById(R.id.newItemListView);

        mWebView = (WebView) findViewById(R.id.activity_search_detail_webview);
        WebSettings webSettings1 = mWebView.getSettings();
        webSettings1.setJavaScriptEnabled(true);

        mdownload= (ImageView) findViewById(R.id.search_more_id_video_download4);
        mProgressBar = (ProgressBar) findViewById(R.id.activity_search_detail_progress);
        mTitleText = (TextView) findViewById(R.id.activity_search_detail_icon_title);
        mIconImage = (ImageView) findViewById(R.id.activity_search_detail_icon);
        mRefreshImage = (ImageView) findViewById(R.id.activity_search_detail_refresh);
        // mMenuToolAll is created further down in this method, but clicks can only arrive after
        // initViews returns, so it is set by then.
        findViewById(R.id.activity_search_detail_videodownload_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
                mMenuToolAll.show();
            }
        });
        mIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismissTool();
                onRefresh();
            }
        });
        mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismissTool();
                onEdit(mWebView.getUrl());
            }
        });
        mRefreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismissTool();
                // Before any back press this reloads the current page; after one, it closes the
                // activity.
                if(mPressBack){
                    finish();
                }else{
                    mWebView.reload();
                }
            }
        });

        mdownload.setOnClickListener(new SearchDetailActivity$13(this));

        //设置弹出窗口
        mMenuDialogTop = new SearchTopDialog(SearchDetailActivity.this,false,mWebView,true, new SearchDetailActivity$14(this));


        // Each dialog is shown and dismissed at once, so whatever its first show sets up happens
        // during setup and the dialog starts out hidden.
        mMenuDialogMain = new MenuDialog(SearchDetailActivity.this, false,mWebView,true);
        mMenuDialogMain.show();
        mMenuDialogMain.dismiss();


        if (mMenuToolAll == null){
            mMenuToolAll = new ToolDialog(SearchDetailActivity.this,"",false,mWebView,true);
        }


        mMenuToolAll.show();
        mMenuToolAll.dismiss();



        findViewById(R.id.search_more_id_video_download).setOnClickListener(new SearchDetailActivity$16(this));

        findViewById(R.id.activity_search_detail_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismissTool();

                mMenuDialogMain.show();
            }
        });





        findViewById(R.id.activity_search_detail_videodownload_close).setOnClickListener(new SearchDetailActivity$17(this));

        // The clear-all confirmation opens only when at least one video has been detected.
        findViewById(R.id.activity_search_detail_videodownload_title_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(foundVideoInfoMap.size()>0){
                    showTwo();
                }
            }
        });
        findViewById(R.id.qingkong_btn).setOnClickListener(new SearchDetailActivity$19(this));


        mSearchDetailBottomView = (SearchDetailBottomView) findViewById(R.id.activity_search_detail_bottom_content);
        mSearchModeView = findViewById(R.id.activity_search_detail_search_mode);
        mHistoryView = (RecyclerView) findViewById(R.id.activity_search_detail_history);
        mSearchTitleView = findViewById(R.id.activity_search_detail_words);
        fullVideo = (FrameLayout)findViewById(R.id.full_video);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        // webSettings is the same object as webSettings1, and later calls override earlier ones.
        // setSupportZoom(false) is replaced by setSupportZoom(true) two lines later, so zoom ends
        // up enabled with the on-screen controls hidden.
        WebSettings webSettings = mWebView.getSettings();


        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        // 给WebView添加一个支持JavaScript的类,java_obj是给这个类取得别名
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        // Two bridges are exposed to page scripts: java_obj receives the page HTML through
        // getSource, and imagelistener receives the image URL arrays sent by xiutan_images.
        mWebView.addJavascriptInterface(new MJavascriptInterface(SearchDetailActivity.this), "imagelistener");

        mWebView.setWebViewClient(new SearchDetailActivity$20(this) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                Log.i("url222222222222", url);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);

                view.loadUrl(
                        "javascript:function getSource(){"
                                + "window.java_obj.getSource("
                                + "document.getElementsByTagName('html')[0].innerHTML);"
                                + "}");
                view.loadUrl("javascript:getSource();");

                xiutan_images(SearchDetailActivity.this,view);


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    mTitleText.setText(new URL(view.getUrl()).getHost());
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {

                String url1 = request.getUrl().toString();

                String ext = VideoSniffer.getUrlFileExtension(url1);
                if (ext == null) {
                    return null;
                }
                Log.i("shouldInterceptRequest", ext);
                Log.i("shouldInterceptRequest", url1);
                if (ext.equals("m3u8")) {

                    DetectedVideoInfo detectedVideoInfo = new DetectedVideoInfo();
                    detectedVideoInfo.requestUrl = url1;

                    detectedVideoInfo.initialUrl = currentUrl;
                    try {
                        if (detectedVideoInfo.initialUrl != null && !detectedVideoInfo.initialUrl.startsWith("http")) {
                            detectedVideoInfo.initialUrl = "http://" + detectedVideoInfo.initialUrl;
                        }
                    } catch (Exception ignore) {
                    }
                    // A missing header map is replaced by an empty one, so readers of
                    // requestHeaders never receive null.
                    if (request.getRequestHeaders() == null) {
                        detectedVideoInfo.requestHeaders = new HashMap<>();
                    } else {
                        detectedVideoInfo.requestHeaders = request.getRequestHeaders();
                    }
                    // The queue has no capacity bound, so put does not block here in practice.
                    // Each detected playlist becomes one entry in the queue handed to the
                    // VideoSniffer.
                    synchronized (detectedTaskUrlQueue) {
                        try {
                            detectedTaskUrlQueue.put(detectedVideoInfo);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (detectedTaskUrlQueue.size() > 0) {
                        doDismiss();
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }



        });

        mWebView.setWebChromeClient(new SearchDetailActivity$21(this) {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (icon != null) {
                    mIconImage.setImageBitmap(icon);
                }
            }

            // The bar is shown while progress is below 100 and hidden at 100. It is only re-shown
            // when currently GONE, so repeated updates do not toggle its visibility.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                if (newProgress < 100 && mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setBlockNetworkImage(false);


        // Mixed-content mode exists from Lollipop on; always allowing it lets HTTPS pages load
        // HTTP sub-resources such as images and playlists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        webSettings.setDomStorageEnabled(true);

        // The no-image preference is applied after the defaults above, so when it is set, network
        // images are blocked and automatic image loading is turned off despite the earlier calls.
        PreferenceWrapper wrapper = new PreferenceWrapper();
        boolean no_img = wrapper.getBooleanValue("no_img_view", false);
        if (!no_img) {
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setBlockNetworkImage(true);
            webSettings.setLoadsImagesAutomatically(false);
            ToastUtils.showShortToast(SearchDetailActivity.this, "已开启无图模式");
        }

        // When the application value pc is 1, the page is requested with a desktop user agent and
        // overview mode is turned off, so sites serve their wide layout.
        String pc = GuKeApplication.get("pc");
        if("1".equals(pc)){
            ToastUtils.showShortToast(SearchDetailActivity.this, "已开启电脑版访问");
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);

            webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.75 speedbs Safari/537.36");
        }

        // Routes WebView downloads into onDownloadStart above; onDestroy removes this link before
        // the WebView is destroyed.
        mWebView.setDownloadListener(this);
        if (mWebView!=null){
            if (onLongClickListener != null) {
                mWebView.setOnLongClickListener(onLongClickListener);
            }
        }

        mWebView.loadUrl(mUrl);

        // The ad flag is inverted: with close_ad enabled the script variable is 0, otherwise 1.
        // The user id and token are filled in only when HttpUtil.isServerUrl accepts the starting
        // URL; for any other site both are empty strings. The script then appends a script element
        // that loads the remote search script into the page body.
        String SpeedBrowserCloseAD = wrapper.getBooleanValue("close_ad", false)?"0":"1";
        Log.i("eeeeeeeee", String.valueOf(GuKeApplication.getGlobalvariableUid()));

        boolean ownPage = HttpUtil.isServerUrl(mUrl);
        String JSFunction = "javascript:"+"var newscript = document.createElement('script');"+"var speedbrowser_close_ad="+"'"+SpeedBrowserCloseAD+"'"+";"+"var speedbrowseruid="+"'"+(ownPage?GuKeApplication.getGlobalvariableUid():"")+"'"+";"+"var speedbrowsertoken="+"'"+(ownPage?GuKeApplication.getGlobalvariableToken():"")+"'"+";"+"newscript.src="+"'"+"https://app.example/js/search.js"+"'"+";"+"document.body.appendChild(newscript);";
        mWebView.loadUrl(JSFunction);


        mWebView.setOnTouchListener(new SearchDetailActivity$22(this));

        mSearchDetailBottomView.setWebView(mWebView);
        // News entries hide the search title bar; the long-press popup offset still adds that
        // bar's height, which is 0 once it is GONE and laid out.
        if (mFrom == FROM_NEWS) {
            mSearchTitleView.setVisibility(View.GONE);
        } else {
            mSearchTitleView.setVisibility(View.VISIBLE);
        }
        mSearchModeView.setVisibility(View.VISIBLE);
        mHistoryView.setVisibility(View.GONE);
        // The listener registered here is removed in onDestroy; the two calls must stay paired, or
        // the manager keeps a reference to a finished activity.
        MultiWindowsManager.getInstance().addOnWindowsChangeListener(this);

        // Deep links in the intent data are handled only here at creation; onNewIntent reloads
        // mUrl but does not run this.
        getDataFromBrowser(getIntent());

    }

    /**
     * The download listener is cleared and loading stopped before destroy, and the field is then
     * set to null. Delayed runnables and callbacks check that null before touching the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setDownloadListener(null);
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        MultiWindowsManager.getInstance().removeOnWindowsChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSearchDetailBottomView != null) {
            mSearchDetailBottomView.resume();
        }
    }

    /**
     * Builds the sniffer around the same queue and map that shouldInterceptRequest and the adapter
     * use, with thread count and retry count taken from the app configuration. The adapter wraps
     * that same map, so showing new results needs only notifyDataSetChanged.
     */
    private void xWalkViewInit() {
        videoSniffer = new VideoSniffer(this, detectedTaskUrlQueue, foundVideoInfoMap,
                GuKeApplication.appConfig.videoSnifferThreadNum, GuKeApplication.appConfig.videoSnifferRetryCountOnFail);

        newItemAdapter = new NewItemAdapter(this, foundVideoInfoMap);
        newItemListView.setAdapter(newItemAdapter);
    }

    BadgeView badgeView;

    /**
     * 收起菜单弹窗
     */
    void doDismiss() {
        if (mMenuDialogTop != null && mMenuDialogTop.isShowing()) {
            mMenuDialogTop.dismiss();
        }
        if (mMenuDialogMain != null && mMenuDialogMain.isShowing()) {
            mMenuDialogMain.dismiss();
        }
    }

    /**
     * 收起工具弹窗
     */
    void doDismissTool() {
        if (mMenuToolAll != null && mMenuToolAll.isShowing()) {
            mMenuToolAll.dismiss();
        }
    }

    void onRefresh() {
        new SearchDetailActivity$12(this).onClick(mIconImage);
    }

    /**
     * Opens the search screen with an empty keyword and the current page URL, so the user can edit
     * the address.
     */
    void onEdit(String url) {
        ActivityUtils.startSearchActivity(this, "", url);
    }

   /**
    * Last touch coordinates relative to the WebView. The long-press popup and the simulated copy
    * tap are positioned from them.
    */
   int downX;

    int downY;

    /**
     * Status bar colour depends on night mode: day mode uses white with the light-status-bar flag
     * for dark icons, and night mode uses the theme background without that flag. Both branches
     * let content extend under the status bar. Nothing changes below API 21, where
     * setStatusBarColor does not exist.
     */
    private void getState() {

        if (!GuKeApplication.getNightMode("night")) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                // 取消半透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 由系统负责绘制状态栏背景，颜色取自statusBarColor
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.white));
                // 浅色状态栏，内容延伸到状态栏下方
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_bg_color));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }


    /**
     * Asks before clearing every detected video. Confirming empties the shared map and refreshes
     * the adapter, which rebuilds its key snapshot. Button colours are set after show because
     * AlertDialog.getButton returns null until the dialog has been shown.
     */
    final void showTwo() {
        AlertDialog AlertDialog = new AlertDialog.Builder(SearchDetailActivity.this)
                .setTitle("确认清空所有？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                foundVideoInfoMap.clear();
                                newItemAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(SearchDetailActivity.this, "取消按钮", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }).create();
        AlertDialog.show();

        Button nbutton = AlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.parseColor("#000000"));
        nbutton.setTextSize(16);
        Button pbutton = AlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#000000"));
        pbutton.setTextSize(16);
    }


    /**
     * List adapter over the detected-video map. It keeps a snapshot array of the map's keys in
     * sorted key order, and positions index into that array, so any change to the map shows up
     * only after notifyDataSetChanged or notifyDataSetInvalidated rebuilds the snapshot.
     */
    public class NewItemAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private SortedMap<String, VideoInfo> foundVideoInfoMap;

        private String[] foundVideoInfoMapKeyArray;

        public NewItemAdapter(Context context, SortedMap<String, VideoInfo> map) {
            mInflater = LayoutInflater.from(context);
            foundVideoInfoMap = map;

            prepareData();


        }

        @Override
        public void notifyDataSetChanged() {
            prepareData();
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetInvalidated() {
            prepareData();
            super.notifyDataSetInvalidated();
        }

        /**
         * toArray on a synchronized map's key view holds the map's lock, so the snapshot is taken
         * in one consistent step even while other threads add entries.
         */
        private void prepareData() {
            Set<String> keySet = foundVideoInfoMap.keySet();
            foundVideoInfoMapKeyArray = keySet.toArray(new String[keySet.size()]);

        }

        @Override
        public int getCount() {
            return foundVideoInfoMapKeyArray.length;
        }

        @Override
        public Object getItem(int position) {
            return foundVideoInfoMapKeyArray[position];
        }

        /**
         * Ids are the key's hash code truncated into a long, so two different URLs can share an
         * id.
         */
        @Override
        public long getItemId(int position) {
            String key = foundVideoInfoMapKeyArray[position];
            long itemId = key.hashCode();
            return itemId;
        }

        /**
         * Rows are recycled through ViewHolder tags. Each bind looks up the VideoInfo for the
         * snapshot key and attaches new click handlers that capture that item, so a recycled row
         * never acts on its previous video.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tool_videodownload_list, null);
                holder.itemNewItemTitle = (TextView) convertView.findViewById(R.id.video_url);

                holder.itemNewItemDownloadImageView = (TextView) convertView.findViewById(R.id.video_download_btn);
                holder.itemNewItemPlayImageView = (TextView) convertView.findViewById(R.id.video_open_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String key = foundVideoInfoMapKeyArray[position];
            final VideoInfo videoInfo = foundVideoInfoMap.get(key);
            videoInfo.getVideoFormat();
            holder.itemNewItemTitle.setText(videoInfo.getUrl());

            holder.itemNewItemDownloadImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String s = "download://" + videoInfo.getUrl();
                    Log.i(TAG, s);
                    mWebView.loadUrl("javascript:window.location=\"" + s + "\";");


                }
            });

            holder.itemNewItemPlayImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playing opens the video URL in a new instance of this activity, started for
                    // a result with request code 0.
                    String videoUrl = videoInfo.getUrl();
                    ActivityUtils.startSearchDetailActivityForResult(SearchDetailActivity.this, videoUrl, 0);

                }
            });


            return convertView;
        }
    }

    private static class ViewHolder {
        TextView itemNewItemDownloadImageView;
        TextView itemNewItemPlayImageView;
        TextView itemNewItemTitle;
    }
    private Object badgeTargetView;
    FrameLayout fullVideo;
    ProgressBar progressBar;
    View customView = null;
    /**
     * Hls视频嗅探器是否所有功能可用
     */
    private boolean initReady = false;

    /**
     * Unbounded queue of detected m3u8 requests. shouldInterceptRequest adds to it from the
     * WebView's request thread, and the same instance is handed to the VideoSniffer.
     */
    LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<DetectedVideoInfo>();
    /**
     * Sorted by URL key and wrapped in a synchronized view, so single calls from different threads
     * lock the same mutex. The adapter and the badge count both read it.
     */
    SortedMap<String, VideoInfo> foundVideoInfoMap = Collections.synchronizedSortedMap(new TreeMap<String, VideoInfo>());

    String currentTitle = "";
    String currentUrl = "";
    /**
     * 视频嗅探器
     */
    private VideoSniffer videoSniffer = null;

    private List<Map<String, Object>> VideoDwonloadList;
    private ToolVideoDownloadAdapter videoDwonloadListAdapter;

    /**
     * Attaches a red badge showing wz to the download icon at its top-right corner. Sizes are
     * given in dp through the true flags, and the badge hides itself when the drag listener
     * reports state 5.
     */
    private void badgeview(int wz){
        badgeTargetView = findViewById(R.id.search_more_id_video_download4);
        QBadgeView qBadgeView = new QBadgeView(this);
        qBadgeView.setBadgeBackgroundColor(Color.RED);
        qBadgeView.bindTarget((View) badgeTargetView);
        qBadgeView.setBadgeNumber(wz);
        qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        qBadgeView.setGravityOffset(1, true);
        qBadgeView.setBadgeTextSize(8, true);
        qBadgeView.setBadgePadding(5, true);

        qBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                if (5 == dragState) {
                   badge.hide(true);
                }
            }
        });

    }


    /**
     * Set by the long-press handler for image hits and read later by the view and save actions; it
     * starts as an empty string.
     */
    private String saveImgUrl = "";


    /**
     * Confirmation popup for an HLS stream, with the same dim-and-restore handling as showPopup.
     * Confirming goes through downloadM3U8 rather than DownloadManager.
     */
    final void showPopupM3u8(final String m3u8Url){


        final View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.download_popup, new LinearLayout(SearchDetailActivity.this));
        TextView download_url = (TextView) popupView.findViewById(R.id.download_url); // 下载地址
        TextView cancel_text = (TextView) popupView.findViewById(R.id.cancel_text); // 取消
        TextView yes_download_btn = (TextView) popupView.findViewById(R.id.yes_download_btn); // 确定下载
        Log.i("download_23333",m3u8Url);
        download_url.setText("您是否要下载 " + m3u8Url + " ");
        final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        yes_download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadM3U8(m3u8Url);
                ToastUtils.showShortToast(SearchDetailActivity.this, "开始下载...");
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                backgroundAlpha(1f);
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //弹出时调暗背景
        backgroundAlpha(0.4f);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Background loader that fetches each URL with the Apache client and keeps only the bodies of
     * responses with status 200; failures are printed and skipped. The first kept body is decoded
     * and saved. With URLs a and b, where a returns 404 and b returns 200, the saved image is b.
     */
    class myTask extends AsyncTask<String, Integer, List<byte[]>> {
        // 在后台加载数据
        @Override
        protected List<byte[]> doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            List<byte[]> datas = new ArrayList<byte[]>();
            for (int i = 0; i < params.length; i++) {
                HttpGet httpGet = new HttpGet(params[i]);

                HttpResponse response;
                try {
                    response = httpClient.execute(httpGet);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        datas.add(EntityUtils.toByteArray(response.getEntity()));
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return datas;
        }

        @Override
        protected void onPostExecute(List<byte[]> result) {

            if (result != null && !result.isEmpty()) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(result.get(0), 0,
                        result.get(0).length);

                FileUtils.savePhoto(GuKeApplication.getContext(), bitmap, new FileUtils.SaveResultCallback() {
                    @Override
                    public void onSavedSuccess() {
                        Log.d("onPostExecute", "保存成功");
                    }

                    @Override
                    public void onSavedFailed() {
                        Log.d("onPostExecute", "保存失败");
                    }
                });
            } else {
                // An empty result, where every URL failed or returned a status other than 200,
                // only shows a network error toast.
                Toast.makeText(SearchDetailActivity.this, "网络错误！！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Saves the image from the last long press. URLs containing .gif are saved as GIFs; data:image
     * URIs are decoded from the Base64 text after the first comma; any other URL is fetched as a
     * bitmap and then saved. Save callbacks post their toasts with runOnUiThread, so they may be
     * called from any thread.
     */
    private void savePhotoToLocal() {

        MobclickAgent.onEvent(this, "search_save_img");

        if (saveImgUrl.contains(".gif")) {

            FileUtils.saveGif(saveImgUrl,this, new FileUtils.SaveResultCallback() {
                @Override
                public void onSavedSuccess() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSavedFailed() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else if (saveImgUrl.startsWith("data:image")) {

            // For a URI such as data:image/png;base64,XYZ the substring after the first comma,
            // XYZ, is decoded; BitmapFactory returns null when the bytes are not an image.
            String base64 = saveImgUrl.substring(saveImgUrl.indexOf(",")+1);
            Log.i(TAG,"保存图片时候的base64: "+base64);
            byte[] decode = Base64.decode(base64);
            Bitmap b_m_o = BitmapFactory.decodeByteArray(decode,0,decode.length);
            FileUtils.savePhoto(SearchDetailActivity.this, b_m_o, new FileUtils.SaveResultCallback() {
                @Override
                public void onSavedSuccess() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                @Override
                public void onSavedFailed() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            FileUtils.returnBitMap(saveImgUrl, new FileUtils.SavePhotoCallback() {
                @Override
                public void onSavedSuccess(Bitmap bitmap) {
                    // A null bitmap ends the save without any toast.
                    if(bitmap==null){
                        return;
                    }
                    FileUtils.savePhoto(SearchDetailActivity.this, bitmap, new FileUtils.SaveResultCallback() {
                        @Override
                        public void onSavedSuccess() {
                            SearchDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSavedFailed() {
                            SearchDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onSavedFailed() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            Log.i(TAG+"_onSavedFailed","图片保存失败");
                            Log.i(TAG+"_onSavedFailed",saveImgUrl);
                        }
                    });
                }
            });
        }
    }

    private ItemLongClickedPopWindow itemLongClickedPopWindow;

    /**
     * Blocking download of one image; it must not run on the main thread, where Android rejects
     * network access. The read timeout is 2000 ms and no connect timeout is set. Only status 200
     * bodies are read, in 8192-byte chunks, and decoded. Any other status, an exception or
     * undecodable bytes give null. Both streams are closed in finally.
     */
    public Bitmap getBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn;
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        try {
            imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(2000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byte[] byteArray = bos.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
            }
        } catch (Exception e) {
            bitmap = null;
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (null != bos) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Blocking OkHttp variant that decodes the response body stream directly. It does not check
     * the status code, so an error page decodes to null, and network failures also give null.
     */
    private Bitmap getPic(String url) {
        Request mRequest = new Request.Builder().url(url).build();
        Bitmap bitmap = null;
        try {
            Response response = new OkHttpClient().newCall(mRequest).execute();
            InputStream inputStream = response.body().byteStream();
            //format InputStream to Bitmap
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 根据图片的url路径获得Bitmap对象

    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Public form of the save routine that takes the image URL as an argument; the parameter hides
     * the saveImgUrl field. The routing and toasts are the same as in the no-argument form.
     */
    public void savePhotoToLocal(final String saveImgUrl) {

        Logger.d("saveImgUrl:"+saveImgUrl);
        MobclickAgent.onEvent(SearchDetailActivity.this, "search_save_img");

        if (saveImgUrl.contains(".gif")) {
            FileUtils.saveGif(saveImgUrl,this, new FileUtils.SaveResultCallback() {
                @Override
                public void onSavedSuccess() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSavedFailed() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }else if (saveImgUrl.startsWith("data:image")) {

            String base64 = saveImgUrl.substring(saveImgUrl.indexOf(",")+1);
            Log.i(TAG,"保存图片时候的base64: "+base64);
            byte[] decode = Base64.decode(base64);
            Bitmap b_m_o = BitmapFactory.decodeByteArray(decode,0,decode.length);
            FileUtils.savePhoto(SearchDetailActivity.this, b_m_o, new FileUtils.SaveResultCallback() {
                @Override
                public void onSavedSuccess() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                @Override
                public void onSavedFailed() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            FileUtils.returnBitMap(saveImgUrl, new FileUtils.SavePhotoCallback() {
                @Override
                public void onSavedSuccess(Bitmap bitmap) {
                    if(bitmap==null){
                        return;
                    }
                    FileUtils.savePhoto(SearchDetailActivity.this, bitmap, new FileUtils.SaveResultCallback() {
                        @Override
                        public void onSavedSuccess() {
                            SearchDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSavedFailed() {
                            SearchDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onSavedFailed() {
                    SearchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            Log.i(TAG+"_onSavedFailed","图片保存失败");
                            Log.i(TAG+"_onSavedFailed",saveImgUrl);
                        }
                    });
                }
            });
        }
    }



    /**
     * Navigation state read by onKeyDown and the refresh button. mHomeUrl is the page that makes
     * back finish the activity, mBackUrl is the URL recorded at the last back press, and
     * mPressBack marks that back has been used.
     */
    String mHomeUrl = "";

    /**
     * mHasTouch is not read or written by any method shown in this class.
     */
    boolean mHasTouch = false;
    private String mBackUrl = "";
    boolean mPressBack = false;

    /**
     * Methods marked with JavascriptInterface are called on the WebView's JavaScript bridge thread
     * rather than the UI thread, so mHtml is written from that thread and read on the UI thread by
     * show_all_imgs.
     */
    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void videoUrl(String url){
            Log.i(TAG,"videourl1111"+url);
        }

        @JavascriptInterface
        public void getSource(String html) {
            mHtml = html;


        }
    }

    /**
     * Extracts image URLs from the HTML last sent by the page and shows them in AllPhotoDialog. A
     * parse exception, a null result or an empty array shows a no-images toast instead. The popup
     * is created when missing because this can be reached without a long press; the null-result
     * path returns without dismissing it.
     */
    public void show_all_imgs() {

        MobclickAgent.onEvent(this, "longclick_allimg");

        if (itemLongClickedPopWindow == null) {
            itemLongClickedPopWindow = new ItemLongClickedPopWindow(SearchDetailActivity.this, 5, SizeUtil.dp2px(SearchDetailActivity.this, 120), SizeUtil.dp2px(SearchDetailActivity.this, 173));
        }
        String[] urls;
        try {
            urls = WebViewImageUtils.returnImageUrlsFromHtml(mHtml);
        } catch (Exception el) {
            el.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchDetailActivity.this, "未匹配到合适的资源图片", Toast.LENGTH_SHORT).show();
                }
            });


            itemLongClickedPopWindow.dismiss();

            return;
        }

        if (urls == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchDetailActivity.this, "未匹配到合适的资源图片", Toast.LENGTH_SHORT).show();
                }
            });

            return;
        }else{
            if (urls.length < 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SearchDetailActivity.this, "未匹配到合适的资源图片", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                AllPhotoDialog dialog = new AllPhotoDialog(this, urls);
                dialog.show();
            }
        }

        itemLongClickedPopWindow.dismiss();
    }




    private void getDataFromBrowser(Intent intent) {
        Uri uri = intent.getData();
        Log.d(TAG, "getDataFromBrowser: " + uri);
        if (uri != null) {
            try {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                String query = uri.getQuery();
                Log.e("data", "Scheme: " + scheme + "\n" + "host: " + host + "\n" + "path: " + path + "\n" + "query: " + query);
                String URL;
                if (scheme.equals("speedbs")) {
                    scheme = "http";
                }
                if (path == null) {
                    path = "";
                }
                if (query == null) {
                    URL = scheme + "://" + host + path;
                } else {
                    URL = scheme + "://" + host + path + "?" + query;
                }

                // Any exception in this block, for example from a Uri with no scheme, is caught
                // below, and the intent data is then ignored.
                if (URL.indexOf("aiid=") != -1) {
                    Pattern pattern = Pattern.compile("aiid=(\\d+)");
                    Matcher matcher = pattern.matcher(URL);
                    Integer info_id = 0;
                    if (matcher.find()) {
                        try {
                            info_id = Integer.parseInt(matcher.group(1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("info_id22222", info_id.toString());
                    if (info_id > 0) {
                        //链接ID
                        Intent intent1 = new Intent(SearchDetailActivity.this, HomeDrawDetailsActivity.class);
                        intent1.putExtra("info_id", info_id.toString());
                        startActivity(intent1);
                    }
                } else {
                    ActivityUtils.startSearchDetailActivityForResult(SearchDetailActivity.this, URL, 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called by MultiWindowsManager while this activity is registered; it refreshes the bottom
     * bar, which shows window state.
     */
    @Override
    public void onWindowsChange() {
        if (mSearchDetailBottomView != null) {
            mSearchDetailBottomView.resume();
        }
    }

    /**
     * The dialogs read the current page URL through this as their edit text; contains always
     * answers false.
     */
    @Override
    public String getEdtText() {
        return mWebView.getUrl();
    }

    @Override
    public boolean contains(String edt) {
        return false;
    }

    /**
     * Reached when onKeyDown did not consume back, meaning the WebView has no history; finish is
     * called again after the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Runs on the main thread when the sniffer reports a new video. The adapter snapshot is
     * rebuilt first, so getCount matches the map. The 17 dp badge is created once and shown on the
     * download icon only while that icon is visible; it is reattached when detached. With an empty
     * map the badge is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVideoItemDetectedEvent(NewVideoItemDetectedEvent newVideoItemDetectedEvent) {
        if (newItemAdapter != null) {
            newItemAdapter.notifyDataSetChanged();
            if (foundVideoInfoMap.size() > 0) {
                if (badgeView == null) {
                    badgeView = new BadgeView(this);
                    badgeView.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()));
                    badgeView.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()));
                    badgeView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics()));
                    badgeView.setBadgeCount(newItemAdapter.getCount());
                    badgeView.setVisibility(View.GONE);
                    if(mdownload.getVisibility()==View.VISIBLE){
                        badgeView.setTargetView(findViewById(R.id.search_more_id_video_download4));
                        badgeView.setVisibility(View.VISIBLE);
                    }else{
                        badgeView.setVisibility(View.GONE);
                    }
                } else if(mdownload.getVisibility()==View.VISIBLE){
                    if (badgeView.getParent() == null) {
                        badgeView.setTargetView(findViewById(R.id.search_more_id_video_download4));
                    }
                    badgeView.setBadgeCount(newItemAdapter.getCount());
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Runs on an EventBus background thread and only reads the event's video info; it starts no
     * download.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAddNewDownloadTaskEvent(AddNewDownloadTaskEvent addNewDownloadTaskEvent) {
        addNewDownloadTaskEvent.getVideoInfo();
    }

    /**
     * EventBus registration here is paired with unregistration in onStop, so events reach the
     * activity only while it is started. The sniffer and adapter are built on the first start
     * only, guarded by initReady, and the sniffer is restarted on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        if (!initReady) {
            xWalkViewInit();
            initReady = true;
        }
        VideoSniffer videoSniffer1 = videoSniffer;
        if (videoSniffer1 != null) {
            videoSniffer1.startSniffer();
        }
    }

    /**
     * Stops the sniffer before unregistering, and before the superclass, so no detection work
     * continues while the activity is stopped.
     */
    @Override
    protected void onStop() {
        VideoSniffer videoSniffer1 = videoSniffer;
        if (videoSniffer1 != null) {
            videoSniffer1.stopSniffer();
        }

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * The content area that the base activity uses as the parent for its loading view.
     */
    @Override
    protected ViewGroup getLoadingParentView() {
        return (ViewGroup) findViewById(R.id.activity_search_detail_content);
    }

    /**
     * Injects a script that gathers the src of every img element into an array and passes it to
     * imagelistener.getImage. The interface is then registered again under the same name, which
     * replaces the earlier object; a new registration becomes visible to page scripts only after
     * the next page load, so the call in the script uses the object registered earlier.
     */
    public void xiutan_images(Context context, WebView view) {

        mWebView.loadUrl("javascript:(function(){ "
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var array=new Array();  "
                + "for(var j=0;j<objs.length;j++){ "
                + "array[j]=objs[j].src; "
                + "}  "
                + "window.imagelistener.getImage(array);   "
                + "})()");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new MJavascriptInterface(SearchDetailActivity.this), "imagelistener");
        Log.i(TAG, "tool_xiutan_imgs.js 注入成功");
    }

    /**
     * The download progress callbacks have empty bodies, so this activity shows no download state
     * changes itself; download feedback here comes only from toasts.
     */
    @Override
    public void onDownloadDelete(FileLocalBean bean) {}

    @Override
    public void onDownloadEnd(FileLocalBean bean) {}

    @Override
    public void onDownloadFailed(FileLocalBean bean, String reason) {}

    @Override
    public void onDownloadPaused(FileLocalBean bean) {}

    @Override
    public void onDownloadProgress(FileLocalBean bean) {}

    @Override
    public void onDownloadStart(FileLocalBean bean) {}

    @Override
    public void onDownloadWait(FileLocalBean bean) {}

    @Override
    public void onInstall(String packageName) {}

    /**
     * Empty EventBus subscribers: they still receive their events while the activity is registered
     * between onStart and onStop, but do nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoBackButtonStateEvent(RefreshGoBackButtonStateEvent event) {}

    @Override
    public void onRemove(String packageName) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewProgressUpdateEvent(WebViewProgressUpdateEvent event) {}

    @Override
    public String setPagerName() {
        return "搜索详情";
    }

}

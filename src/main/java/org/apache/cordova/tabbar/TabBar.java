/*
 * Connects JavaScript calls from Cordova pages to native screens, stored settings and SDK pages.
 * execute matches the action string, reads arguments by position and, for most actions, posts its
 * work to the activity's UI thread. That work starts activities, shows or hides the main pager's
 * bottom bar, or stores login and weather data. The hide and show actions share webheight, so show
 * can restore only a height that an earlier hide recorded. For downLoad, DownloadUrlInfo yields a
 * MIME type and length, downloadByInfo builds a FileDownloadBean with a name no stored record
 * uses, and showPopup asks the user before passing it to DownloadManager.
 */
package org.apache.cordova.tabbar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.duoyou.task.openapi.DyAdApi;
import com.google.gson.Gson;
import com.iBookStar.views.YmConfig;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.CordovaLoginActivity;
import com.lanberen.souyunbrowser.activity.CordovaViewActivity;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.RewardVideoActivity;
import com.lanberen.souyunbrowser.activity.TaskActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.two.HomeTopBean;
import com.lanberen.souyunbrowser.fragment.home.UserFragment;
import com.lanberen.souyunbrowser.http.MD5;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.CommonHelper;
import com.lanberen.souyunbrowser.utils.DownloadUrlInfo;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.MIMEUtils;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBar extends CordovaPlugin {

    private static final String TAG = "TabBar";
    private TextView micTextView;
    /**
     * Frame height in pixels, recorded by hide just before it stretches the frame. show restores
     * it and returns early while it is still 0, so a show before any hide changes nothing.
     */
    private int webheight;
    /**
     * Both views are looked up again on each hide or show call; these fields only hold the latest
     * lookup.
     */
    public View mBottomView;
    public View mdd;
    /**
     * Shared across actions that open different preference files ("oaid_info", "Weather"). Each
     * action reassigns them before use, so never rely on what an earlier call left here.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    private Handler mHandlerThread = null;

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns it in pixels. If the
     * lookup finds nothing it returns 0, and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * Dispatches on the action name. An argument read outside a lambda that fails throws
     * JSONException out of execute. Reads inside the UI-thread lambdas of login, openNewsDetail
     * and openSearch are caught there and only logged. Only some branches answer the callback.
     */
    @Override
    public boolean execute(final String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {

        if ("isDarkMode".equals(action)) {

            // Answers with an integer: 1 in night mode, 0 otherwise.
            callbackContext.success(GuKeApplication.getNightMode("night")?1:0);

        } else if ("startLogin".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> {
                        Intent intent=new Intent(cordova.getActivity(), CordovaLoginActivity.class);
                        cordova.getActivity().startActivity(intent);
            });
            // Leaves the JavaScript callback pending and saves it in currentCallbackContext, so
            // other code can answer it later.
            sendNoResultPluginResult(callbackContext);
        }else if ("finishLogin".equals(action)) {
            Log.d("TabBar","finishLogin...");
            cordova.getActivity().runOnUiThread(() -> {
                // Closes only when hosted by the login activity; from any other activity this
                // action does nothing.
                if (cordova.getActivity() instanceof CordovaLoginActivity){
                    closePage();
                }
            });
        } else if ("getToken".equals(action)){
            try {
                // The value of getGlobalvariableUid is sent under "uid" and the value of
                // getGlobalvariableToken under "token". If either is empty the page gets an error.
                // An exception, such as a null reaching equals, is reported through error with its
                // message.
                String token = GuKeApplication.getGlobalvariableUid();
                String uid = GuKeApplication.getGlobalvariableToken();
                if(token.equals("")||uid.equals("")){
                    callbackContext.error("客户端未登入");
                }else{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", token);
                    jsonObject.put("token", uid);
                    callbackContext.success(jsonObject);
                }
            }catch (Exception e){
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }
        }else if ("startXianWanGame".equals(action)) {
            String gameId = args.getString(0);
            // OAID saved earlier under "oaid_info"; an empty string when none was stored.
            sharedPreferences = cordova.getActivity().getSharedPreferences("oaid_info" ,Context.MODE_PRIVATE);
            String  oaid = sharedPreferences.getString("oaid","");
            // The page config is built from the game id in the first argument, then the page is
            // opened on the calling thread. No result goes back to JavaScript.
            XWADPageConfig config = new XWADPageConfig.Builder(gameId)
                    .pageType(0)
                    .actionBarTitle("闲玩")
                    .actionBarTitleColor("#FFFFFF")
                    //设置顶部导航栏背景色
                    .actionBarBgColor("#33CCFF")
                    .msaOAID(oaid)
                    .build();
                    XWADPage.jumpToAD(config);
        }
        else if ("startDuoyouGame".equals(action)) {
            String gameId = args.getString(0);
            startDuoYouGame(gameId);
        } else if ("startFiction".equals(action)) {
            String  userId = args.getString(0);
            YmConfig.setOutUserId(userId);
            YmConfig.openReader();
        } else  if ("startPage".equals(action)) {
            String  url = args.getString(0);
            String  title = args.getString(1);
            // Both arguments are read on the calling thread, so a missing one throws before
            // anything is posted to the UI thread.
            cordova.getActivity().runOnUiThread(()->ActivityUtils.startCordovaViewActivity(cordova.getActivity(),url,title));
        }
        else  if ("startXcxPage".equals(action)) {
            String  xcxPackId = args.getString(0);
            String  xcxPathId = args.getString(1);
            cordova.getActivity().runOnUiThread(()->ActivityUtils.startCordovaViewXcxActivity(cordova.getActivity(),xcxPackId,xcxPathId));
        }
        else if ("feiMaRewardVideo".equals(action)) {
            // 不做处理
        }else if ("startFragmentGame".equals(action)) {
            String ulid  = args.getString(0);
            String token = args.getString(1) ;
            String gameId = args.getString(2);
            mgcSyncAccount(ulid,token);
        }else if ("getWeather".equals(action)) {
            String prov  = args.getString(0);
            String city = args.getString(1) ;
            Log.d("weatherdata","execute: getWeather");
            // The chosen province and city are saved before the request, so they stay stored even
            // if the request fails.
            sharedPreferences = cordova.getActivity().getSharedPreferences("Weather", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putString("prov",prov);
            editor.putString("city",city);
            editor.apply();

            Log.d("weatherdata","execute: saveSuccess");
            Log.d("weatherdata", "选择的: "+prov);
            Log.d("weatherdata", "选择的: "+city);
            // The request carries the province, the city and a fixed adsVersion of "1".
            Map<String, Object> param = new HashMap<>();
            param.put("prov",prov);
            param.put("city",city);
            param.put("adsVersion","1");
            HttpUtil.getInstance().homeTopInfoMation(param, new ResponseCallBack() {
                @Override
                public void onSuccess(String str) {
                    // Parses the reply into HomeTopBean and stores weather, city and temp under
                    // "Weather". The server's city overwrites the one saved above. A reply without
                    // data or weather throws here, inside the callback, not in execute.
                    Gson gson = new Gson();
                    HomeTopBean homeTopBean = gson .fromJson(str, HomeTopBean.class);

                    HomeTopBean.DataBean.WeatherBean weatherBean = homeTopBean.getData().getWeather();
                    sharedPreferences = cordova.getActivity().getSharedPreferences("Weather", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("weather",weatherBean.getWeather());
                    editor.putString("city",weatherBean.getCity());
                    editor.putString("temp",weatherBean.getTemp());
                    editor.apply();
                    Log.d("weatherdata","获得的数据："+weatherBean.getWeather()+weatherBean.getCity()+weatherBean.getTemp());
                }
                @Override
                public void onFailure(String error) {
                    // A failure is only logged; the page receives no result for getWeather in
                    // either case.
                    Log.d(TAG, error);
                }
            });
        }else if("breakEggs".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> {

            });
        }
        else if ("startRewardVideo".equals(action)) {
            String  vId = args.getString(0);
            cordova.getActivity().runOnUiThread(() -> {
                Intent intent=new Intent(cordova.getActivity(), RewardVideoActivity.class);
                cordova.getActivity().startActivity(intent);
            });
            // Same pending-callback handling as startLogin. The newer callback replaces any
            // earlier one in currentCallbackContext.
            sendNoResultPluginResult(callbackContext);
        }else if ("startGame".equals(action)) {
            String ulid  = args.getString(0);
            String gameId = args.getString(1) ;
            cordova.getActivity().runOnUiThread(() -> {
                // Runs only when the plugin is hosted by MainPagerActivity.
                if (cordova.getActivity() instanceof MainPagerActivity) {
                   Log.d("leto_send_gold","start");
                    mgcSyncAccount(ulid, gameId);
                }
            });
        }else if ("finishAct".equals(action)) {
            Log.d("TabBar","finishAct...");
            cordova.getActivity().runOnUiThread(() -> {
                // In CordovaViewActivity the page closes through closePage. In the login activity
                // this acts like the back key. Elsewhere nothing happens.
                if (cordova.getActivity() instanceof CordovaViewActivity){
                    closePage();
                }
                else if (cordova.getActivity() instanceof CordovaLoginActivity) {
                    cordova.getActivity().onBackPressed();
                }
            });
        }
        else if ("hide".equals(action)) {

            Log.e("cordova", "hide");
            cordova.getActivity().runOnUiThread(() -> {
                // Hides the bottom tab view and records the frame's current height for show. It
                // then sets the frame to MATCH_PARENT (-1) in both directions, with a top margin
                // equal to the status bar height. The cast requires the frame's parent to be a
                // LinearLayout.
                mBottomView = cordova.getActivity().getWindow().getDecorView().findViewById(R.id.activity_main_pager_bottom_view);
                mBottomView.setVisibility(View.GONE);

                mdd = cordova.getActivity().getWindow().getDecorView().findViewById(R.id.activity_main_pager_frame_layout);
                webheight = mdd.getHeight();
                Log.e("cordova_webheight",String.valueOf(mdd));
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mdd.getLayoutParams();
                linearParams.topMargin = getStatusBarHeight(cordova.getContext());
                linearParams.width = -1;
                linearParams.height = -1;
                mdd.setLayoutParams(linearParams);
                // Both views are painted opaque black (ARGB 0xff000000), so the area behind the
                // stretched frame stays dark.
                mdd.setBackgroundColor(0xff000000);
                mBottomView.setBackgroundColor(0xff000000);
                // In night mode the status bar is no longer translucent. It is coloured with
                // status_video_color, and content is laid out behind it.
                if (GuKeApplication.getNightMode("night")){
                    Window window = cordova.getActivity().getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(cordova.getActivity().getResources().getColor(R.color.status_video_color));
                    cordova.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

            });


        } else if ("show".equals(action)) {

            Log.e("cordova", "show");
            cordova.getActivity().runOnUiThread(() -> {
                // Nothing to restore until a hide has stored a height.
                if (webheight == 0) return;

                mBottomView = cordova.getActivity().getWindow().getDecorView().findViewById(R.id.activity_main_pager_bottom_view);
                mBottomView.setVisibility(View.VISIBLE);
                Display display = cordova.getActivity().getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int h = display.getHeight();
                Log.e("cordova_h", String.valueOf(h));
                mdd = cordova.getActivity().getWindow().getDecorView().findViewById(R.id.activity_main_pager_frame_layout);

                // Same LinearLayout cast and status-bar top margin as in hide. The height is set
                // back to the fixed pixel value saved there, not to a match or wrap size.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mdd.getLayoutParams();

                linearParams.topMargin = getStatusBarHeight(cordova.getActivity());
                linearParams.width = -1;
                // For example, a frame that was 1600 px tall when hide ran goes back to exactly
                // 1600 px, whatever the display now measures.
                linearParams.height = webheight;
                mdd.setLayoutParams(linearParams);
                // Only in day mode is the bottom bar painted white again; in night mode it keeps
                // the black that hide set.
                if (!GuKeApplication.getNightMode("night"))
                mBottomView.setBackgroundColor(0xffffffff);


            });
        }
        else if ("changetab".equals(action)) {
            Log.e("cordova", "changetab");
            cordova.getActivity().runOnUiThread(() -> {
                Log.e("cordova", "changetab");
                // Relabels the text view inside the mic_video tab. The lookup runs on every call
                // because the field is not reused.
                micTextView = (TextView) cordova.getActivity().getWindow().getDecorView().findViewById(R.id.activity_main_pager_mic_video).findViewById(R.id.layout_home_tab_text);
                micTextView.setText("任务");
            });
        }
        else if ("tabclickt".equals(action)) {
            Log.e("cordova", "tabclickt");
            cordova.getActivity().runOnUiThread(() -> {
                Log.e("cordova", "tabclickt");
                Intent intent=new Intent(cordova.getActivity(), TaskActivity.class);
                cordova.getActivity().startActivity(intent);


            });
        }
        else if ("tabclick1".equals(action)) {
            Log.e("cordova", "tabclick2");
            cordova.getActivity().runOnUiThread(() -> {
                Log.e("cordova", "tabclick2");
                // Starts MainPagerActivity through a plain intent with no flags. Whether an
                // existing instance is reused depends on its declared launch mode.
                Intent intent=new Intent(cordova.getActivity(), MainPagerActivity.class);
                cordova.getActivity().startActivity(intent);


            });
        }
        else if ("tabclick2".equals(action)) {
            Log.e("cordova", "tabclick2");
            cordova.getActivity().runOnUiThread(() -> {
                Log.e("cordova", "tabclick3");
                // Switches tabs by simulating a click on the video tab view, so that view's own
                // click listener does the switching.
                cordova.getActivity().getWindow().getDecorView().findViewById(R.id.activity_main_pager_video).performClick();

            });
        }
        else if ("login".equals(action)) {
            Log.e("cordova", "login");
            cordova.getActivity().runOnUiThread(() -> {
                Log.e("cordova", "login");

                try {
                    // Stores uid, token, nickname and head image from arguments 0 to 3. If a later
                    // argument is missing, the values set before it stay changed.
                    GuKeApplication.setGlobalvariableUid(args.getString(0));
                    GuKeApplication.setGlobalvariableToken(args.getString(1));
                    GuKeApplication.setGlobalvariableNickname(args.getString(2));
                    GuKeApplication.setGlobalvariableHeadImg(args.getString(3));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            });
        }
        else if ("openNewsDetail".equals(action)) {
            Log.e("cordova", "openNewsdetail");
            cordova.getActivity().runOnUiThread(() -> {
                try {
                    String info_id = args.getString(0);
                    Intent intent=new Intent(cordova.getActivity(), HomeDrawDetailsActivity.class);
                    // The article id goes to HomeDrawDetailsActivity as the "info_id" extra.
                    intent.putExtra("info_id",info_id);
                    cordova.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });
        } else if ("openSearch".equals(action)) {
            Log.e("cordova", "openSearch");
            cordova.getActivity().runOnUiThread(() -> {
                try {
                    String keyword = args.getString(0);
                    // Opens the search screen for a result with request code 0.
                    ActivityUtils.startSearchDetailActivityForResult(cordova.getActivity(), keyword, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } else if ("downLoad".equals(action)) {
            // The URL goes to DownloadUrlInfo, which calls back with a MIME type and a content
            // length. Both are passed to downloadByInfo together with the original URL. No result
            // is sent to the page.
            String downloadUrl = args.getString(0);
            //这里拦截url，下载链接
            new DownloadUrlInfo(new DownloadUrlInfo.OnCallBack() {
                @Override
                public void callBack(String new_m, long new_l) {
                    downloadByInfo(downloadUrl, new_m, new_l);
                }
            }).execute(downloadUrl);
        }else if ("openMarket".equals(action)) {
            Log.e("cordova", "openMarket");
            cordova.getActivity().runOnUiThread(() -> {
                try {
                    //跳转市场
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page for this app's own package. If nothing handles the
                    // market URI, startActivity throws, and the catch shows a toast instead.
                    intent.setData(Uri.parse("market://details?id=" + MainPagerActivity.getPackName(cordova.getActivity())));
                    cordova.getActivity().startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(cordova.getActivity(), "您的手机上没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            });
        }
        // Every action, known or not, reports itself as handled, so Cordova never returns an
        // invalid-action error.
        return true;
    }

    public void mgcSyncAccount(String ulid, String deviceId) {

    }

    /**
     * Static, so it outlives the plugin instance. It holds the latest callback left open by
     * sendNoResultPluginResult.
     */
    protected static CallbackContext currentCallbackContext;

    /**
     * Gives other classes the saved callback so they can answer a pending startLogin or
     * startRewardVideo call.
     */
    public static CallbackContext getCurrentCallbackContext() {
        return currentCallbackContext;
    }
    private void sendNoResultPluginResult(CallbackContext callbackContext) {
        currentCallbackContext = callbackContext;
        // NO_RESULT with keepCallback set sends nothing to the page, but keeps the JavaScript
        // callback registered. A later sendPluginResult on the saved context can still reach it.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }
    /**
     * Closes the page. One that has moved inside itself closes as its own back does on its first
     * page, the mine tab refreshed first; any other goes back.
     */
    private void closePage() {
        // With no web history, this behaves exactly like the back key.
        if (!webView.canGoBack()) {
            cordova.getActivity().onBackPressed();
            return;
        }
        // Any exception from refreshing the mine tab, for example when no fragment instance
        // exists, is swallowed so finish still runs. finish closes the activity without walking
        // back through the web history.
        try {
            UserFragment.userFragment.gouser();
        } catch (Exception e) {
        }
        cordova.getActivity().finish();
    }
    /**
     * 启动多游广告
     */
    private void startDuoYouGame(String adId) {
        int startD = 0;
        // Opens the ad list for the given id, passing a fixed 0 as the third argument.
        DyAdApi.getDyAdApi().jumpAdList(cordova.getActivity(), adId, startD);
    }
    /**
     * downloadUrl: String
     *mime: String
     *contentLength: long
     */
    private void downloadByInfo(String downloadUrl, String mime, long contentLength) {
        // endPos holds the reported content length, and the icon is chosen from the MIME type.
        FileDownloadBean fileDownloadBean = new FileDownloadBean();
        fileDownloadBean.endPos = contentLength;
        fileDownloadBean.mime = mime;
        fileDownloadBean.iconRes = MIMEUtils.getIconResByMime(mime);
        fileDownloadBean.downloadUrl = downloadUrl;
        String fileTypeByMime = MIMEUtils.getFileType(mime);
        // The file type comes from the MIME type and falls back to one derived from the URL when
        // that mapping is empty.
        fileDownloadBean.fileType = TextUtils.isEmpty(fileTypeByMime) ? MIMEUtils.getFileTypeByUrl(downloadUrl) : fileTypeByMime;
        fileDownloadBean.fileName = MIMEUtils.getFileNameByUrl(downloadUrl);
        // Hashes the URL together with the current time, so two downloads of the same URL get
        // different signs.
        fileDownloadBean.uniqSign = MD5.encodeByMD5(fileDownloadBean.downloadUrl + System.currentTimeMillis());
        List<com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean> downloadApkInfoByUrl = DBTool.queryDownloadApkInfoByUrl(downloadUrl);
        // Earlier records for the same URL add their count to the name. For example, two earlier
        // downloads turn "setup" into "setup(2)" before nameNoRepeat checks the name.
        if (downloadApkInfoByUrl != null && downloadApkInfoByUrl.size() > 0) {
            fileDownloadBean.fileName += ("(" + downloadApkInfoByUrl.size() + ")");
        }
        fileDownloadBean.fileName = nameNoRepeat(fileDownloadBean.fileName);
        // The save path is built from the final, unique name and the resolved file type.
        fileDownloadBean.savePath = CommonHelper.getApkPath(GuKeApplication.getContext(), fileDownloadBean.fileName, fileDownloadBean.fileType);
        Log.e("TAG", "监听到了下载 = " + downloadUrl + "  fileType= " + MIMEUtils.getFileType(mime) + "   mimetype = " + mime + "  contentLength = " + contentLength + "  fileName= " + fileDownloadBean.fileName);
        // The display name uses the MIME-derived type again. It can show an empty extension even
        // when fileType fell back to the URL.
        showPopup(fileDownloadBean.fileName + "." + MIMEUtils.getFileType(mime),fileDownloadBean);
    }
    private void showPopup(String fileName,FileDownloadBean fileDownloadBean) {
        View popView = ((LayoutInflater) cordova.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.download_popup, new LinearLayout(cordova.getContext()));
        TextView downloadUrl = popView.findViewById(R.id.download_url);
        TextView cancel = popView.findViewById(R.id.cancel_text);
        TextView yesDownload = popView.findViewById(R.id.yes_download_btn);

        // Only the text shown in the popup is cut to 50 characters; the bean keeps the full name.
        if (fileName.length()>50){
            fileName = fileName.substring(0,50);
        }
        Log.i("download_23333",fileName);
        downloadUrl.setText("您是否要下载 " + fileName + " ");
        // Created focusable, so the back key and taps outside the popup can dismiss it.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置动画效果
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        // Any dismissal restores full window opacity, including an outside tap or the back key.
        // The two button handlers also restore it directly.
        popWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        yesDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming queues the prepared bean with DownloadManager; cancelling drops it
                // without saving anything.
                DownloadManager.getInst().addDownloadTask(fileDownloadBean);
                ToastUtils.showShortToast(cordova.getContext(),"开始下载...");
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        popWindow.setTouchable(true);   //设置window可触摸
        // The first touch of any kind restores opacity. A tap inside the popup that leaves it open
        // still undims the window behind it.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                backgroundAlpha(1f);
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Dims the activity window to 40% before the popup is shown, anchored to the bottom of the
        // decor view.
        backgroundAlpha(0.4f);
        popWindow.showAtLocation(cordova.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.4 dims everything behind the popup and
        // 1 makes it opaque again.
        WindowManager.LayoutParams lp = cordova.getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        cordova.getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Appends the number of stored records with the current name, and repeats until no record
     * matches. For example, "a" with one match becomes "a(1)". If "a(1)" also has one match, it
     * becomes "a(1)(1)". If nothing matches, the name comes back unchanged.
     */
    private String nameNoRepeat(String fileNameStr) {
        List<com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean> downloadApkInfoByName = DBTool.queryDownloadApkInfoByName(fileNameStr);
        while (downloadApkInfoByName != null && downloadApkInfoByName.size() > 0) {
            fileNameStr += ("(" + downloadApkInfoByName.size() + ")");
            downloadApkInfoByName = DBTool.queryDownloadApkInfoByName(fileNameStr);
        }
        return fileNameStr;
    }
}

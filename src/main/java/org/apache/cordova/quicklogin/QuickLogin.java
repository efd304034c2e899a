/*
 * Bridges Cordova calls to the phone-number authentication SDK for one-tap login. The "login"
 * action builds a token listener and a PhoneNumberAuthHelper, then starts an environment check.
 * The listener answers that check by styling the auth dialog through configLoginTokenPortDialog
 * and requesting a login token, and finally hands the token or the failure string back to
 * JavaScript through the CallbackContext given to init. configLoginTokenPortDialog relies on
 * updateScreenSize to fill the shared screen-size fields before it derives the dialog size.
 * getNumber pre-fetches the number with accelerateLoginPage and reports only failures, as a toast.
 */
package org.apache.cordova.quicklogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.AppUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

/**
 * Cordova plugin for one-tap phone-number login. "login" creates mAlicomAuthHelper with its token
 * listener; getNumber creates it without one when login has not run.
 */
public class QuickLogin extends CordovaPlugin {

    public interface CallBackInterFace {
        //返回登录token
        String returnToken();

        //返回登录失败
        String returnFailed();
    }

    public static final String TAG = "QuickLogin";
    private static final int SERVICE_TYPE_AUTH = 1;
    /**
     * Service type passed to checkEnvAvailable in init to start the login flow.
     */
    private static final int SERVICE_TYPE_LOGIN = 2;
    private ProgressDialog mProgressDialog;
    /**
     * Dialog-sizing inputs in dp, written only by updateScreenSize and read by
     * configLoginTokenPortDialog; both stay 0 until a size is stored.
     */
    private int mScreenHeightDp;
    private int mScreenWidthDp;
    public PhoneNumberAuthHelper mAlicomAuthHelper;
    /**
     * Set from a successful token result; getLoginPage checks it for null to decide between
     * requesting a token and closing the auth page.
     */
    public String              token;
    private CallbackContext callbackContext;
    /**
     * Created in init and captured by the helper; it stays null until the login action has run.
     */
    private TokenResultListener mTokenListener;

    private TextView switchTV;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

    }

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) {
        // The result of login arrives later through callbackContext, which the listener captures;
        // it is not carried by this method's return value.
        if ("login".equals(action)) {
            init(callbackContext);
        } else if ("quick_login".equals(action)) {
        } else if ("getNumber".equals(action)) {
            // getNumber's own return value is passed straight back to Cordova.
            return getNumber();
        } else {
            // Unknown actions return false so Cordova reports them as not handled.
            return false;
        }
        // Every known action is reported to Cordova as handled.
        return true;
    }

    public void init(final CallbackContext callbackContext) {


        // Every SDK result is posted to the UI thread because the handlers dismiss dialogs, drive
        // the auth page and answer the JavaScript call.
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("xxxxxx", "onTokenSuccess");
                        hideLoadingDialog();
                        TokenRet tokenRet = null;
                        try {
                            // A parse failure leaves tokenRet null, so none of the code checks
                            // below match and this call sends nothing back to JavaScript.
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This code follows the environment check started by checkEnvAvailable;
                        // the dialog must be configured before getLoginToken opens the page, and
                        // 5000 is the timeout argument handed to the SDK.
                        if (tokenRet != null && "600024".equals(tokenRet.getCode())) {
                            Log.d(TAG, "终端自检成功:\n" + ret);
                            configLoginTokenPortDialog();
                            showLoadingDialog("正在登录...");
                            mAlicomAuthHelper.getLoginToken(cordova.getActivity(), 5000);
                        }

                        if (tokenRet != null && "600001".equals(tokenRet.getCode())) {
                            Log.d(TAG, "唤起授权页成功:\n" + ret);
                        }

                        // A token result stores the token, closes the auth page and completes the
                        // JavaScript call with the token string.
                        if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                            token = tokenRet.getToken();
                            mAlicomAuthHelper.quitLoginPage();
                            Log.d(TAG, "获取token成功");
                            callbackContext.success(token);
                        }

                    }
                });


            }

            @Override
            public void onTokenFailed(final String ret) {
                Log.e("xxxxxx", "onTokenFailed:" + ret);
                // Both the plugin's own spinner and the SDK's page loading indicator are hidden
                // before the raw failure string goes to JavaScript as the error.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        mAlicomAuthHelper.hideLoginLoading();
                        Log.d(TAG, "获取token失败:\n" + ret);
                        callbackContext.error(ret);
                    }
                });



            }


        };

        // The same listener is given to getInstance and to setAuthListener, so results from the
        // check and from getLoginToken all reach it.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(cordova.getActivity(), mTokenListener);
        mAlicomAuthHelper.setAuthListener(mTokenListener);//设置回调监听
        mAlicomAuthHelper.setLoggerEnable(true);

        String authSDKInfo ="YOUR_AUTH_SDK_INFO";
        mAlicomAuthHelper.setAuthSDKInfo(authSDKInfo);
        // Starts the flow; the outcome comes back only through mTokenListener, which is why the
        // listener is registered first.
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN);//第一步检测

        // Taps on SDK controls are only logged with their code and JSON payload; they do not
        // change the flow.
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject jsonObj) {
                // 输出点击控件的事件
                Log.e("authSDK",  "OnUIControlClick:code=" + code + ", jsonObj=" + (jsonObj == null ? "" : jsonObj.toJSONString()));
            }
        });

    }

    public void getLoginPage(final CallBackInterFace returnCallBackInterFace) {
        Log.e("cordova", "quick_login");
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Without a stored token the page is configured and a token requested; with one,
                // any open page and its loading indicator are closed instead.
                if (token==null){
                    configLoginTokenPortDialog();
                    showLoadingDialog("正在请求登录Token");
                    mAlicomAuthHelper.getLoginToken(cordova.getActivity(), 5000);
                }else {
                    mAlicomAuthHelper.hideLoginLoading();
                    mAlicomAuthHelper.quitLoginPage();
                }


            }
        });

    }

    /**
     * The dialog is created once and reused, each call only swaps the message; it stays
     * cancellable by the user.
     */
    public void showLoadingDialog(String loadingMsg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(cordova.getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        mProgressDialog.setMessage(loadingMsg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when no dialog has been created yet.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void configLoginTokenPortDialog() {
        initDynamicView();
        // Registered layouts are cleared before new ones are added, so each call starts from an
        // empty registration rather than adding to earlier ones.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation;
        // On API 26 (Android O) the page asks for SCREEN_ORIENTATION_BEHIND, which
        // updateScreenSize resolves to the activity's requested orientation; every other version
        // uses sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // Must run before the sizes below are read, since it is the only writer of mScreenWidthDp
        // and mScreenHeightDp.
        updateScreenSize(screenOrientation);
        // Example: a 360 x 640 dp screen gives a 288 x 416 dp dialog, a 258 dp login button,
        // button offset 208, slogan 108, number field 158 and switch text 258.
        int authPageWidth = (int) (mScreenWidthDp * 0.8f);
        int authPageHeight = (int) (mScreenHeightDp * 0.65f);
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar
                        , new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                //取消按钮id为btn_close
                                findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mAlicomAuthHelper.quitLoginPage();
                                    }
                                });

                            }
                        })
                .build());
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", "协议")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setPrivacyState(false)
                .setNavHidden(true)
                .setCheckboxHidden(true)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(0xFF0000FF)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnWidth(authPageWidth - 30)
                .setLogBtnMarginLeftAndRight(15)
                .setNavReturnHidden(true)
                .setLogoOffsetY(48)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogBtnOffsetY(authPageHeight / 2)
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganOffsetY((authPageHeight / 2) - 100)
                .setSloganTextSize(11)
                .setNumFieldOffsetY((authPageHeight / 2) - 50)
                .setSwitchOffsetY((authPageHeight / 2) + 50)
                .setSwitchAccTextSize(11)
                .setPageBackgroundPath("dialog_page_background")
                .setNumberSize(17)
                .setLogBtnHeight(28)
                .setLogBtnTextSize(16)
                .setDialogWidth(authPageWidth)
                .setDialogHeight(authPageHeight)
                .setDialogBottom(false)
                .setScreenOrientation(screenOrientation)
                .create());
    }


    /**
     * Builds switchTV as a wrap-content TextView 50 dp tall, centred horizontally and pushed 450
     * dp down by its top margin, converting dp to pixels with AppUtils.dp2px.
     */
    private void initDynamicView() {
        Context applicationContext = cordova.getActivity().getApplicationContext();
        switchTV = new TextView(applicationContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT
                , AppUtils.dp2px(cordova.getActivity(), 50));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, AppUtils.dp2px(cordova.getActivity(), 450), 0, 0);
        switchTV.setText("-----  自定义view  -----");
        switchTV.setTextColor(0xff999999);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchTV.setLayoutParams(layoutParams);

    }

    private void updateScreenSize(int screenOrientation) {
        Context applicationContext = cordova.getActivity().getApplicationContext();
        // Pixel sizes of the activity are converted to dp so they match the dp units used by the
        // AuthUIConfig offsets.
        int screenHeightDp = AppUtils.px2dp(applicationContext, AppUtils.getPhoneHeightPixels(cordova.getActivity()));
        int screenWidthDp = AppUtils.px2dp(applicationContext, AppUtils.getPhoneWidthPixels(cordova.getActivity()));
        int rotation = cordova.getActivity().getWindowManager().getDefaultDisplay().getRotation();

        // BEHIND is replaced by the activity's requested orientation so the portrait check below
        // can still match it.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            screenOrientation = cordova.getActivity().getRequestedOrientation();
        }

        // 竖屏方向按 ROTATION_180 处理
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        }

        // The sizes are stored only when the final rotation is ROTATION_0 or ROTATION_180. Otherwise
        // mScreenWidthDp and mScreenHeightDp keep earlier values, which start at 0 and would give
        // a zero-sized dialog.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            mScreenWidthDp = screenWidthDp;
            mScreenHeightDp = screenHeightDp;
        }
    }

    /**
     * Pre-fetches the number so the auth page can open faster later; creates the helper if login
     * has not run.
     */
    public boolean getNumber() {
        if (mAlicomAuthHelper == null) {
            mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(cordova.getActivity(), mTokenListener);
        }
        // Success does nothing visible; failure shows a short toast with the vendor and the raw
        // result string.
        mAlicomAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(cordova.getActivity(), vendor + "预取号失败:\n" + ret, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Returns true at once because the pre-fetch result arrives asynchronously through the
        // listener above.
        return true;
    }
}

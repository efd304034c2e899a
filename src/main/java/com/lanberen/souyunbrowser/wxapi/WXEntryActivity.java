/*
 * Receives callbacks from the WeChat SDK. onCreate creates and registers the API, then passes the
 * launching intent to handleIntent with this activity as the handler. onResp closes the activity
 * itself for responses of type 2 and gives other types to EntryActivity.onResp. After either
 * branch, finish is called.
 */
package com.lanberen.souyunbrowser.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.lanberen.souyunbrowser.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends EntryActivity {

    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    private final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_share);

        // The third argument is the SDK's signature-check flag, set to false here.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);

        // Dispatches the incoming intent to this activity's onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // response type 2 is handled here, others go to EntryActivity
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if(resp.getType() == 2) {
                    finish();
                } else {
                    super.onResp(resp);
                }
                break;
            default:
                if(resp.getType() == 2) {
                    // The error code is logged only for type 2; other types rely on the parent's
                    // handling.
                    Log.i(TAG, ">>>errCode = " + resp.errCode);
                    finish();
                } else {
                    super.onResp(resp);
                }
                break;
        }
        // Runs after every branch, so the activity finishes even after the parent's onResp has
        // handled the response.
        finish();
    }
}

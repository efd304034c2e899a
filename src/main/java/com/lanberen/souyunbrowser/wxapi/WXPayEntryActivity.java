package com.lanberen.souyunbrowser.wxapi;

/**
 * 微信支付界面的处理，可以覆盖EntryActivity里的onResp回调
 *
 */
public class WXPayEntryActivity extends EntryActivity {

}

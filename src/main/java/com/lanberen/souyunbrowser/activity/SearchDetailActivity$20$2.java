/*
 * Listener for the jump notice dialog. Agreeing opens the captured URL with an ACTION_VIEW intent,
 * so another app can handle its scheme; refusing does nothing.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.net.Uri;

import com.lanberen.souyunbrowser.dilaog.JumpNoticeDialog;
import com.lanberen.souyunbrowser.utils.ToastUtils;

class SearchDetailActivity$20$2 implements JumpNoticeDialog.OnServerAgreeListener {
    SearchDetailActivity$20$2(SearchDetailActivity$20 webViewClient, final String url) {
        this.webViewClient = webViewClient;
        this.url = url;
    }

    final SearchDetailActivity$20 webViewClient;
    final String url;

    @Override
    public void onAgree() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            this.webViewClient.activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showShortToast(this.webViewClient.activity, "跳转失败，请确认已安装该客户端");
        }
    }

    @Override
    public void onRefuse() {

    }
}

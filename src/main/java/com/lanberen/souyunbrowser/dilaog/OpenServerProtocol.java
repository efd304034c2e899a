/*
 * Consent dialog that builds one TextView from six SpannableStrings and offers agree and refuse
 * buttons. Three of the strings carry ClickableSpans that open UserProtocolActivity with a
 * page_type extra. Agreeing posts a sticky "consent" String on the default EventBus, then
 * dismisses and calls the listener; refusing only dismisses and notifies. The dialog cannot be
 * cancelled, so the user must press one of the buttons.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.UserProtocolActivity;

import org.greenrobot.eventbus.EventBus;

public class OpenServerProtocol extends Dialog {
    private OnServerAgreeListener mOnServerAgreeListener;

    public OpenServerProtocol(Context context, OnServerAgreeListener onServerAgreeListener) {
        super(context);
        mOnServerAgreeListener=onServerAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside taps are disabled, so the only exits are the two buttons.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_layout_yong_hu_xie_yi);

        TextView mYongHuContent = (TextView)findViewById(R.id.dialog_layout_yong_hu_content);
        // The welcome line is clickable too. It is drawn white and bold and sends page_type 2, the
        // same value as the s5 link.
        SpannableString s1 = new SpannableString("欢迎来到搜浪浏览器！");
        s1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link look: fixed colour, bold, no underline.
                ds.setColor(Color.WHITE);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the dialog's
                    // context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("page_type", 2);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);





        // The leading newline puts the numbered items below the welcome line. The text ends
        // mid-sentence, and s3 to s5 finish it with the two links.
        SpannableString s2 = new SpannableString("\n"+
                "1.为给您提供发布服务，我们可能会申请手机存储权限、摄像头权限、麦克风权限;\n" +
                "2.为了基于您所在位置给您推荐内容，我们可能会申请您的位置权限;\n" +
                "3.为了帮助您发现更多好友，我们可能会申请通讯录权限;\n" +
                "4.设备Mac地址\n"+
                "        我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力;\n" +
                "5.我们非常重视您的隐私和个人信息保护。请认真阅读"
        );
        // s3 sends page_type 1, while s1 and s5 send page_type 2; only that extra tells the two
        // targets apart.
        SpannableString s3 = new SpannableString("《用户协议》");
        s3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("page_type", 1);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Plain joining text between the two links, with no span.
        SpannableString s4 = new SpannableString("和");
        SpannableString s5 = new SpannableString("《隐私政策》；");
        s5.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("page_type", 2);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, s5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Closing line with no span, starting on a new line.
        SpannableString s6 = new SpannableString("\n" +
                "6.如有疑问，请发送邮件至service@app.example与我们联系。");





        // Appending in order s1 to s6 builds the final paragraph, and each part's spans keep their
        // own ranges.
        mYongHuContent.append(s1);
        mYongHuContent.append(s2);
        mYongHuContent.append(s3);
        mYongHuContent.append(s4);
        mYongHuContent.append(s5);
        mYongHuContent.append(s6);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not respond
        // to taps.
        mYongHuContent.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.dialog_layout_xieyi_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky and before dismiss, so subscribers that register later still
                // receive the latest "consent" event.
                EventBus.getDefault().postSticky("consent");
                dismiss();
                if (mOnServerAgreeListener!=null) {
                    mOnServerAgreeListener.onAgree();
                }
            }
        });
        findViewById(R.id.dialog_layout_xieyi_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing posts nothing to EventBus, so no "consent" event exists for
                // subscribers.
                dismiss();
                if (mOnServerAgreeListener!=null) {
                    mOnServerAgreeListener.onRefuse();
                }
            }
        });
    }

    public interface OnServerAgreeListener {
        public void onAgree();
        public void onRefuse();
    }
}

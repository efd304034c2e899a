/*
 * Helpers for input forms built on Android views. They wire clear buttons and password visibility
 * toggles, check `EditText` contents against fixed length or character rules, and color text with
 * spans. Each `matching…` method returns `true` when the field passes. On failure it shows a toast
 * and turns the field's text and hint red. That red stays until something else resets it, such as
 * the listener added by `updateInputColor`.
 */
package com.lanberen.souyunbrowser.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {

    /**
     * Joins the arguments in order into a new builder; spans carried by `Spanned` arguments are
     * kept. With no arguments the result is an empty builder.
     */
    public static SpannableStringBuilder getText(CharSequence... charSequences){
        SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
        for (CharSequence charSequence : charSequences) {
            stringBuilder.append(charSequence);
        }
        return stringBuilder;
    }

    /**
     * 设置清除按钮事件
     */
    public void setClearInputAction(final View clearView,final EditText inputView){
        // A click hides the clear view and empties the field. With a null field it only hides the
        // view.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearView.setVisibility(View.INVISIBLE);
                if (inputView!=null){
                    inputView.getText().clear();
                }
            }
        });
    }

    /**
     * 设置输入框清除按钮事件
     */
    public void setShowClearViewAction(final View clearView, EditText inputUserView){
        // Meant to pair with `setClearInputAction`: the clear view is visible exactly while the
        // field holds text.
        inputUserView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)){
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置密码是否可见
     */
    public void showPassword(View showPasswd, final EditText editTextPasswd) {
        showPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is saved before the transformation method changes, because
                // changing it resets the cursor. It is restored afterwards.
                int start = editTextPasswd.getSelectionStart();
                int end = editTextPasswd.getSelectionEnd();
                // The toggle's selected state records whether the password is shown. A click on a
                // selected toggle masks the text again and flips the state.
                if (v.isSelected()) {
                    editTextPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    editTextPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                v.setSelected(!v.isSelected());
                editTextPasswd.setSelection(start, end);
            }
        });
    }

    /**
     * 匹配电话号码
     * @param mobile
     * @return
     */
    public boolean matchingMobil(EditText mobile) {
        boolean mobileTrue=true;
        // Only the length is checked, and it must be exactly 11 characters; any characters pass.
        if (mobile.getText().toString().length()!=11) {
            mobileTrue=false;
            mobile.setHintTextColor(Color.RED);
            mobile.setTextColor(Color.RED);
            ToastUtils.showShortToast(mobile.getContext(), "电话号码输入有误~");
        }
        return mobileTrue;
    }

    /**
     * 匹配密码
     * @param userPasswd
     * @return
     */
    public boolean matchingPassword(EditText userPasswd) {
        boolean passwdTrue=true;
        // Lengths 6 to 18 inclusive pass. For example, 5 characters hit the first branch and 19
        // the second.
        int value=userPasswd.getText().toString().length();
        if (value<6) {
            ToastUtils.showShortToast(userPasswd.getContext(), "密码长度必须大于等于6个字~");
            passwdTrue=false;
            userPasswd.setHintTextColor(Color.RED);
            userPasswd.setTextColor(Color.RED);
        }
        else if (value>18) {
            ToastUtils.showShortToast(userPasswd.getContext(), "密码长度小于18个字~");
            passwdTrue=false;
            userPasswd.setHintTextColor(Color.RED);
            userPasswd.setTextColor(Color.RED);
        }
        return passwdTrue;
    }

    /**
     * 匹配验证码
     */
    public boolean matchingSecurity(EditText editTextSecurity) {
        boolean matchSecurity=true;
        // Passes only at exactly 4 characters.
        if (editTextSecurity.getText().toString().length()!=4) {
            ToastUtils.showShortToast(editTextSecurity.getContext(), "验证码长度不够");
            matchSecurity=false;
            editTextSecurity.setHintTextColor(Color.RED);
            editTextSecurity.setTextColor(Color.RED);
        }
        return matchSecurity;
    }

    /**
     * 匹配昵称
     * @param userNickName
     * @return
     */
    public boolean matchingNickName(EditText userNickName) {
        boolean matchNickName = true;
        String content = userNickName.getText().toString();
        // Fewer than 2 characters is rejected before the regex is tried.
        if (content.length() < 2) {
            ToastUtils.showShortToast(userNickName.getContext(), "昵称长度必须大于等于4个字");
            matchNickName = false;
            userNickName.setHintTextColor(Color.RED);
            userNickName.setTextColor(Color.RED);
        } else {
            // `matches` needs the whole text to be 2 to 18 word characters (ASCII letters, digits,
            // underscore). For example, "ab_1" passes, while "a b" and a 19-character name fail.
            String rex = "\\w{2,18}+";
            Pattern pattern = Pattern.compile(rex);
            Matcher matcher = pattern.matcher(content);
            if (!matcher.matches()) {
                ToastUtils.showShortToast(userNickName.getContext(), "昵称中有非法字符~");
                matchNickName = false;
                userNickName.setHintTextColor(Color.RED);
                userNickName.setTextColor(Color.RED);
            }
        }
        return matchNickName;
    }

    /**
     * 匹配收货人姓名
     *
     * @param consignee
     * @return
     */
    public boolean matchingConsignee(EditText consignee) {
        boolean consigneeTrue = true;
        // Any non-empty text passes, including only spaces.
        if (consignee.getText().toString().length() == 0) {
            ToastUtils.showShortToast(consignee.getContext(), "收货人姓名不能为空");
            consigneeTrue = false;
            consignee.setHintTextColor(Color.RED);
            consignee.setTextColor(Color.RED);
        }
        return consigneeTrue;
    }

    /**
     * 匹配邀请码
     *
     * @param invateCode
     */
    public boolean matchingInviteCode(EditText invateCode) {
        boolean invateCodeTrue=true;
        int num=invateCode.getText().toString().length();
        // An empty field passes, since the code is optional. Lengths 1 to 5 fail, and 6 or more
        // pass: "abc" fails, "abcdefg" passes.
        if (num!=0 && num<6) {
            ToastUtils.showShortToast(invateCode.getContext(), "邀请码长度必须是6位~");
            invateCodeTrue=false;
            invateCode.setHintTextColor(Color.RED);
            invateCode.setTextColor(Color.RED);
        }
        return invateCodeTrue;
    }

    /**
     * 匹配地址
     *
     * @param addr
     * @return
     */
    public boolean matchingAddr(EditText addr) {
        boolean addrTrue = true;
        // Only emptiness is checked.
        if (addr.getText().toString().length() == 0) {
            ToastUtils.showShortToast(addr.getContext(), "收货人地址不能为空");
            addrTrue = false;
            addr.setHintTextColor(Color.RED);
            addr.setTextColor(Color.RED);
        }
        return addrTrue;
    }

    /**
     * 匹配邮编
     * @param postCode
     * @return
     */
    public boolean matchingPostCode(EditText postCode) {
        boolean postTrue = true;
        // Only emptiness is checked; the content is not validated.
        if (postCode.getText().toString().length() == 0) {
            ToastUtils.showShortToast(postCode.getContext(), "邮编不能为空");
            postTrue = false;
            postCode.setHintTextColor(Color.RED);
            postCode.setTextColor(Color.RED);
        }
        return postTrue;
    }

    /**
     * 匹配QQ
     * @param postCode
     * @return
     */
    public boolean matchingQQCode(EditText postCode) {
        boolean postTrue = true;
        // Only emptiness is checked; digits are not required.
        if (postCode.getText().toString().length() == 0) {
            ToastUtils.showShortToast(postCode.getContext(), "QQ号码不能为空");
            postTrue = false;
            postCode.setHintTextColor(Color.RED);
            postCode.setTextColor(Color.RED);
        }
        return postTrue;
    }

    /**
     * Puts the given colors back after every edit, clearing the red set by the `matching…` methods
     * as soon as the user types.
     */
    public void updateInputColor(final EditText inputView, final int textColor, final int hitTextColor) {
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputView.setHintTextColor(hitTextColor);
                inputView.setTextColor(textColor);
            }
        });
    }

    /**
     * 改变文本颜色
     * @param str
     * @return  SpannableString
     */
    public final SpannableString updateTextColor(String str, int textColor) {
        // Colors the whole string, from 0 to its length.
        return updateTextColor(str, textColor, 0, str.length());
    }

    public final SpannableString updateTextColor(String str, int textColor, int start, int end) {
        SpannableString spStr = new SpannableString(str);
        // `end` is exclusive, and text inserted at either edge later is not colored. Indices
        // outside the string make `setSpan` throw.
        spStr.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr;
    }

    public static boolean matchDirectory(String str) {
        // One or more ASCII letters, digits, underscores or slashes. For example, "a/b_1" matches,
        // while "a.b" and "" do not.
        String rex = "[a-zA-Z0-9_/]+";
        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

}

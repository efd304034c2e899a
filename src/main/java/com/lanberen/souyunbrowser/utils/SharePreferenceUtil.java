/*
 * Reads and writes small values in two private preference files. ads_data holds strings and on/off
 * switches under keys chosen by the caller, and save_data holds the save_code number and the
 * subscribe_user flag. Writes use apply, so later reads in this process see a value at once while
 * the disk write finishes in the background.
 */
package com.lanberen.souyunbrowser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Sharepreferences工具
 *
 */
public class SharePreferenceUtil {

    public static void writeData(Context context,String key,String value){
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences.Editor mEditor = context.getSharedPreferences("ads_data", 0).edit();
        mEditor.putString(key, value);
        mEditor.apply();
        Log.e("AD_DEMO","write" + value);
    }

    public static String readData(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("ads_data", 0);
        // The value is read once for the log and again for the return; a missing key gives an
        // empty string.
        Log.e("AD_DEMO","read" + preferences.getString(key,""));
        return preferences.getString(key,"");
    }

    public static void writeDataswich(Context context,String key,boolean value){
        SharedPreferences.Editor mEditor = context.getSharedPreferences("ads_data", 0).edit();
        mEditor.putBoolean(key, value);
        mEditor.apply();

    }

    /**
     * Same lookup as readDataswich, but a key that was never written reads as true instead of
     * false.
     */
    public static boolean initSDKreadDataswich(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("ads_data", 0);
        return preferences.getBoolean(key,true);
    }

    public static boolean readDataswich(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("ads_data", 0);
        return preferences.getBoolean(key,false);
    }

    public static boolean readDataswich(Context context,String key,boolean defuale){
        SharedPreferences preferences = context.getSharedPreferences("ads_data", 0);
        return preferences.getBoolean(key,defuale);
    }

    public static int getSaveDataCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("save_data", 0);
        // 0 until setSaveDataCode has stored a value.
        int code = preferences.getInt("save_code",0);
        return code;
    }

    public static void setSaveDataCode(Context context,int data) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("save_data", 0).edit();
        mEditor.putInt("save_code",data);
        mEditor.apply();
    }

    /**
     * Whether the viewer follows the author whose page is shown; false until it is set.
     */
    public static boolean getSubscribeUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("save_data", 0);
        return preferences.getBoolean("subscribe_user", false);
    }
}

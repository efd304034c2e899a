/*
 * Holds app-wide static keys and codes: string keys for locally persisted settings and Intent
 * extras, integer request codes for the QR scan and permission requests, and a default data
 * length. Callers read them directly without an instance.
 */
package com.lanberen.souyunbrowser.constan;

public class Constant {
    /**
     * 本地持久化:是否允许2g/3g/wap网络下载
     */
    public static final String NO_WIFI_ALERT = "download_method";
    public static final String ALLOW_DOWNLOAD_NUM="allowDownloadNum";




    /**
     * 秀搏搜索返回根链接
     */
    public static String SEARCH_URL = "";


    /**
     * 请求码
     */
    //二维码
    public static final int REQ_QR_CODE = 11002;
    //相机权限
    public static final int REQ_PERM_CAMERA = 11003;
    //sd卡读取权限
    public static final int REQ_PERM_EXTERNAL_STORAGE = 11004;



    /**
     * Intent传递
     */
    //二维码扫描
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";


    /**
     * 没有历史记录或者收藏视图
     */
    //显示无记录或收藏视图
    public static final String NO_RECORD_VIEW = "no_record_view";
    //显示无图视图
    public static final String NO_IMG_VIEW = "no_img_view";




    /**
     * 本地持久化：触摸关闭广告
     */
    public static final String CLOSE_AD = "close_ad";

    /**
     * 秀探数据自动改变长度
     */
    public static final int DEFAULT_DATA_LONG = 15;


    /**
     * 持久化秀谈播放状态
     */
    public static final String VIDEO_XIUTAN = "video_xiutan";

    /**浏览器setting*/
    //下载apk保存位置
    public static final String DOWNLOAD_APK_DIRECTION = "download_apk_direction";

}

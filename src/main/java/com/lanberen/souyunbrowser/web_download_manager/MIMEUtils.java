/*
 * Maps MIME types and download URLs to bare file extensions, file names and download-type icons. A
 * MIME string is normalised first by cutting parameters after a semicolon, trimming and
 * lower-casing; the fixed table is tried before the platform MimeTypeMap. URL helpers work on the
 * last path segment of the parsed URL, and no method returns null.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lanberen.souyunbrowser.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 根据 MIME 类型或下载地址得到文件类型（不带点的扩展名）、文件名和图标
 */
public class MIMEUtils {

    private static final HashMap<String, String> TYPES = new HashMap<>();

    static {
        // A flat list of MIME type and extension pairs read two at a time, so its length must stay
        // even.
        String[] pairs = {"video/mp4", "mp4", "application/vnd.android.package-archive", "apk",
                "application/vnd.apple.mpegurl", "m3u8", "application/x-mpegurl", "m3u8", "video/x-flv", "flv",
                "video/3gpp", "3gp", "video/x-msvideo", "avi", "video/quicktime", "mov", "audio/mpeg", "mp3",
                "audio/mp4", "m4a", "image/jpeg", "jpg", "image/png", "png", "image/gif", "gif", "image/webp", "webp",
                "application/zip", "zip", "application/x-rar-compressed", "rar", "application/x-7z-compressed", "7z",
                "application/pdf", "pdf", "text/plain", "txt", "text/html", "html", "application/msword", "doc",
                "application/vnd.ms-excel", "xls", "application/vnd.ms-powerpoint", "ppt"};
        for (int i = 0; i < pairs.length; i += 2) {
            TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private static String clean(String mime) {
        if (TextUtils.isEmpty(mime)) {
            return "";
        }
        int semicolon = mime.indexOf(';');
        // For example, Video/MP4; codecs=avc1 becomes video/mp4.
        return (semicolon < 0 ? mime : mime.substring(0, semicolon)).trim().toLowerCase(Locale.US);
    }

    /**
     * 图标资源，-1 表示没有对应图标
     */
    public static int getIconResByMime(String mime) {
        String type = clean(mime);
        // getFileType cleans again, which leaves an already cleaned type unchanged.
        String ext = getFileType(type);
        // m3u8 playlists get the video icon even though their types start with application/.
        if (type.startsWith("video/") || ext.equals("m3u8")) {
            return R.mipmap.download_type_video;
        } else if (type.startsWith("audio/")) {
            return R.mipmap.download_type_audio;
        } else if (type.startsWith("image/")) {
            return R.mipmap.download_type_image;
        } else if (ext.equals("apk")) {
            return R.mipmap.download_type_apk;
        }
        return -1;
    }

    /**
     * 文件类型，如 "mp4"、"apk"，未知时返回 ""
     */
    public static String getFileType(String mime) {
        String type = clean(mime);
        String ext = TYPES.get(type);
        // Empty or null input skips the platform lookup and yields an empty string.
        if (ext == null && !type.isEmpty()) {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        return ext == null ? "" : ext;
    }

    private static String lastSegment(String url) {
        String segment = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    /**
     * 地址中文件的扩展名（不带点），没有时返回 ""
     */
    public static String getFileTypeByUrl(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        // A path ending in clip.final.mp4 gives mp4 from the last dot; a name without a dot gives
        // an empty string.
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 地址中不带扩展名的文件名，没有时返回 "download"
     */
    public static String getFileNameByUrl(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        // A segment such as .mp4, or a URL with no path, leaves an empty name, which falls back to
        // download.
        return name.isEmpty() ? "download" : name;
    }
}

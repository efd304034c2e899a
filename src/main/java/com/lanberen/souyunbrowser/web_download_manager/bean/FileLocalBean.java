/*
 * A download record that LitePal stores through DataSupport and that can be passed between
 * components as a Serializable. It keeps the URL, name, type, icon, byte positions, speed, save
 * path and an integer state. uniqSign is the key that DBTool.queryDownloadApkInfo uses to look a
 * record up. The showCheck and selected flags carry list-selection state next to the download
 * data. Apart from the default of -1 for state, every accessor is a plain get or set with no
 * checks.
 */
package com.lanberen.souyunbrowser.web_download_manager.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class FileLocalBean extends DataSupport implements Serializable {

    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * Public, yet it also has getMime and setMime, so code may read it either way.
     */
    public String mime;

    private String fileName;

    private String fileType;

    private int iconRes;

    private int netState;
    /**
     * currentPos and endPos are byte offsets; endPos is the one FileDownloadBean copies when a
     * download is queued.
     */
    private long currentPos;
    private long endPos;
    private long speed;
    /**
     * Identifies the download. DownloadControllButton matches callbacks against it and queries the
     * database with it, so two records sharing a sign would collide.
     */
    public String uniqSign;

    /**
     * UI flags for the multi-select list. showCheck shows the checkbox and selected marks the row.
     */
    public boolean showCheck;
    public boolean selected;

    private String savePath;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    /**
     * Starts at -1 until a download sets it. DownloadControllButton treats 1 and 2 as running, so
     * a click pauses. Any other value, including -1, makes a click start or resume the download.
     */
    private int state = -1;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getNetState() {
        return netState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getUniqSign() {
        return uniqSign;
    }

    public void setUniqSign(String uniqSign) {
        this.uniqSign = uniqSign;
    }
}

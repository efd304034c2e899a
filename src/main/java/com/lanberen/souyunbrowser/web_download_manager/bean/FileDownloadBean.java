/*
 * Holds the fields needed to queue one download, built from a stored FileLocalBean by the static
 * converter, and printable with toString for logging.
 */
package com.lanberen.souyunbrowser.web_download_manager.bean;

public class FileDownloadBean {

    public String downloadUrl;

    public String mime;

    public String fileName;

    public String fileType;

    public int iconRes;

    public long endPos;

    public String savePath;

    public String uniqSign;


    /**
     * Copies name, URL, type, icon, end position, save path and uniqSign. It does not copy mime,
     * so mime stays null, and progress fields such as currentPos and state are not carried over
     * either.
     */
    public static FileDownloadBean downloadApkInfoBean2BaseGameInfoBean(FileLocalBean downloadApkInfoBean) {
        FileDownloadBean bean = new FileDownloadBean();
        bean.fileName = downloadApkInfoBean.getFileName();
        bean.downloadUrl = downloadApkInfoBean.getDownloadUrl();
        bean.fileType = downloadApkInfoBean.getFileType();
        bean.iconRes = downloadApkInfoBean.getIconRes();
        bean.endPos = downloadApkInfoBean.getEndPos();
        bean.savePath = downloadApkInfoBean.getSavePath();
        // Reads the public field directly, which gives the same value as getUniqSign().
        bean.uniqSign = downloadApkInfoBean.uniqSign;
        return bean;
    }

    @Override
    public String toString() {
        return "FileDownloadBean{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", mime='" + mime + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", iconRes=" + iconRes +
                ", endPos=" + endPos +
                ", savePath='" + savePath + '\'' +
                ", uniqSign='" + uniqSign + '\'' +
                '}';
    }
}

/* Part of the stand-in for the browser.* video sniffer library: a video VideoSniffer confirmed,
 * with its format ("mp4", "m3u8"...), its size in bytes (-1 if unknown) or, for m3u8, its length
 * in seconds, and the page it was found on. */
package browser.entity;

public class VideoInfo {

    private final String url;
    private final String videoFormat;
    public final long size;
    public final double duration;
    public final String sourcePageUrl;
    public final String sourcePageTitle;

    public VideoInfo(String url, String videoFormat, long size, double duration, String sourcePageUrl, String sourcePageTitle) {
        this.url = url;
        this.videoFormat = videoFormat;
        this.size = size;
        this.duration = duration;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoFormat() {
        return videoFormat;
    }
}

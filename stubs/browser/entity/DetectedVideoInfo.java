/* Part of the stand-in for the browser.* video sniffer library: a URL the page loaded that may be
 * a video, with the page it came from and the request's headers, queued for VideoSniffer. */
package browser.entity;

import java.util.Map;

public class DetectedVideoInfo {

    public String requestUrl;
    public String initialUrl;
    public String title;
    public Map<String, String> requestHeaders;

    public DetectedVideoInfo() {
    }

    public DetectedVideoInfo(String requestUrl, String initialUrl, String title) {
        this.requestUrl = requestUrl;
        this.initialUrl = initialUrl;
        this.title = title;
    }
}

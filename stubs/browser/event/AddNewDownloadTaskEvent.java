/* Part of the stand-in for the browser.* video sniffer library: the EventBus event asking for a
 * found video to be downloaded. */
package browser.event;

import browser.entity.VideoInfo;

public class AddNewDownloadTaskEvent {

    private final VideoInfo videoInfo;

    public AddNewDownloadTaskEvent(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}

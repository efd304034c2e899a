/* Part of the stand-in for the browser.* video sniffer library: posted on EventBus each time
 * VideoSniffer adds a video to its map. */
package browser.event;

public class NewVideoItemDetectedEvent {
}

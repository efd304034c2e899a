/* Part of the stand-in for the browser.* video sniffer library: the EventBus event telling the
 * browser its page's loading progress changed. */
package browser.event;

public class WebViewProgressUpdateEvent {
}

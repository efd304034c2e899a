/* Part of the stand-in for the browser.* video sniffer library: the EventBus event telling the
 * browser to refresh its back button. */
package browser.event;

public class RefreshGoBackButtonStateEvent {
}

/* Plain stand-in for the Pangle ad SDK's TTDrawFeedAd (com.bytedance.sdk.openadsdk): a feed ad;
 * the app only declares one. */
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd {
}

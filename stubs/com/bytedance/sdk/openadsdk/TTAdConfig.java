/* Plain stand-in for the Pangle ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk): the start-up
 * settings, which the stand-in does not need. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}

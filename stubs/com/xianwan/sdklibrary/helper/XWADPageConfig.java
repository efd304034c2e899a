/* Plain stand-in for the Xianwan game-wall SDK's XWADPageConfig: the page settings, kept by nobody. */
package com.xianwan.sdklibrary.helper;

/**
 * Unlike the SDK's builder, this ignores userId and every setting.
 */
public class XWADPageConfig {

    public static class Builder {

        public Builder(String userId) {
        }

        public Builder pageType(int pageType) {
            return this;
        }

        public Builder actionBarTitle(String title) {
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            return this;
        }

        public Builder actionBarBgColor(String color) {
            return this;
        }

        public Builder msaOAID(String oaid) {
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig();
        }
    }
}

/*
 * The signed-in user's favourites as Gson fills them, plus two boolean flags, selected and
 * showCheck. These stay false unless the JSON carries them, and their setters let a list screen
 * track selection row by row. OnLineHistoryBean reuses this exact shape.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of collectListAll (the signed-in user's favourites).
 */
public class OnLineCollectBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String url;
        private String type;
        private boolean selected;
        private boolean showCheck;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * title and url have setters so a caller can change a row's text or link in place.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }
    }
}

package com.lanberen.souyunbrowser.bean;

/**
 * Gson form of the data of videoReward.
 */
public class RewardBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** the tipper's coins left after the tip */
        private String last_golds;

        public String getLast_golds() {
            return last_golds;
        }
    }
}

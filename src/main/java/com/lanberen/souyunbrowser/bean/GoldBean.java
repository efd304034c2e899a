package com.lanberen.souyunbrowser.bean;

/**
 * Gson form of the {ret, msg, data} answer of readReward and smallVideoReward.
 */
public class GoldBean {

    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int gold;

        public int getGold() {
            return gold;
        }
    }
}

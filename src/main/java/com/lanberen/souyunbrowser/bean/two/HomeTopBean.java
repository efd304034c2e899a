/*
 * Holds only the weather part of the home top answer for Gson: city, temperature and weather text,
 * under data and then weather. Gson drops any other keys.
 */
package com.lanberen.souyunbrowser.bean.two;

/**
 * Gson form of the homeTopInfoMation answer, for the weather only.
 */
public class HomeTopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private WeatherBean weather;

        public WeatherBean getWeather() {
            return weather;
        }

        public static class WeatherBean {
            /**
             * Every value is a string exactly as sent, including temp, so no unit conversion
             * happens here.
             */
            private String city;
            private String temp;
            private String weather;

            public String getCity() {
                return city;
            }

            public String getTemp() {
                return temp;
            }

            public String getWeather() {
                return weather;
            }
        }
    }
}

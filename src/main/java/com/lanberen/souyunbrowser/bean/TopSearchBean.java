package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of smallTopSearch.
 */
public class TopSearchBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

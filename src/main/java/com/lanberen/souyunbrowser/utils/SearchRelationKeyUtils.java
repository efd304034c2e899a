/*
 * Offers the same entry points as the search history helper, but clearRecord does nothing and
 * getRecords always returns a new empty list, whatever the keyword.
 */
package com.lanberen.souyunbrowser.utils;

import com.lanberen.souyunbrowser.bean.SearchRelationKeyBean;

import java.util.ArrayList;
import java.util.List;

public class SearchRelationKeyUtils {

    private static String TAG = "SearchRelationKeyUtils";

    public static final String SEARCH_RECORD = "search_record";

    public static void clearRecord() {
    }

    public static List<SearchRelationKeyBean> getRecords(String keyword) {
        return new ArrayList<>();
    }

}

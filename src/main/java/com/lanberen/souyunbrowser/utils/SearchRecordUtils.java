/*
 * Keeps the search history as one JSON object string in preferences under search_record, where
 * each key is the save time in milliseconds and each value is a record's own JSON string.
 * addRecord drops an older entry matching the new one and stores the new one under the current
 * time, so a repeated search moves to the newest place. getRecords sorts the keys by that time,
 * newest first. clearRecord stores an empty string, which both other methods treat as no history.
 */
package com.lanberen.souyunbrowser.utils;

import android.text.TextUtils;

import com.lanberen.souyunbrowser.PreferenceWrapper;
import com.lanberen.souyunbrowser.bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SearchRecordUtils {

    public static final String SEARCH_RECORD = "search_record";

    /**
     * 清空所有记录
     */
    public static void clearRecord() {
        PreferenceWrapper preferenceWrapper = new PreferenceWrapper();
        preferenceWrapper.setStringValueAndCommit(SEARCH_RECORD, "");
    }

    /**
     * 保存记录
     * @param bean
     */
    public static void addRecord(SearchRecordBean bean) {
        PreferenceWrapper preferenceWrapper = new PreferenceWrapper();

        String searchRecord = preferenceWrapper.getStringValue(SEARCH_RECORD, "");
        JSONObject saveObj = null;
        if (!TextUtils.isEmpty(searchRecord)) {
            try {
                saveObj = new JSONObject(searchRecord);
                for (Iterator iterator = saveObj.keys();iterator.hasNext();) {
                    String key = (String)iterator.next();
                    // Text searches (type 0) match on trimmed words; other types compare the
                    // stored trimmed words to bean.url as given.
                    if (new JSONObject(saveObj.optString(key)).optInt("type") == 0) {
                        if (new JSONObject(saveObj.optString(key)).optString("words").trim().equals(bean.words.trim())) {
                            saveObj.remove(key);
                        } else {
                            continue;
                        }
                    } else {
                        if (new JSONObject(saveObj.optString(key)).optString("words").trim().equals(bean.url)) {
                            saveObj.remove(key);
                        } else {
                            continue;
                        }
                    }
                    // Stops after one removal, so at most one duplicate is dropped and the key
                    // iterator is never advanced after its object was changed.
                    break;
                }
                // Two records saved in the same millisecond share a key, and the later one
                // overwrites the earlier.
                saveObj.put(String.valueOf(System.currentTimeMillis()), bean.toJsonString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                saveObj = new JSONObject();
                saveObj.put(String.valueOf(System.currentTimeMillis()), bean.toJsonString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null only when the stored string failed to parse, and in that case the stored history is
        // left untouched.
        if (saveObj==null)
            return;

        preferenceWrapper.setStringValueAndCommit(SEARCH_RECORD, saveObj.toString());
    }

    /**
     * 获取记录
     * @return
     */
    public static List<SearchRecordBean> getRecords() {
        PreferenceWrapper preferenceWrapper = new PreferenceWrapper();

        String searchRecord = preferenceWrapper.getStringValue(SEARCH_RECORD, "");
        if (!TextUtils.isEmpty(searchRecord)) {
            try {
                JSONObject saveObj = new JSONObject(searchRecord);
                List<SearchRecordBean> list_response = new ArrayList<>();
                Iterator iterator = saveObj.keys();
                List<String> list = new ArrayList<>();
                while (iterator.hasNext()) {
                    list.add((String) iterator.next());
                }
                // Sorts newest first by comparing keys as numbers. For example, keys 5000
                // and 3000 put 5000 first. Only equal keys count as equal.
                Collections.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return Double.compare(Double.parseDouble(o2), Double.parseDouble(o1));
                    }
                });
                for (String key : list) {
                    // An entry that fails to parse throws out of the loop, and the catch below
                    // then leads to an empty list for the whole history.
                    list_response.add(new SearchRecordBean(new JSONObject(saveObj.optString(key))));
                }
                return list_response;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

}

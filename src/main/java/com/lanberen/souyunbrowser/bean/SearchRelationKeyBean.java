/*
 * Wraps one key string set by its only constructor.
 */
package com.lanberen.souyunbrowser.bean;

public class SearchRelationKeyBean {

    public SearchRelationKeyBean(String key) {
        this.key=key;
    }

    public String key;
}

/*
 * Pairs a title with an int type, both fixed at construction.
 */
package com.lanberen.souyunbrowser.bean;

public class HomeTabBean {

    public String title;
    public int type;

    public HomeTabBean(String title, int type) {
        this.title=title;
        this.type=type;
    }
}

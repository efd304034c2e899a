/*
 * Holds one words string, which is public and null until assigned.
 */
package com.lanberen.souyunbrowser.bean;

public class HotSearchBean {

    public String words;
}

/*
 * Wraps a single url string set through the constructor.
 */
package com.lanberen.souyunbrowser.bean;

public class ToolVideoBean {

    public ToolVideoBean(String url) {
        this.url=url;
    }

    // 视频链接
    public String url;
}

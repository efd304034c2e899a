/*
 * Declares an empty class with no fields or methods.
 */
package com.lanberen.souyunbrowser.bean;

public class ChannelBean {
}

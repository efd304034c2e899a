package com.lanberen.souyunbrowser.bean;

/**
 * Gson form of the data of historyList (the pages the signed-in user visited): the same rows as
 * the favourites of {@link OnLineCollectBean}.
 */
public class OnLineHistoryBean extends OnLineCollectBean {
}

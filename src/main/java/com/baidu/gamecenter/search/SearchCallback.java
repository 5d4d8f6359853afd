/*
 * Receives search start, search end and history-change notices from SearchProvider;
 * ActivityCallback implements it.
 */
package com.baidu.gamecenter.search;

public interface SearchCallback
{
    void onSearchStart();
    
    void onSearchEnd();
    
    void onHistoryChanged();
}

/*
 * Callback for suggestion rows: onSuggestionClick acts on the chosen suggestion, and
 * onSuggestionFill copies it into the search box; SearchActivity implements both.
 */
package com.baidu.gamecenter.search;

public interface SuggestionListener
{
    void onSuggestionClick(Suggestion p0);
    
    void onSuggestionFill(Suggestion p0);
}

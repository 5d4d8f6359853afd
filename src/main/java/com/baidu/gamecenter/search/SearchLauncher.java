/*
 * Static helpers that create search providers and start searches. Every launch method ends in
 * doLaunchSearch, which saves the query as a history suggestion, builds an encoded, wrapped and
 * signed request URL, and opens it in a tab page. The wrapper methods differ only in the fromParam
 * and packageId they pass.
 */
package com.baidu.gamecenter.search;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.SourceType;
import com.baidu.gamecenter.search.data.SearchDataManager;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.net.URLEncoder;

public final class SearchLauncher
{
    /**
     * Every id from 0 to 8 yields a WebSearchable carrying that id. Any other id, 9 included,
     * yields null.
     */
    public static SearchProvider createProvider(final Context context, final int n) {
        SearchProvider provider = null;
        switch (n) {
            case 0:
            case 1:
            case 2:
            case 5: {
                provider = new WebSearchable(context, n);
                break;
            }
            case 6: {
                provider = new WebSearchable(context, n);
                break;
            }
            case 7: {
                provider = new WebSearchable(context, n);
                break;
            }
            case 8: {
                provider = new WebSearchable(context, n);
                break;
            }
            case 3:
            case 4: {
                provider = new WebSearchable(context, n);
                break;
            }
        }
        return provider;
    }

    /**
     * Ids 0 to 8 map to "web" and 9 maps to "local"; any other id returns null.
     */
    public static String getSourceName(final int n) {
        switch (n) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                return "web";
            }
            case 9: {
                return "local";
            }
            default: {
                return null;
            }
        }
    }

    public static void launchSearch(final Context context, final String query, final int sourceId, final SearchSource searchSource) {
        launchSearchWithArgs(context, query, sourceId, null, searchSource, null);
    }

    public static void launchSearchWithExtra(final Context context, final String query, final int sourceId, final SearchSource searchSource, final String fromParam) {
        doLaunchSearch(context, query, sourceId, null, searchSource, fromParam, null);
    }

    /**
     * Passes the fixed fromParam "search"; launchSearch also arrives here, with null args and
     * packageId.
     */
    public static void launchSearchWithArgs(final Context context, final String query, final int sourceId, final String[] args, final SearchSource searchSource, final String packageId) {
        doLaunchSearch(context, query, sourceId, args, searchSource, "search", packageId);
    }

    public static void doLaunchSearch(final Context context, final String query, final int sourceId, final String[] args, final SearchSource searchSource, final String fromParam, final String packageId) {
        // History is saved before the URL is built, so the query is recorded even when building or
        // signing fails below.
        if (!TextUtils.isEmpty((CharSequence)query)) {
            recordHistory(query, context);
        }
        final String signUrl;
        try {
            // UTF-8 form encoding turns spaces into "+", so "a b" becomes "a+b", which is appended
            // directly to the configured search URL.
            final String encodedQuery = URLEncoder.encode(query, "UTF-8");
            final String requestUrl = UrlConfig.getInstance(context).getSearchRequestUrl() + encodedQuery;
            final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            // The source constant's name is lower-cased before wrapping, so APP_BOX_TXT is passed
            // as "app_box_txt".
            final String wrapUrl = deviceInfo.wrapUrl(requestUrl + "&app_type=4", searchSource.name().toLowerCase());
            signUrl = DeviceInfo.getInstance(context).signUrl(wrapUrl);
            // A null signed URL ends the launch without opening anything.
            if (signUrl == null) {
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        ViewPagerTabActivity.startTabPage(context, signUrl, query, 3, fromParam, false, packageId, SourceType.APP);
    }

    /**
     * Stores the keyword as a "web" suggestion with flag "1", using the same text for suggestion,
     * keyword and hint.
     */
    private static void recordHistory(final String keyword, final Context context) {
        if (!TextUtils.isEmpty((CharSequence)keyword)) {
            final Suggestion suggestion = new Suggestion();
            suggestion.setSuggestion(keyword);
            suggestion.setKeyword(keyword);
            suggestion.setHint(keyword);
            suggestion.setSourceType("web");
            suggestion.setFlag("1");
            SearchDataManager.getInstance(context).saveSuggestion(suggestion);
        }
    }
}

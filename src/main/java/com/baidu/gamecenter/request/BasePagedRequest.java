/*
 * Base for paged list requests. buildParams turns the page, page size, source and default-tab flag
 * into query parameters. parseJson turns one response into the current page's items, plus sorted
 * banners, entries, a more link and paging flags. Subclasses supply parseItem or override the
 * createItem/createItems hooks, and loadNextPage raises the page and starts the request again.
 * Each parse replaces the previous page rather than appending to it.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.data.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页请求基类。result 中 "data" 数组的每一项由 parseItem 解析为一页的数据，
 * 另有可选的 "banner"、"entry" 数组（Banner）和 "more_url"。
 * 请求参数：pn 页码，rn 每页条数（设置时），f 来源（设置时）。
 */
public abstract class BasePagedRequest<T> extends BaseRequestor {

    protected boolean hasNextPage;
    /**
     * parseJson sets hasMore equal to hasNextPage; hasMore() is true if either one is set.
     */
    protected boolean hasMore;
    /**
     * Holds the server's curpage, or the requested page when the response has none.
     */
    protected int curPage;
    /**
     * After a parse, items and pageItems both refer to the same newly parsed list.
     */
    protected List items = new ArrayList();
    protected List pageItems = new ArrayList();

    /**
     * Any value of 0 or below, including this default of -1, leaves rn out of the request.
     */
    private int pageSize = -1;
    private String fromParam;
    private boolean defaultTab;
    private boolean compact;
    private String moreUrl;
    private List entries;
    private List banners;

    public BasePagedRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    protected List buildParams() {
        List params = new ArrayList();
        // Page 0 is sent as pn=0; a negative page sends no pn at all.
        if (page >= 0) {
            params.add(new BasicNameValuePair("pn", String.valueOf(page)));
        }
        if (pageSize > 0) {
            params.add(new BasicNameValuePair("rn", String.valueOf(pageSize)));
        }
        if (!TextUtils.isEmpty(fromParam)) {
            params.add(new BasicNameValuePair("f", fromParam));
        }
        if (defaultTab) {
            params.add(new BasicNameValuePair("defaulttab", "1"));
        }
        return params;
    }

    @Override
    protected void parseResult(JSONObject json) throws JSONException {
        parseJson(json);
    }

    /**
     * 解析一页：条目、横幅、入口、更多链接和是否还有下一页。
     */
    protected synchronized void parseJson(JSONObject json) throws JSONException {
        // A subclass's createItems may return null; an empty list then stands in, so items is
        // never null after a parse.
        List list = createItems();
        if (list == null) {
            list = new ArrayList();
        }
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Elements of data that are not objects are skipped, as are items for which
                // createItem returns null.
                if (obj == null) {
                    continue;
                }
                Object item = createItem(obj);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        pageItems = list;
        items = list;
        // For example, if page 2 was requested and the response lacks curpage, curPage becomes 2.
        curPage = json.optInt("curpage", page);
        // A missing hasNextPage reads as false, so paging ends.
        hasNextPage = json.optBoolean("hasNextPage");
        hasMore = hasNextPage;
        compact = json.optBoolean("compact");
        moreUrl = json.optString("more_url", null);
        // Each list is null when its array is absent and empty when the array is empty; only
        // banners are sorted, and entries keep server order.
        banners = parseBanners(json.optJSONArray("banner"));
        if (banners != null) {
            Collections.sort(banners, new ItemComparator());
        }
        entries = parseBanners(json.optJSONArray("entry"));
    }

    private List parseBanners(JSONArray array) {
        if (array == null) {
            return null;
        }
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects, or for which Banner.fromJson returns null, are
            // dropped.
            Banner banner = obj == null ? null : Banner.fromJson(obj);
            if (banner != null) {
                list.add(banner);
            }
        }
        return list;
    }

    protected List createItems() {
        return new ArrayList();
    }

    /**
     * The chain runs createItem, then parseItemObject, then parseItem; overriding an earlier hook
     * bypasses the later ones.
     */
    protected Object createItem(JSONObject json) {
        return parseItemObject(json);
    }

    protected Object parseItemObject(JSONObject json) {
        return parseItem(json);
    }

    protected abstract T parseItem(JSONObject json);

    /**
     * 请求下一页；失败时页码退回（ForwardingListener）。
     */
    public void loadNextPage() {
        page++;
        // Unwraps an existing ForwardingListener so repeated calls don't stack wrappers; with no
        // listener, the request starts with null.
        RequestListener real = listener instanceof ForwardingListener
                ? ((ForwardingListener) listener).listener : listener;
        start(real == null ? null : new ForwardingListener(this, real));
    }

    public boolean hasMore() {
        return hasNextPage || hasMore;
    }

    public int getPage() {
        return page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFromParam(String fromParam) {
        this.fromParam = fromParam;
    }

    public void setDefaultTab(boolean defaultTab) {
        this.defaultTab = defaultTab;
    }

    public boolean isCompact() {
        return compact;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public List getEntries() {
        return entries;
    }

    public List getBanners() {
        return banners;
    }

    /**
     * All of these getters return the one items list, so a change made through one of them is seen
     * by all.
     */
    public List getDataList() {
        return items;
    }

    public List getItems() {
        return items;
    }

    public List getResults() {
        return items;
    }

    public List getResultList() {
        return items;
    }

    public List getResultApps() {
        return items;
    }

    public List getCategories() {
        return items;
    }

    public List getCategoryGroups() {
        return items;
    }

    public List getGifts() {
        return items;
    }
}

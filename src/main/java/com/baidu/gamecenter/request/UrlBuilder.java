/*
 * Rewrites a base URL, given the request parameters, before it is sent.
 */
package com.baidu.gamecenter.request;

import java.util.List;

public interface UrlBuilder {
    public abstract String buildUrl(String basicUrl, List params);
}

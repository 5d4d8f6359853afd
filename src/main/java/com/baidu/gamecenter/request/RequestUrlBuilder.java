package com.baidu.gamecenter.request;

import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.List;

class RequestUrlBuilder implements UrlBuilder {

    final BaseRequest request;

    RequestUrlBuilder(BaseRequest basereq) {
        request = basereq;
    }

    @Override
    public String buildUrl(String url1, List params) {
        String url0 = request.stripParams(url1, params);
        url0 += "&native_api=1";
        if (url0.length() >= BaseRequest.HTTP_PREFIX_LENGTH) {
            String prefix = url0.substring(0, BaseRequest.HTTP_PREFIX_LENGTH);
            if ("http://".equalsIgnoreCase(prefix)) {
                return url0;
            }
        }
        String serverUrl = UrlConfig.resolveBaseUrl();
        // If stripping leaves "gcsrv?action=x", the result is the base URL followed by
        // "/gcsrv?action=x&native_api=1".
        return serverUrl + "/" + url0;
    }

}

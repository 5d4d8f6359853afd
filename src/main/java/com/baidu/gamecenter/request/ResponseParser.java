/*
 * Turns a worker's raw result into request notifications. Results for cancelled requests are
 * ignored, errors are reported and logged as a statistics event with the full URL, and successful
 * text is parsed, reported and cached.
 */
package com.baidu.gamecenter.request;

import com.baidu.gamecenter.statistic.StatisticProcessor;

import org.json.JSONException;

class ResponseParser implements ResponseCallback {

    final BaseRequest request;

    ResponseParser(BaseRequest basereq) {
        request = basereq;

    }

    @Override
    public void onError(int arg0) {
        if (request.cancelled) {
            return;
        } else {
            request.notifyError(arg0);
            String url0 = request.buildFullUrl();
            StatisticProcessor.addEventValue(request.appContext, "013801", url0);
        }
    }

    @Override
    public void onSuccess(String data) {
        if (request.cancelled) {
            return;
        }
        boolean result = false;
        try {
            result = request.parseResponse(data);
            if (result) {
                request.notifySuccess();
            } else {
                // A false parse result is reported with the request's page value as the code.
                request.notifyError(request.page);
            }
        } catch (JSONException e) {
            // Malformed JSON reports -4 and any other exception reports -5; neither case is
            // cached.
            request.notifyError(-4);
            e.printStackTrace();
        } catch (Exception e) {
            request.notifyError(-5);
            e.printStackTrace();
        }
        if (result) {
            // Only text that parsed successfully is cached, and only after listeners are notified.
            request.writeCacheFile(data);
        }
    }
}

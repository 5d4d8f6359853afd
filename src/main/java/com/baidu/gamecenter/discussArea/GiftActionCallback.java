/*
 * Callback for a gift claim that reports an added entry, a failure message, or a request to
 * redraw.
 */
package com.baidu.gamecenter.discussArea;

public interface GiftActionCallback {
    void onItemAdded(GiftInfo item);

    void onFailure(String info);

    void onRefresh();
}

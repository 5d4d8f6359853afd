/*
 * Callback that receives a loaded list of gifts, plus a separate signal that loading is done.
 */
package com.baidu.gamecenter.discussArea;

import java.util.ArrayList;

public interface GiftListCallback {
    void onListLoaded(ArrayList<GiftInfo> items);
    void onDone();
}

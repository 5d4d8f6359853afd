package com.baidu.gamecenter.ui.xlistview;

/**
 * States of the load-more footer of an XListView.
 */
public enum FooterState {
    /** Waiting: a tap or reaching the end loads the next page. */
    Idle,
    /** The next page is loading. */
    Loading,
    /** The last load failed; a tap retries. */
    LoadFailed
}

package com.baidu.gamecenter.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list view that scroll listeners are handed; see XListView.
 */
public abstract class PlaAbsListView extends PlaAdapterView {

    public PlaAbsListView(Context context) {
        super(context);
    }

    public PlaAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

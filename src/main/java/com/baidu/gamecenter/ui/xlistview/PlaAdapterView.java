package com.baidu.gamecenter.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base of the app's list views: the view that item click listeners are handed.
 */
public abstract class PlaAdapterView extends ListView {

    public PlaAdapterView(Context context) {
        super(context);
    }

    public PlaAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.baidu.gamecenter.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.ui.LoadingAndFail;

/**
 * An XListView with a LoadingAndFail over it, for pages whose first load covers the list; the
 * detail page places the loading view with RelativeLayout rules.
 */
public class MultiColLoadmoreListView extends RelativeLayout {
    private final XListView listView;
    private final LoadingAndFail loadingView;

    public MultiColLoadmoreListView(Context context) {
        this(context, null);
    }

    public MultiColLoadmoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new XListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new LoadingAndFail(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public XListView getListView() {
        return listView;
    }

    public LoadingAndFail getLoadingView() {
        return loadingView;
    }
}

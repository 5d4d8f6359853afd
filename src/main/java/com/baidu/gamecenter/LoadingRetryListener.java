package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.ui.xlistview.FooterState;

class LoadingRetryListener implements View.OnClickListener
{

    final CategoryLoadCallback callback;

    LoadingRetryListener(CategoryLoadCallback categoryloadcallback)
    {
        super();
        callback = categoryloadcallback;
    }

    public void onClick(View view)
    {
        // The footer switches to Loading before load() starts, so it shows loading while the retry
        // runs.
        callback.category.listView.getFooterView().setState(FooterState.Loading);
        callback.category.dataLoader.load();
    }
}

/*
 * Handles the main game detail request for ActivityGameDetail. A response is usable only if it has
 * a detail with a non-empty package name, and the activity is then refreshed with it. Otherwise
 * the stored detail is cleared and the failure path runs. That path hides the loading bar, shows
 * the placeholder and makes its title text retry through ExpandClickListener.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.AppDetailRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

/**
 * 游戏详情加载之后的事件处理.
 *
 */
class GameDetailLoadListener implements RequestListener {

    /** 要处理的游戏详情. */
    final ActivityGameDetail detail;

    /**
     * 游戏详情回调接口.
     *
     * @param activity 对应的游戏详情
     */
    GameDetailLoadListener(ActivityGameDetail activity) {
        this.detail = activity;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        // The request is cast to AppDetailRequest, so this listener must only be given that
        // request type.
        detail.gameInfo = ((AppDetailRequest) request).getDetail();
        if (detail.gameInfo != null
                && !TextUtils.isEmpty(detail.gameInfo.getPackageName())) {
            detail.refreshDetail(detail.gameInfo);
        } else {
            // The rejected detail is cleared so the activity does not keep a partial result.
            detail.gameInfo = null;
            // Passes 0 as the error code, which onFailure does not read.
            onFailure(request, 0);
        }
    }

    @Override
    public void onFailure(BaseRequest request, int errorCode) {
        detail.loadingBar.setVisibility(View.GONE);
        detail.contentPlaceholder.setVisibility(View.VISIBLE);
        ((TextView) detail.contentPlaceholder
                .findViewById(R.id.title_bar_middle_text))
                .setOnClickListener(new ExpandClickListener(this));
    }
}

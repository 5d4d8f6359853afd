/*
 * Handles the tab request's reply by choosing an info type from the identity status and passing
 * the display info to the main tab screen; failures are ignored.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.data.GeneralDisplayInfo;
import com.baidu.gamecenter.data.InfoType;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.request.TabRequest;
import com.baidu.gamecenter.util.IdentityManager;

class MainTabStatsCallback implements RequestListener {

    final MainTabStatsTask task;

    MainTabStatsCallback(MainTabStatsTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        TabRequest tabRequest = ((TabRequest) request);
        GeneralDisplayInfo tabInfo = tabRequest.getGeneralDisplay();
        // With no display info in the reply, nothing is shown.
        if (tabInfo != null) {
            // Status 1 marks the info as HELP and status 2 as UPDATE_DISCRIPTION; any other status
            // leaves the type as the reply set it.
            if (IdentityManager.getInstance(task.activity).getStatus() == 1) {
                tabInfo.setInfoType(InfoType.HELP);
            } else if (IdentityManager.getInstance(task.activity).getStatus() == 2) {
                tabInfo.setInfoType(InfoType.UPDATE_DISCRIPTION);
            }

            task.activity.showGeneralDisplay(tabInfo);
        }

    }

    @Override
    public void onFailure(BaseRequest request, int errorCode) {
    }

}

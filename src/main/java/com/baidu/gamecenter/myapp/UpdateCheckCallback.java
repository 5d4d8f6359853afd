/*
 * Handles the reply to one batch request started by UpdateChecker.startCheck. On success it passes
 * the returned info, padded with placeholders for apps the reply left out, to AppManager. It then
 * starts another batch while installed apps still lack a type code, or else reports completion. A
 * failed request ends the run at once.
 */
package com.baidu.gamecenter.myapp;

import android.text.TextUtils;

import com.baidu.gamecenter.data.TiebaInfo;
import com.baidu.gamecenter.request.AppBriefInfoRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

import java.util.ArrayList;
import java.util.List;

class UpdateCheckCallback implements RequestListener {

	UpdateCheckCallback(UpdateChecker checker, AppBriefInfoRequest req,
			ArrayList<AppItem> items) {
		owner = checker;
		task = req;
		pendingApps = items;
	}
	
	final UpdateChecker owner;
	final AppBriefInfoRequest task;
	final ArrayList<AppItem> pendingApps;

	@Override
	public void onSuccess(BaseRequest req) {
		List<TiebaInfo> result = task.getResultList();
		if (result != null) {
			ArrayList<TiebaInfo> au = new ArrayList<TiebaInfo>();
			for (AppItem i : pendingApps) {
				boolean flag = false;
				for (TiebaInfo info : result) {
					// The inner loop has no break, but it only needs to know whether any entry
					// matched.
					if (!TextUtils.equals(i.getPackageName(), info.getPackageName())) continue;
					flag = true;
				}
				// 未返回信息的应用标记为未知类型
				if (!flag) {
					TiebaInfo u = new TiebaInfo();
					u.setPackageName(i.getPackageName());
					// A placeholder entry keeps every requested app present in the list handed to
					// updateItemsInfo.
					u.setType("unknow");
					au.add(u);
				}
			}
			result.addAll(au);
			AppManager.getInstance(owner.context).updateItemsInfo(result);
		}
		if (owner.hasPendingApps()) {
			// The post-increment from zero allows 21 retries; the 22nd time pending apps remain,
			// the run ends as failed.
			if (owner.retryCount++ > 20)
				owner.notifyListeners(false);
			else owner.startCheck();
		} else {
			owner.notifyListeners(true);
			new GameListModel(owner.context).refresh(true);
		}
	}

	@Override
	public void onFailure(BaseRequest req, int error) {
		owner.notifyListeners(false);
	}
	
}

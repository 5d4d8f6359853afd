/*
 * Opens the detail page for a related app tapped in a topic row. It copies the RelatedAppInfo from
 * the tapped view's tag into a new AppInfo, hands that to AppUtils.openAppContent, and records a
 * statistics event with the doc id.
 */
package com.baidu.gamecenter.ui;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.RelatedAppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class SubItemClickListener implements View.OnClickListener {
	final SubItemAdapter adapter;
	
	SubItemClickListener(SubItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Ignores any view whose tag is not a RelatedAppInfo, including a null tag.
		if (!(v.getTag() instanceof RelatedAppInfo)) return;
		
		RelatedAppInfo subItem = (RelatedAppInfo) v.getTag();
		AppInfo info = new AppInfo();
		info.setSname(subItem.shortName);
		info.setIconUrl(subItem.icon);
		// A size made only of digits is treated as a byte count and formatted into a readable
		// size; any other text is passed through unchanged.
		if (!TextUtils.isEmpty(subItem.size) && TextUtils.isDigitsOnly(subItem.size)) {
			info.setSize(Formatter.formatFileSize(adapter.appContext, Long.parseLong(subItem.size)));
		} else {
			info.setSize(subItem.size);
		}
		info.setScore((float) subItem.score);
		info.setAllDownload(subItem.downloadCount);
		info.setDocid(subItem.docId + "");
		info.setFromParam(subItem.fromParam);
		AppUtils.openAppContent(adapter.rootContext, info);
		
		StatisticProcessor.addEventValue(adapter.rootContext, "010204",
		        String.valueOf(subItem.docId));
	}
}

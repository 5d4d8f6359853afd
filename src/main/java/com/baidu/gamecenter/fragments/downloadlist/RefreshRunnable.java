/*
 * Deferred step that redraws a RecommendSection after package detail loads, but only when the
 * section's container still shows the same app. Its tag must be an AppInfo whose package id equals
 * the request's pid. When it matches, the container is cleared, refreshed and animated to its new
 * height.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.request.PackageDetailRequest;

class RefreshRunnable
  implements Runnable
{
  final RecommendLoadListener listener;
  final PackageDetailRequest request;

  RefreshRunnable(RecommendLoadListener listener, PackageDetailRequest request)
  {
    this.listener = listener;
    this.request = request;
  }

  @Override
  public void run()
  {
    if (this.listener.section.container.getTag() == null)
      return;
    AppInfo appInfo = (AppInfo)this.listener.section.container.getTag();
    if (this.request.getPid().equals(appInfo.getPackageid()))
    {
      this.listener.section.container.removeAllViews();
      this.listener.section.refresh();
      this.listener.section.animateHeight();
    }
  }
}

/*
 * Supplies the three fragments of the detail pager and remembers each instantiated one in pages,
 * so the listeners can reach them by position. Each fragment is built from activity.appDetail when
 * the pager creates it, so the detail must be set before the pager asks for pages.
 */
package com.baidu.gamecenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class AppContentPagerAdapter extends FragmentStatePagerAdapter
{

    final AppContentActivity activity;
    AppContentFragmentBase pages[];

    public AppContentPagerAdapter(AppContentActivity appcontentactivity, FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
        // One slot per page counted by getCount, indexed by pager position.
        pages = new AppContentFragmentBase[3];
        activity = appcontentactivity;
    }

    public int getCount()
    {
        return 3;
    }

    public Fragment getItem(int i)
    {
        if (i == 0)
            return AppContentFragmentAppInfo.newInstance(activity.appDetail);
        // Any position other than 0 or 1 falls through to the discussion fragment.
        if (i == 1)
            return AppContentFragmentComments.newInstance(activity.appDetail);
        else
            return AppContentFragmentDiscuss.newInstance(activity.appDetail);
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        AppContentFragmentBase appcontentfragmentbase = (AppContentFragmentBase)super.instantiateItem(viewgroup, i);
        pages[i] = appcontentfragmentbase;
        return appcontentfragmentbase;
    }

    public void setPrimaryItem(ViewGroup viewgroup, int i, Object obj)
    {
        super.setPrimaryItem(viewgroup, i, obj);
        // The page refreshes each time the pager marks it primary; a position not yet cached is
        // skipped.
        if (pages[i] != null)
            pages[i].onRefresh();
    }
}

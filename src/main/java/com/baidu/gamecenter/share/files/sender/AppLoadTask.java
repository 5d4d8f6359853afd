/*
 * Builds the app list for the share picker off the UI thread and then publishes it to the
 * fragment's grid. The background step takes the "game" category, or every installed app when that
 * category is empty, and sorts the apps by name. The UI-thread step filters and pads that list
 * into the fragment's shared apps list, then refreshes the adapter.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class AppLoadTask extends AsyncTaskBase {
    final FragmentShareFilesAppSelect fragment;

    AppLoadTask(FragmentShareFilesAppSelect fragment) {
        super();

        this.fragment = fragment;
    }
    
    protected Collection loadApps(Void... args) {
        /* get app list */
        
        /* get apps */
        Collection<AppItem> items = AppManager.getInstance(
                fragment.hostActivity).getItemsByCategory("game");
        
        if (items.size() == 0) {
            items = AppManager.getInstance(fragment.hostActivity).getInstalledItems().values();
        }

        List<AppItem> apps = new ArrayList<AppItem>();
        
        for (AppItem item : items) {
            int i;

            // Insertion sort: the item goes before the first entry whose name compares equal or
            // greater, ignoring case, so a tie lands before the existing equal name. For example,
            // names b, A, c give [b], then [A, b], then [A, b, c].
            for (i = 0; i < apps.size(); i ++) {
                if (apps.get(i).getAppName(fragment.hostActivity).compareToIgnoreCase(
                        item.getAppName(fragment.hostActivity)) >= 0) {
                    apps.add(i, item);
                    break;
                }
            }

            if (i == apps.size())
                apps.add(item);
        }
        
        return apps;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return loadApps((Void[])arg0);
    }
    
    protected void showApps(Collection apps) {
        super.onPostExecute(apps);

        fragment.apps.clear();
        for (Iterator<AppItem> it = apps.iterator(); it.hasNext();) {
            AppItem item = it.next();

            if (!item.isSys) {
                fragment.apps.add(item);
            }
        }

        fragment.excludedCount = 0;
        // Pads with blank AppItems up to a multiple of four and counts them in excludedCount; for
        // example, 10 non-system apps get 2 blanks, making 12 cells.
        while (fragment.apps.size() % 4 != 0) {
            fragment.apps.add(new AppItem());
            fragment.excludedCount ++;
        }

        fragment.emptyView.setVisibility(View.GONE);
        fragment.gridView.setEmptyView(fragment.footerView);
        fragment.adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPostExecute(Object apps) {
        showApps((Collection<AppItem>)apps);
    }
}

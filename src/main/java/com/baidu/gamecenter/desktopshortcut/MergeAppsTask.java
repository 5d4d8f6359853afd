/*
 * Reconciles the manager's cached app list with a freshly fetched one, then reloads gifts from the
 * cache file and starts icon syncing.
 */
package com.baidu.gamecenter.desktopshortcut;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class MergeAppsTask implements Runnable {

    final RubbleAppManager manager;
    final ArrayList newApps;

    MergeAppsTask(RubbleAppManager manager, ArrayList apps) {
        this.manager = manager;
        this.newApps = apps;
    }

    @Override
    public void run() {
        final Map appsToCreate = new HashMap();
        for (RubbleAppInfo newApp : (ArrayList<RubbleAppInfo>) newApps) {

            // Keyed by pid, so when two fetched apps share a pid only the later one survives.
            appsToCreate.put(newApp.getPid(), newApp);
        }

        // Walking backwards lets remove(i) drop an entry without shifting indices still to visit.
        for (int i = manager.apps.size() - 1; i >= 0; i--) {

            RubbleAppInfo oldApp = null;
            try {
                oldApp = (RubbleAppInfo) manager.apps.get(i);
            } catch (Exception e) {
            }
            if (oldApp != null) {
                // Example: with cached pids A and B and fetched pids B and C, A is removed, the
                // cached B stays unchanged, and only C reaches the insert below.
                if (appsToCreate.containsKey(oldApp.getPid())) {
                    appsToCreate.remove(oldApp.getPid());
                } else {
                    manager.removeApp(oldApp);
                    manager.apps.remove(i);
                }
            }
        }


        final Collection tmpCol = appsToCreate.values();
        // Inserting first gives each new app its row id before it enters the shared list.
        manager.dao.insertAll(tmpCol);
        for (final RubbleAppInfo app : (Collection<RubbleAppInfo>) tmpCol) {
            manager.apps.add(app);
        }

        // sync gifts
        final String jsonString = manager.readGiftsCache();
        manager.parseGifts(jsonString);

        // start icon sync process
        manager.startIconSync();
    }
}

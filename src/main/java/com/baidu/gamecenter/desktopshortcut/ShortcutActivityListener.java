/*
 * Passes refresh calls to the activity's page view and does nothing while that view is null.
 */
package com.baidu.gamecenter.desktopshortcut;

class ShortcutActivityListener implements ShortcutCallback{

    final DesktopShortcutActivity activity;
    ShortcutActivityListener(DesktopShortcutActivity t) {
        this.activity = t;
    }
    @Override
    public void refresh() {
        if (activity.pageView != null) {
            activity.pageView.refresh();
        }
    }
}

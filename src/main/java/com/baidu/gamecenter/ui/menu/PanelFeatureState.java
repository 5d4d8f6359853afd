package com.baidu.gamecenter.ui.menu;

import android.view.View;

/**
 * State of the one menu panel that MenuPanelPresenter drives: its menu, the window it is shown
 * in, and where and how that window opens.
 */
final class PanelFeatureState {
    final int featureId;
    MenuBuilder menu;
    MenuPanelLayout decorView;
    View createdPanelView;
    View shownPanelView;
    int gravity;
    int x;
    int y;
    int windowAnimations;
    boolean isPrepared;
    boolean isOpen;
    boolean isInExpandedMode;
    boolean refreshDecorView;
    boolean qwertyMode;

    PanelFeatureState(int featureId) {
        this.featureId = featureId;
        refreshDecorView = false;
    }

    /**
     * A new menu drops the panel view built from the old one.
     */
    void setMenu(MenuBuilder menu) {
        this.menu = menu;
        shownPanelView = null;
    }
}

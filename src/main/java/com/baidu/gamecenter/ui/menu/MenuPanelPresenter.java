/*
 * Shows and hides one popup menu panel as its own window, added to and removed from the activity's
 * WindowManager. togglePanel picks hide or show from featureState.isOpen. showPanel first runs
 * preparePanel, which builds a MenuBuilder lazily and has the MenuHostCallback fill it
 * (onCreateMenu) and adjust it (onPrepareMenu). It then wraps the menu's content view in a
 * MenuPanelLayout decor and adds that decor as a bottom-anchored window. hidePanel removes the
 * window and clears the open and prepared flags, so the next show prepares again. The single
 * PanelFeatureState carries all state between these calls.
 */
package com.baidu.gamecenter.ui.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;

public class MenuPanelPresenter {

	private Activity activity;
	/**
	 * Created once in the constructor. It holds the menu, the decor and content views, the open
	 * and prepared flags, and the gravity and animations used when the window is added.
	 */
	private PanelFeatureState featureState; // only use 1 panel
	private MenuHostCallback callback;
	private MenuItemListener menuListener;
	
	public MenuPanelPresenter(Activity hostActivity) {
		activity = hostActivity;
		// ensurePanelState receives null here, so it always creates a new state carrying this
		// feature id.
		featureState = createPanelState(Window.FEATURE_CONTEXT_MENU, true);
	}

	public void setMenuListener(MenuItemListener listener) {
		menuListener = listener;
	}
	
	public void setCallback(MenuHostCallback cb) {
		callback = cb;
	}

	private PanelFeatureState createPanelState(int featureId, boolean isTop) {
		return ensurePanelState(featureId, isTop, null);
	}
	
	private PanelFeatureState ensurePanelState(int featureId, boolean isTop, PanelFeatureState st) {
		if (st == null) {
			st = new PanelFeatureState(featureId);
		}
		return st;
	}
	
	// 显示Menu，anchor是挂载点，isTopAnchor决定menu显示在其的上方、下方
	public final void togglePanel(KeyEvent event, View anchor, boolean isTopAnchor) {
		if (featureState != null) {
			if (featureState.isOpen) {
				hidePanel(featureState);
			} else {
				// The offset becomes the window's y. Because gravity is BOTTOM, y lifts the panel
				// above the bottom edge. For example, a 120px-high anchor with isTopAnchor false
				// places the panel 120px up. When isTopAnchor is true the offset is 0, and anchor
				// is never read.
				showPanel(featureState, event, !isTopAnchor ? anchor.getHeight() : 0);
			}
		}
	}
	
	// offset 偏移位置y值。
	private void showPanel(PanelFeatureState st, KeyEvent event, int offset) {
		if (st.isOpen) {
			return;
		}
		
		WindowManager wm = activity.getWindowManager();
		if (wm == null) {
			return;
		}
		
		// Preparing comes first because it creates the menu through the callback. If there is no
		// callback or it declines, nothing is shown.
		boolean valid = preparePanel(st, event);
		if (!valid) {
			return;
		}

		ViewGroup.LayoutParams lp = null;
		// The decor and content are built only on the first show. Later shows re-add the existing
		// decorView as it stands.
		if (st.decorView == null) {
			if (st.decorView == null) {
				if (!createDecorView(st) || st.decorView == null) {
					return;
				}
			}

			if (!resolveContentView(st) || st.shownPanelView == null) {
				return;
			}

			// Set Layout
			lp = st.shownPanelView.getLayoutParams();
			// If the content view has no layout params, it wraps its content in both directions
			// inside the decor.
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
			}

			st.decorView.addView(st.shownPanelView, lp);
			
			if (!st.shownPanelView.hasFocus()) {
				st.shownPanelView.requestFocus();
			}
		}
		
		st.isOpen = true;
		st.refreshDecorView = false;
		// The window spans the full width and wraps its height, and it is attached to the
		// application window as a dialog.
		WindowManager.LayoutParams overlayLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 
				st.x, st.y, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, 
				WindowManager.LayoutParams.FLAG_DITHER | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, 
				st.decorView.pixelFormat);
		overlayLp.gravity = st.gravity;
		overlayLp.windowAnimations = st.windowAnimations;
		// This replaces the st.y passed to the constructor. The value is measured up from the
		// bottom edge because gravity is BOTTOM.
		overlayLp.y = offset;
		
		wm.addView(st.decorView, overlayLp);
	}
	
	public boolean dismissPanel() {
		return hidePanel(featureState);
	}
	
	public final boolean hidePanel(PanelFeatureState st) {
		boolean removed = false;
		
		if (st == null) {
			return removed;
		}
		ViewManager wm = activity.getWindowManager();
		
		// The window is removed only while the panel is open and its decor is visible. In every
		// case the flags below are still reset, and false is returned when nothing was removed.
		if (wm != null && st.isOpen && st.decorView != null && st.decorView.getVisibility() == View.VISIBLE) {
			wm.removeView(st.decorView);
			removed = true;
		}
		// Clearing isPrepared makes the next preparePanel call onPrepareMenu again. The menu
		// itself is kept.
		st.isPrepared = false;
		st.refreshDecorView = false;
		st.isOpen = false;
		st.shownPanelView = null;
		if (st.isInExpandedMode) {
			st.isInExpandedMode = false;
		}
		
		return removed;
	}
	
	// 创建Panel的decor view
	protected boolean createDecorView(PanelFeatureState st) {
		st.decorView = new MenuPanelLayout(activity, this, st);
		// showPanel copies this gravity into the window params.
		st.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // 记录到PanelFeatureState
		return true;
	}
	
	// 解析出内容view(默认是MenuPanelView)
	protected boolean resolveContentView(PanelFeatureState st) {
		// A prebuilt createdPanelView takes priority over building a view from the menu.
		if (st.createdPanelView != null) {
			st.shownPanelView = st.createdPanelView;
			return true;
		} else {// load content view
			final MenuBuilder menu = st.menu;
			if (menu == null) {
				return false;
			}
			
			// 根据Menu(MenuBuilder)生成内容view(MenuPanelView)
			st.shownPanelView = menu.getMenuView(st.isInExpandedMode ? 1:0, st.decorView);
			if (st.shownPanelView == null) {
				return false;
			}
			int window = ((MenuPanelView)st.shownPanelView).getWindowAnimations();
			// A value of 0 keeps whatever windowAnimations the state already had.
			if (window != 0) {
				st.windowAnimations = window;
			}
		}

		return true;
	}
	
	protected boolean initMenu(PanelFeatureState st) {
		MenuBuilder menu = new MenuBuilder(activity);
		// The listener is captured only when the menu is created. Because the menu survives
		// hidePanel, a later setMenuListener does not reach it.
		menu.setMenuItemListener(menuListener);
		st.setMenu(menu);
		
		return true;
	}
	
	public final boolean preparePanel(PanelFeatureState st, KeyEvent event) {
		if (st.isPrepared) {
			return true;
		}
		
		if (st.createdPanelView == null) {
			if (st.menu == null) {
				// The menu is built once. If onCreateMenu returns false the menu is discarded, so
				// the next attempt builds and fills a new one.
				if (!initMenu(st) || (st.menu == null)) {
					return false;
				}
				
				if (callback == null || !callback.onCreateMenu(st.menu)) {
					st.menu = null;
					return false;
				}
			}

			if (!callback.onPrepareMenu(st.menu)) {
				return false;
			}

			// qwertyMode is true unless the keyboard is numeric. The keyboard checked is the
			// event's device, or the built-in keyboard when there is no event.
			st.qwertyMode = KeyCharacterMap.load(
					event != null ? event.getDeviceId() : KeyCharacterMap.BUILT_IN_KEYBOARD).getKeyboardType()
					!= KeyCharacterMap.NUMERIC;

			// Update window keyboard shortcuts
			st.menu.setQwertyMode(st.qwertyMode);
		}
		
		st.isPrepared = true;
		st.refreshDecorView = false;
		
		return true;
	}
}

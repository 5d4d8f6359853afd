/*
 * Frame hosting a menu panel for an activity, tied to a PanelFeatureState whose featureId picks
 * the mode. With a negative id and an activity present, key, touch, trackball and focus events go
 * to the activity. Otherwise the view handles them itself and offers unhandled keys to the
 * activity's onKeyDown or onKeyUp. For a non-negative id, a down event outside the view or a
 * downward drag hides the panel through the presenter, and losing window focus hides it in any
 * mode. fitSystemWindows records insets and background padding, from which updateOpacity sets the
 * padding and pixelFormat.
 */
package com.baidu.gamecenter.ui.menu;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.baidu.gamecenter.R;

public class MenuPanelLayout extends FrameLayout {
	private final int featureId;
	private final Rect backgroundPadding;
	private final Rect insets;
	private Activity activity;
	private int touchStartY;
	private boolean touchStarted;
	private final PanelFeatureState featureState;
	public int pixelFormat = -3;
	private MenuPanelPresenter presenter = null;

	public MenuPanelLayout(Activity activity, MenuPanelPresenter presenter, PanelFeatureState featureState) {
		super(activity);
		this.backgroundPadding = new Rect();
		this.insets = new Rect();
		this.activity = activity;
		this.featureState = featureState;
		this.featureId = featureState.featureId;
		this.presenter = presenter;
		setBackgroundResource(R.drawable.menu_panel_bg);
	}

	/**
	 * Allows 5 px of slack on every side: with width 100, x = 105 is inside, while x = 106 and x =
	 * -6 are outside.
	 */
	private boolean isOutOfBounds(final int x, final int y) {

		boolean left = x < -5, top = y < -5;

		if (!left && !top) {
			return x > (this.getWidth() + 5) || y > (this.getHeight() + 5);
		}
		return true;
	}

	// Applies the combined padding and recomputes the opacity.
	private void updateOpacity() {
		// Each side's padding is the system inset plus the background's own padding.
		final int padTop = this.insets.top + this.backgroundPadding.top;
		final int padLeft = this.insets.left + this.backgroundPadding.left;
		final int padRight = this.insets.right + this.backgroundPadding.right;
		final int padBottom = this.insets.bottom + this.backgroundPadding.bottom;
		this.setPadding(padLeft, padTop, padRight, padBottom);
		this.requestLayout();
		this.invalidate();
	    final Drawable bg = getBackground();
	    final Drawable fg = getForeground();

	    // No background counts as opaque, and a background alone gives its own opacity. With a
	    // foreground, positive background padding on any side means translucent. Otherwise the
	    // result is opaque if either layer is opaque; an unknown foreground keeps the background's
	    // value, and an unknown background takes the foreground's.
	    int opacity;
	    if (bg != null) {
	        if (fg == null) {
	            opacity = bg.getOpacity();
	        } else if (backgroundPadding.left <= 0 && backgroundPadding.top <= 0 &&
	                backgroundPadding.right <= 0 && backgroundPadding.bottom <= 0) {
	            final int fgOpacity = fg.getOpacity();
	            opacity = bg.getOpacity();
	            if (fgOpacity == PixelFormat.OPAQUE || opacity == PixelFormat.OPAQUE) {
	                opacity = PixelFormat.OPAQUE;
	            } else if (fgOpacity != PixelFormat.UNKNOWN) {
	                opacity = opacity == PixelFormat.UNKNOWN ? fgOpacity : Drawable.resolveOpacity(fgOpacity, opacity);
	            }
	        } else {
	        	opacity = PixelFormat.TRANSLUCENT;
	        }
	    } else {
	    	opacity = PixelFormat.OPAQUE;
	    }
	    this.pixelFormat = opacity;
	}

	// Key events go to the activity when this panel has no feature id,
	// and unhandled ones are passed to the activity's key callbacks.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handle = false;
		
		if ((this.activity == null) || (this.featureId >= 0)) {
		    handle = super.dispatchKeyEvent(event) ? true : false;
		} else {
			handle = this.activity.dispatchKeyEvent(event);	
		}
		
		// The activity's key callbacks are a fallback only for feature panels: down events go to
		// onKeyDown and all others to onKeyUp.
		if (!handle && this.featureId >= 0) {
		    
		    final boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
		    
		    if (isDown) {
		        handle = this.activity.onKeyDown(event.getKeyCode(), event);
		    } else {
		        handle = this.activity.onKeyUp(event.getKeyCode(), event);
		    }
		

		}
		return handle;
	}

	/**
	 * Touch and trackball events follow the same routing as keys and go to the activity only for a
	 * negative feature id with an activity present.
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		return ((this.activity == null) || (this.featureId >= 0)) ? super.dispatchTouchEvent(event) : this.activity.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(final MotionEvent event) {
		return ((this.activity == null) || (this.featureId >= 0)) ? super.dispatchTrackballEvent(event) : activity.dispatchTrackballEvent(event);
	}

	// This is used to get the padding info to update opacity
	@Override
	protected boolean fitSystemWindows(final Rect insets) {
		// Insets are always stored, but padding and opacity are refreshed only when a foreground
		// is set.
		this.insets.set(insets);
		if (this.getForeground() != null) {
			final Drawable bg = this.getBackground();
			if (bg != null) {
				bg.getPadding(this.backgroundPadding);
			} else {
				this.backgroundPadding.setEmpty();
			}
			this.updateOpacity();
		}
		return super.fitSystemWindows(insets);
	}

	// Hides the panel on a touch outside it or on a downward drag.
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		boolean handled = false;
		
		final int action = event.getAction();
		// For feature panels, a down event outside the bounds hides the panel and is consumed. Any
		// other down event starts tracking at its y. A later move more than 30 px below the start
		// hides the panel, so starting at 100, a move to 131 hides it and 130 does not. An up
		// event ends tracking.
		if (this.featureId >= 0 && action == 0 && this.isOutOfBounds((int) event.getX(), (int) event.getY())) {
			this.presenter.hidePanel(this.featureState);
			handled = true;
		} else if (this.featureId >= 0) {
			if (action == 0) {
				handled = false;
				this.touchStarted = true;
				this.touchStartY = (int) event.getY();
			} else if (!this.touchStarted) {
				handled = false;
			} else {
				final int y = (int) event.getY();

				if (action == 2) {
					if (y > this.touchStartY + 30) {
						this.presenter.hidePanel(this.featureState);
						handled = true;
						this.touchStarted = false;
					}
				} else if (action == 1) {
					this.touchStarted = false;
				}
			}
		} else if (action == 0) {
			handled = false;
		} else if (!this.touchStarted) {
			handled = false;
		} else {
			final int y = (int) event.getY();

			if (action == 2) {
				if (y < this.getHeight() - 30) {
					this.touchStarted = false;
					handled = true;
				}
			} else if (action == 1) {
				this.touchStarted = false;
			}
		}

		return handled;
	}

	/**
	 * Touches reaching this view itself follow the same rules, so a tap outside the panel hides it
	 * when no child takes the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.onInterceptTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Only non-feature panels with an activity forward the change to it.
		if (!hasFocus) {
			this.presenter.hidePanel(this.featureState);
		}

		if ((this.activity != null) && (this.featureId < 0)) {
             this.activity.onWindowFocusChanged(hasFocus);
		}

	}
}

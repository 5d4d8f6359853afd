/*
 * Lays out children side by side, one page per view width, and moves between pages by scrolling
 * its own content with a Scroller in response to horizontal swipes. onInterceptTouchEvent decides
 * when a gesture becomes a drag and claims it. onTouchEvent then scrolls with the finger, clamped
 * to the first and last page, and on release flings or snaps through scrollToPage, which also
 * notifies the progress listener. In looping mode, loadPage creates at most two children, each
 * tagged with its page index, placed by that tag and refilled as pages come into view.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A layout class that switches content via swipe gesture.
 */
public class ViewSwitcher extends ViewGroup {
	
	/** Duration in ms to transit between views */
	private static final int SWIPE_ANIMATION_DURATION = 250;
	
	/**
	 * In looping mode (LAYOUT_MODE_3_VIEWS_SCROLL), children are placed by their page tag and
	 * reused by loadPage; in single-view mode, child i sits at page firstPageIndex + i.
	 */
	private static final int LAYOUT_MODE_SINGLE_VIEW = 0;
	private static final int LAYOUT_MODE_3_VIEWS_SCROLL = 1;
	
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private float downX;
	private float downY;
	private ViewAdapterSource adapter;
	
	/** Pixel distance in which a view should start sliding */
	private int touchSlop;
	
	/** Listener that receives state change notifications */
	private ProgressListener pageListener;
	
	/** Listener that receives drag notifications */
	private Showable dragListener;
	
	/** Current display mode to layout views */
	private int layoutMode = LAYOUT_MODE_SINGLE_VIEW;

	/** True if the view seeks to respond to swipe gesture */
	private boolean swipeEnabled = true;
	
	/** Index of the page that is now on display */
	private int currentPage = 0;
	
	/**
	 * Offset added to {@link #currentPage} when picking the buffered child in looping mode.
	 */
	private int spareOffset = 0;
	
	/** Index of the first page */
	private int firstPageIndex = 0;
	
	/**
	 * This is set on each intercepted down event and cleared once a drag starts or the gesture
	 * ends, so cancelLongPress runs at most once per gesture.
	 */
	private boolean pendingLongPress;
	
	/** The pointer is dragging the view */
	private static final int DRAG_STATE_DRAGGING = 1;
	
	/** The pointer is not moving */
	private static final int DRAG_STATE_IDLE = 0;
	
	private int dragState = DRAG_STATE_IDLE;
	
	/** Whether the edge of the pages may still be reported during this gesture */
	private boolean edgeNotified = false;
	
	/** Should notify despite same current page */
	private boolean forceNotify = true;
	
	private int lockDirection = None;
	
	private static final int None = 0;
	private static final int Horizontal = 1;
	
	public ViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}
	
	public ViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
	
	private void setCurrentPage(int pageIndex) {
		scrollToPage(pageIndex, true);
	}
	
	/**
	 * Clamps the index to 0..count-1, makes it current, then scrolls so the page's left edge meets
	 * the view's, either animated over 250 ms or at once. For example, width 480, target 2 and
	 * scroll 700 give an offset of 260, ending at 960. The listener hears the index when it
	 * changed, or on the first call, since forceNotify starts true and is cleared here.
	 */
	private void scrollToPage(int pageIndex, boolean anim) {
		if (adapter == null) {
			return;
		}
		if (layoutMode == LAYOUT_MODE_3_VIEWS_SCROLL) {
			// In looping mode, the target page is loaded first if no child covers it, so there is
			// something to scroll onto.
			prepareNearbyPage(pageIndex);
		}
		
		int targetPage = Math.max(0, Math.min(pageIndex, adapter.getCount() - 1));
		final boolean pageChanged = targetPage != currentPage;
		
		View currentView = getFocusedChild();
		if (currentView != null && pageChanged
				&& currentView == getCurrentView()) {
			currentView.clearFocus();
		}
		
		final boolean shouldNotify = 
				(pageListener != null && currentPage != targetPage)
				|| (forceNotify && pageListener != null);
		currentPage = targetPage;
		if (shouldNotify) {
			pageListener.onProgress(targetPage);
		}
		
		final int scrollX = getScrollX();
		final int pageOffset = getWidth() * targetPage - scrollX;
		if (anim) {
			scroller.startScroll(scrollX, 0, pageOffset, 0, SWIPE_ANIMATION_DURATION);
		} else {
			// A jump aborts any running animation first, otherwise computeScroll would keep moving
			// the view toward the old target.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			int scrollDelta = pageOffset;
			scrollBy(scrollDelta, 0);
		}
		
		invalidate();
		
		forceNotify = false;
		
		if (!isLooping()) {
			for (int i = 0; i < getChildCount(); i++) {
				if (i == currentPage) {
					getChildAt(i).setFocusable(true);
				} else {
					getChildAt(i).setFocusable(false);
				}
			}
		}
	}

	private void initScroller(Context context) {
		scroller = new Scroller(context);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	private void snapToNearestPage() {
		// Rounds to the page whose left edge is nearest: with width 480, scroll 250 gives
		// (250+240)/480 = 1 and scroll 200 gives 0. getWidth() must be non-zero here.
		int scrollX = getScrollX();
		int pageWidth = getWidth();
		setCurrentPage((scrollX + pageWidth / 2) / pageWidth);
	}
	
	/**
	 * Loads the clamped page only when no child's horizontal span overlaps that page's span, from
	 * index*width to index*width+width.
	 */
	private void prepareNearbyPage(int pageIndex) {
		int targetPage = Math.max(0, Math.min(pageIndex, adapter.getCount() - 1));
		int viewWidth = getWidth();
		int left = targetPage * viewWidth;
		int right = left + viewWidth;
		boolean hasSuchView = false;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			final boolean inRange = 
					   child.getLeft() < right
					&& child.getRight() > left;
			if (inRange) {
				hasSuchView = true;
			}
		}
		if (!hasSuchView) {
			loadPage(targetPage);
		}
	}
	
	/**
	 * Loads the given page into a child view.
	 */
	private void loadPage(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= adapter.getCount()) {
			return;
		}
		
		View view = null;
		if (getChildCount() > 1) {
			// With two children, the one not on display is reused: getCurrentView picks
			// (currentPage + spareOffset) % 2 and this picks the other. For example, with
			// currentPage 3 child 1 is shown, so child 0 is refilled.
			int viewIndex = 1 - (currentPage + spareOffset) % 2;
			view = adapter.getView(pageIndex, getChildAt(viewIndex), this);
		} else {
			view = adapter.getView(pageIndex, null, this);
		}
		
		if (view != null) {
			// The tag is the page index onLayout uses to position the child, and the child is
			// measured to exactly the switcher's size.
			view.setTag(pageIndex);
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			view.requestLayout();
			// Once two children exist, the returned view is not added, so it appears only if it is
			// the reused child.
			if (getChildCount() < 2) {
				addView(view);
			}
		}
	}
	
	public void setAdapter(ViewAdapterSource adapter) {
		this.adapter = adapter;
	}

	private boolean isLooping() {
		return layoutMode == LAYOUT_MODE_3_VIEWS_SCROLL;
	}
	
	public View getCurrentView() {
		return isLooping() ?
				getChildAt((currentPage + spareOffset) % 2) :
				getChildAt(currentPage);
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) {
			return false;
		}
		final int action = ev.getAction();
		// Once dragging, every move is intercepted without further checks, so the children stop
		// receiving the gesture and onTouchEvent takes over.
		if (action == MotionEvent.ACTION_MOVE && dragState != DRAG_STATE_IDLE) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				pendingLongPress = true;
				edgeNotified = true;
				// A touch that lands while the Scroller is still animating is treated as a drag at
				// once and intercepted.
				dragState = scroller.isFinished() ? DRAG_STATE_IDLE : DRAG_STATE_DRAGGING;
				break;
			case MotionEvent.ACTION_MOVE:
				final float xDiff = Math.abs(x - downX);
				final float yDiff = Math.abs(y - downY);
				if (isDragIntent(xDiff, yDiff)) {
					if (isLooping()) {
						// In looping mode, the neighbour in the swipe direction is loaded before
						// scrolling starts; deltaX is positive when the finger moves left, toward
						// the next page.
						int deltaX = (int)(downX - x);
						int scrollX = getScrollX();
						int targetPage = -1;
						if (deltaX < 0) {
							// previous page
							if (getScrollX() > 0) {
								targetPage = currentPage - 1;
							}
						} else if (deltaX > 0) {
							// next page
							int deltaXMax = adapter.getCount() * getWidth() - scrollX - getWidth();
							// deltaXMax is the scroll remaining before the last page is flush:
							// three pages of width 480 at scroll 700 leave 1440 - 700 - 480 = 260.
							if (deltaXMax > 0) {
								targetPage = currentPage + 1;
							}
						}
						if (targetPage >= 0) {
							loadPage(targetPage);
						}
					}
					dragState = DRAG_STATE_DRAGGING;
					if (dragListener != null) {
						dragListener.onShow();
					}
					if (pendingLongPress) {
						pendingLongPress = false;
						cancelLongPress();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragState = DRAG_STATE_IDLE;
				pendingLongPress = false;
				if (dragListener != null) {
					dragListener.onHide();
				}
				break;
				
			default:
				break;
		}
		
		return dragState != DRAG_STATE_IDLE;
	}

	private boolean isDragIntent(final float xDiff, final float yDiff) {
		// Without a lock, moving past touchSlop on either axis counts as a drag. With Horizontal,
		// x must pass the slop while y stays within twice it; with slop 8, x 10 is accepted with y
		// 16 but not with y 17.
		return lockDirection == None ? xDiff > touchSlop || yDiff > touchSlop
				: lockDirection == Horizontal && xDiff > touchSlop && yDiff <= touchSlop * 2;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (isLooping()) {
			int count = getChildCount();
			int width = getWidth();
			int height = getHeight();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					// Each child must carry the Integer page tag set by loadPage; with width 480,
					// a child for page 2 is placed at 960..1440.
					int virtualIndex = (Integer) child.getTag();
					child.layout(virtualIndex * width, 0, virtualIndex * width + width, height);
				}
			}
			// On a size change, scroll is realigned to currentPage at the new width. In looping
			// mode, a drag in progress is also dropped and the down point zeroed, which
			// onTouchEvent's move branch treats as unset.
			if (changed) {
				if (dragState == DRAG_STATE_DRAGGING) {
					dragState = DRAG_STATE_IDLE;
			        downX = 0;
			        downY = 0;
				}
				scrollToPage(currentPage, false);
			}
		} else {
			int count = getChildCount();
			int width = getWidth();
			int height = getHeight();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					child.layout((firstPageIndex + i) * width, 0, (firstPageIndex + i) * width + width, height);
				}
			}
			if (changed) {
				scrollToPage(currentPage, false);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In looping mode, touches are ignored while a page animation is running.
		if (adapter == null || isLooping() && !scroller.isFinished()) {
			return false;
		}
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				edgeNotified = true;
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				downX = x;
				downY = y;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (dragState == DRAG_STATE_DRAGGING) {
					// downX advances on each move, so deltaX is the step since the last event and
					// the scroll follows the finger incrementally.
					int deltaX = (int)(downX - x);
					downX = x;
					int scrollX = getScrollX();
					int pageWidth = getWidth();
					if (deltaX < 0) {
						// to previous page
						if (getScrollX() > 0) {
							// The step is clamped so scrolling stops exactly at 0; a further pull
							// at the first page notifies onStop once per gesture.
							scrollBy(Math.max(-scrollX, deltaX), 0);
						} else if (pageListener != null && edgeNotified) {
							pageListener.onStop();
							edgeNotified = false;
						}
					} else if (deltaX > 0) {
						// to next page
						int deltaXMax = adapter.getCount() * getWidth() - scrollX - getWidth();
						if (deltaXMax > 0) {
							// The step is likewise clamped at the last page, where a further push
							// notifies onStart once per gesture.
							scrollBy(Math.min(deltaXMax, deltaX), 0);
						} else if (pageListener != null && edgeNotified) {
							pageListener.onStart();
							edgeNotified = false;
						}
					}
					// Between page boundaries in looping mode, a child lying wholly left of the
					// viewport is refilled with the next page and one wholly right of it with the
					// previous page. scrollX holds the value from before this move's scrollBy.
					if (isLooping() && (scrollX % pageWidth != 0)) {
						for (int i = 0; i < getChildCount(); i++) {
							View child = getChildAt(i);
							int childLeft = child.getLeft();
							int childRight = child.getRight();
							int pageCandidate = -1;
							if (childLeft < scrollX && childRight < scrollX) {
								pageCandidate = currentPage + 1;
							} else if (childLeft > scrollX + pageWidth && childRight > scrollX + pageWidth) {
								pageCandidate = currentPage - 1;
							}
							if (pageCandidate >= 0) {
								loadPage(pageCandidate);
							}
						}
					}
				} else {
					// A zero down point, as left by onLayout after a size change, is re-seeded
					// from the current event.
					if (downX == 0) {
						downX = x;
					}
					if (downY == 0) {
						downY = y;
					}
					final int xDiff = (int) Math.abs(x - downX);
					final int yDiff = (int) Math.abs(y - downY);
					boolean xMoved = xDiff > touchSlop;
					boolean yMoved = yDiff > touchSlop;
					if (xMoved || yMoved) {
						if (isLooping()) {
							int deltaX = (int)(downX - x);
							int scrollX = getScrollX();
							int targetPage = -1;
							if (deltaX < 0) {
								// previous page
								if (getScrollX() > 0) {
									targetPage = currentPage - 1;
								}
							} else if (deltaX > 0) {
								// next page
								int deltaXMax = adapter.getCount() * getWidth() - scrollX - getWidth();
								if (deltaXMax > 0) {
									targetPage = currentPage + 1;
								}
							}
							if (targetPage >= 0) {
								loadPage(targetPage);
							}
						}
						dragState = DRAG_STATE_DRAGGING;
						if (dragListener != null) {
							dragListener.onShow();
						}
						if (pendingLongPress) {
							pendingLongPress = false;
							cancelLongPress();
						}
					}
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragState == DRAG_STATE_DRAGGING) {
					VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity is measured in pixels per second. Faster than 1000 to the right
					// goes back a page and faster than 1000 to the left goes forward; otherwise it
					// snaps to the nearest page.
					velocityTracker.computeCurrentVelocity(1000);
					int initialVelocity = (int)velocityTracker.getXVelocity();
					if (initialVelocity > 1000 && currentPage > 0) {
						setCurrentPage(currentPage - 1);
					} else if (initialVelocity < -1000 && currentPage < adapter.getCount() - 1) {
						setCurrentPage(currentPage + 1);
					} else {
						snapToNearestPage();
					}
					
					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}
				dragState = DRAG_STATE_IDLE;
				if (dragListener != null) {
					dragListener.onHide();
				}
				break;
		}
		return true;
	}
}

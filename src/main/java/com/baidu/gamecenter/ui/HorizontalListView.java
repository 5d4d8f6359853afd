/*
 * Shows adapter items in a horizontal row, adding views only where the visible width needs them
 * and recycling those that scroll out. Scrolling is a single offset. onFling starts the Scroller,
 * and each onLayout copies the scroller position into targetX, clamps it to 0..maxX, removes
 * children that leave the view, fills gaps from the adapter on both sides and shifts every child
 * by currentX - targetX. While the scroller runs or the layout is dirty, onLayout posts a
 * HorizontalListViewLayoutRunnable. With centered set, children scale and fade by their distance
 * from the center.
 */
package com.baidu.gamecenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

@SuppressWarnings("rawtypes")
public class HorizontalListView extends AdapterView {

	public boolean enabled = true;

	/**
	 * Next adapter position to add on the left, one before the first child; -1 when item 0 is the
	 * first child.
	 */
	int leftIndex = -1;

	/**
	 * Next adapter position to add on the right, one past the last child.
	 */
	private int rightIndex = 0;

	/**
	 * Scroll offset the children are currently laid out for; a larger value moves content left.
	 */
	protected int currentX;

	/**
	 * Offset the next onLayout scrolls to, clamped there to 0..maxX.
	 */
	protected int targetX;

	/**
	 * Stays Integer.MAX_VALUE until fillRight has added the last adapter item.
	 */
	private int maxX = Integer.MAX_VALUE;

	private int leftOffset = 0;

	protected Scroller scroller;

	private GestureDetector gestureDetector;

	protected ListAdapter adapter;

	private Queue recycler = new LinkedList();

	OnItemSelectedListener onItemSelectedListener;

	OnItemClickListener onItemClickListener;

	OnItemLongClickListener onItemLongClickListener;

	boolean dirty;

	/**
	 * Makes the next onLayout rebuild all children while keeping the scroll offset.
	 */
	boolean pendingReset = false;

	private DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

	private android.view.GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(
			this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetState();
	}

	/**
	 * Fills the right side before the left, each from the outer child edge, or from 0 when there
	 * are no children.
	 */
	private void fillBothEdges(int deltaX) {
		View lastChild = getChildAt(getChildCount() - 1);
		if (lastChild != null) {
			fillRight(lastChild.getRight(), deltaX);
		} else {
			fillRight(0, deltaX);
		}
		View firstChild = getChildAt(0);
		if (firstChild != null) {
			fillLeft(firstChild.getLeft(), deltaX);
		} else {
			fillLeft(0, deltaX);
		}
	}

	private void fillRight(int rightEdge, int dx) {

		// Adds items while the right edge, after the pending shift dx, is still inside the view.
		// For example, width 480, edge 400 and dx -50 give 350, so one more item is added.
		while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {

			View child = adapter.getView(rightIndex, (View) recycler.poll(),
					this);
			addChildView(child, -1);
			rightEdge += child.getMeasuredWidth();

			// maxX is the offset at which the last item's right edge meets the view's right edge;
			// currentX 100, edge 900 and width 480 give 520.
			if (rightIndex == adapter.getCount() - 1) {
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightIndex++;
		}

	}

	static private final float SCALE = 1.15f;
	static private final float ALPHA = 0.5f;

	// Children close to the center are enlarged at full alpha; the others shrink and fade.
	@SuppressLint("NewApi")
	private void applyScaleAlpha(View child, float scale) {
		// For example, scale 0.8 gives size 0.8 and alpha 0.4, while scale 0.97 gives size 1.15
		// and alpha 0.97.
		float scaleXY;
		float alphaXY;
		if (scale <= 0.95f) {
			scaleXY = scale;
			alphaXY = ALPHA * scale;
		} else {
			scaleXY = SCALE;
			alphaXY = scale;
		}
		if (Build.VERSION.SDK_INT >= 11) {

			child.setScaleX(scaleXY);
			child.setScaleY(scaleXY);
			child.setAlpha(alphaXY);

		} else {
			if(child instanceof ScalableRelativeLayout) {
				((ScalableRelativeLayout) child).setScale(scaleXY, scaleXY);
			}
		}
	}

	/**
	 * A layout of -1 appends on the right and 0 inserts on the left. The fill loops read
	 * getMeasuredWidth right after this call, and AT_MOST keeps each child within the view's own
	 * size.
	 */
	private void addChildView(View view, int layout) {

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		addViewInLayout(view, layout, params, true);

		view.measure(
				MeasureSpec.makeMeasureSpec(getWidth(),
						MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(),
						MeasureSpec.AT_MOST));

	}

	private void resetState() {
		// In centered mode the position is kept as long as the adapter still has data
		if (!centered || adapter == null || adapter.getCount() == 0) {
			leftIndex = -1;
			rightIndex = 0;
			leftOffset = 0;
			currentX = 0;
			targetX = 0;
		}

		maxX = Integer.MAX_VALUE;

		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	}

	private void recycleOffscreen(int deltaX) {

		View child = getChildAt(0);
		while (child != null && child.getRight() + deltaX <= 0) {
			// Adding the removed width keeps the remaining children in place. This runs before the
			// fills, so freed views are in the recycler when new items are requested.
			leftOffset += child.getMeasuredWidth();
			recycler.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);

		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + deltaX >= getWidth()) {
			recycler.offer(child);
			removeViewInLayout(child);
			rightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillLeft(int leftEdge, int dx) {

		// For example, with a left edge of -20, dx 100 and item width 120, the test gives 80 > 0
		// and adds one item. leftOffset drops by 120, and layoutChildren then shifts it right by
		// 100 to -40.
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			View child = adapter.getView(leftIndex, (View) recycler.poll(),
					this);
			addChildView(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftIndex--;
			leftOffset -= child.getMeasuredWidth();
		}
	}

	final void resetLayout() {
		resetState();
		removeAllViewsInLayout();
		requestLayout();
		dirty = true;

	}

	private void layoutChildren(int dx) {
		int childCount = getChildCount();
		if (childCount > 0) {
			leftOffset += dx;
			int left = leftOffset;
			for (int index = 0; index < childCount; index++) {
				View child = getChildAt(index);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				if (centered) {
					int screenCenterX = getWidth() / 2;
					int childCenterX = child.getLeft() + width / 2;
					// distance is the child's center offset as a fraction of the width; a center
					// half a width away gives 0.5 and a scale of 1 - 0.25 * 0.9 = 0.775.
					float distance = (float) (childCenterX - screenCenterX)
							/ getWidth();
					float scale = 1f - Math.abs(distance / 2f) * 0.9f;
					applyScaleAlpha(child, scale);
				}
				left += width;
			}
		}

	}

	private boolean centered;

	private boolean snapToChild;

	private int touchSlop;

	private float lastTouchX;

	private float lastTouchY;

	final void snapToNearest() {

		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}

		int scrollToDistance = 0;

		if (centered) {

			View child = getChildAt(childCount / 2);
			scrollToDistance = (child.getLeft() + child.getWidth() / 2)
					- (getWidth() / 2);

		} else {

			boolean inScreen = true;

			// A rightIndex equal to the count means the last item is already a child. If that item
			// sticks out on the right but its midpoint is inside, its right edge is aligned with
			// the view's.
			if (rightIndex == adapter.getCount()) {

				View child = getChildAt(childCount - 1);
				inScreen = false;

				if (child.getRight() >= getWidth()) {

					if (child.getLeft() + child.getMeasuredWidth() / 2 < getWidth()) {
						scrollToDistance = getWidth() - child.getRight();
					} else {
						inScreen = true;
					}

				}
			}

			// Otherwise the first child is aligned. If more than half of it is hidden, the list
			// scrolls past it to its neighbor; if not, it is revealed fully, so left -30 with
			// width 100 gives +30.
			if (inScreen) {
				View child = getChildAt(0);
				if (child.getLeft() < 0) {

					if (child.getLeft() + child.getMeasuredWidth() / 2 < 0) {
						scrollToDistance = -(child.getLeft() + child
								.getMeasuredWidth());
					} else {
						scrollToDistance = -child.getLeft();
					}
				}
			}
		}

		if (scrollToDistance != 0) {
			scroller.forceFinished(true);

			if (centered) {

				scroller.startScroll(currentX, 0, scrollToDistance, 0, 300);

			} else {
				// scrollToDistance is a child shift, and the scroller's x is an offset that moves
				// children the opposite way, so the value is negated here. The centered value is
				// already in offset direction.
				scroller.startScroll(currentX, 0, -1 * scrollToDistance, 0,
						1000);

			}

		}

		requestLayout();

	}

	public ListAdapter getListAdapter() {
		return adapter;
	}

	/**
	 * The new adapter must be non-null, since it is registered without a check.
	 */
	public void setListAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);

		resetLayout();
	}

	public void setSnapToChild(boolean snap) {
		snapToChild = snap;
	}

	protected boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		synchronized (HorizontalListView.this) {
			scroller.forceFinished(true);

			// Velocity is negated because a rightward fling lowers the offset; the bounds 0..maxX
			// keep the fling inside the content.
			scroller.fling(targetX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);

			if (snapToChild) {
				this.postDelayed(new HorizontalListViewResetRunnable(this),
						scroller.getDuration());

			}
		}
		requestLayout();

		return true;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
		}

		ViewParent parent = getParent();
		if (parent != null) {
			// The parent may intercept only when horizontal movement is within the slop and
			// vertical movement is at least twice the slop. With a slop of 16, a 40 px vertical
			// move at 5 px horizontal lets the parent scroll.
			if (Math.abs(ev.getX() - lastTouchX) > touchSlop)
				parent.requestDisallowInterceptTouchEvent(true);
			else if (Math.abs(ev.getY() - lastTouchY) / 2f < touchSlop)
				parent.requestDisallowInterceptTouchEvent(true);
			else
				parent.requestDisallowInterceptTouchEvent(false);
		}
		// The non-short-circuit | makes both the normal dispatch and the gesture detector see
		// every event.
		return (super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev));
	}

	public Adapter getAdapter() {
		return getListAdapter();
	}

	public View getSelectedView() {

		return null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		if (adapter != null) {

			// Rebuilds from the reset indices, then restores targetX to the saved offset so this
			// same pass scrolls back to it.
			if (pendingReset) {

				int tempCurrent = currentX;

				resetState();
				removeAllViewsInLayout();

				targetX = tempCurrent;

				pendingReset = false;
			}

			if (scroller.computeScrollOffset()) {
				targetX = scroller.getCurrX();
			}

			if (targetX <= 0) {
				targetX = 0;
				scroller.forceFinished(true);
			}
			if (targetX >= maxX) {
				targetX = maxX;
				scroller.forceFinished(true);
			}

			// A positive dx moves children right. Recycle, fill and layout must run in this order,
			// and currentX is updated only afterwards because fillRight reads it to compute maxX.
			int dx = currentX - targetX;

			recycleOffscreen(dx);
			fillBothEdges(dx);
			layoutChildren(dx);

			currentX = targetX;

			if (!scroller.isFinished() || dirty) {
				dirty = false;

				if (centered) {
					snapToNearest();
				}

				post(new HorizontalListViewLayoutRunnable(this));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (snapToChild
				&& (event.getActionMasked() == MotionEvent.ACTION_UP || event
				.getActionMasked() == MotionEvent.ACTION_CANCEL)) {

			snapToNearest();
		}

		return super.onTouchEvent(event);
	}

	public void setAdapter(Adapter adapter) {
		this.setListAdapter((ListAdapter)adapter);
	}

	public void setOnItemClickListener(
			android.widget.AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(
			android.widget.AdapterView.OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	public void setOnItemSelectedListener(
			android.widget.AdapterView.OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	public void setSelection(int position) {
		// Set after resetLayout, whose resetState would put them back to -1 and 0. The next layout
		// fills rightwards from rightIndex, so position is the first child.
		resetLayout();
		leftIndex = position - 1;
		rightIndex = position;
	}
}

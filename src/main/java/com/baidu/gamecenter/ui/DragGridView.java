/*
 * A GridView that lets an item be dragged to a new place while a floating copy follows the finger.
 * While dragging is on, a drag view exists and a target position is set, touch events go to onDrag
 * and onDrop instead of normal grid handling. Moves are applied to the ReorderListAdapter as the
 * target changes. On release the floating views are removed, the adapter's selection is cleared
 * and each drop listener gets the final position.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import java.util.ArrayList;

public class DragGridView extends GridView {
	private static final String TAG = DragGridView.class.getSimpleName();
	private boolean dragging = false;
	private View dragView;
	private int downOffsetX;
	private int downOffsetY;
	private int scrollTopBound;
	private int scrollBottomBound;
	private float rawOffsetX;
	private float rawOffsetY;
	private float touchX;
	private float touchY;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowLayoutParams;
	/**
	 * Holds IntSelectionListener instances, each told the final position on every drop.
	 */
	private ArrayList dropListeners = new ArrayList();
	private int targetPosition;
	/**
	 * Position the dragged item currently occupies in the adapter, used as the source of the next
	 * move.
	 */
	private int lastPosition;
	View hoverView;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateDragPosition(int downX, int downY) {
		ReorderListAdapter adapter = (ReorderListAdapter) getAdapter();

		// The move for the target found on the previous event is applied first, so the adapter
		// lags the finger by one event.
		if (targetPosition < getAdapter().getCount()) {
			if (targetPosition != lastPosition) {
				adapter.moveItem(lastPosition, targetPosition);
				lastPosition = targetPosition;
			}
		}

		// Shifting by the grab offset tests the point where the dragged item's origin would be,
		// not the raw finger point.
		int position = this.pointToPosition(downX, downY - downOffsetY);

		// Over a gap no item is found, and the previous target is kept.
		if (position != GridView.INVALID_POSITION) {
			targetPosition = position;
			return;
		}
	}

	public void stopDrag() {
		if (hoverView != null) {
			windowManager.removeView(hoverView);
			hoverView = null;
		}

		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}

		dragging = false;
	}

	public void onDrag(int downX, int downY) {
		if (dragView != null) {
			// rawOffset turns view-local coordinates into screen coordinates, which the floating
			// window's layout parameters use.
			windowLayoutParams.x = (int) (rawOffsetX + downX - downOffsetX);
			windowLayoutParams.y = (int) (rawOffsetY + downY - downOffsetY);
			windowManager.updateViewLayout(dragView, windowLayoutParams);
		}

		updateDragPosition(downX, downY);

		// Selecting the target scrolls the grid when the finger leaves the band between the two
		// bounds.
		if (downY < scrollTopBound || downY > scrollBottomBound) {
			setSelection(targetPosition);
		}
	}

	public void onDrop(int downX, int downY) {
		ReorderListAdapter adapter = (ReorderListAdapter) getAdapter();
		adapter.clearSelection();

		for (IntSelectionListener listener : (ArrayList<IntSelectionListener>) dropListeners) {
			listener.onIndexSelected(targetPosition);
		}
		// -1 also turns off the drag branch in onTouchEvent until a new target is set.
		targetPosition = -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;

		touchX = ev.getX();
		touchY = ev.getY();
		// Screen position minus view-local position, saved on every event for onDrag.
		rawOffsetX = ev.getRawX() - ev.getX();
		rawOffsetY = ev.getRawY() - ev.getY();

		if (dragView != null && targetPosition != -1 && dragging) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				int downX = (int) ev.getX();
				int downY = (int) ev.getY();
				// The floating views are removed before listeners run, while targetPosition still
				// holds the drop position.
				stopDrag();
				onDrop(downX, downY);
				break;
			case MotionEvent.ACTION_MOVE:
				onDrag((int) ev.getX(), (int) ev.getY());
				break;
			default:
				break;
			}
			result = true;
		} else {
			result = super.onTouchEvent(ev);
		}
		return result;
	}
}

/*
 * Pull-to-refresh container: a FrameLayout with an inflated header as child 0 and, from XML, a
 * ListView as child 1. Touches pass through dispatchTouchEvent into a GestureDetector; onScroll
 * damps drags, and moveHeader shifts the header and list together. updateHeaderState then swaps
 * the arrow and label depending on whether the header top is above or below zero. On release, a
 * header pulled past zero scrolls back to top 0, where startRefreshing sets state 1 and calls the
 * listener's onFinished; otherwise it flings back to -headerHeight. onLayout places both children
 * from currentOffset.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.guide.GuideManager;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;

public class PullDownListView extends FrameLayout implements GestureDetector.OnGestureListener,Animation.AnimationListener{
	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initAttributes must run first: it loads headerHeight and the label strings that
		// initViews uses.
		initAttributes();
		initViews();
	}
	private TextView statusText;
	private TextView timeText;
	private ImageView arrowView;
	private ProgressBar progressView;
	private LinearLayout headerLayout;
	public ListView listView;
	/**
	 * Header top -headerHeight means fully hidden, 0 fully shown, above 0 pulled past its full
	 * height.
	 */
	public int headerHeight=0;
	private String pullText,releaseText,loadingText;
	private GestureDetector gestureDetector;
	private FlingRunnable scroller;
	private Animation rotateUpAnimation,rotateDownAnimation;
	private boolean skipNextRelease=false;
	private boolean touchDisabled=false,scrolled=false;
	private boolean touchStarted;
	private float lastY;
	/**
	 * lastOffset is the header top at the previous updateHeaderState, used to detect crossing
	 * zero; currentOffset is the top that onLayout applies; targetOffset is where flinging moves
	 * stop.
	 */
	private int lastOffset,currentOffset,targetOffset;
	/**
	 * While set, touches go straight to the children and onLayout forces the header hidden.
	 */
	private boolean resetting=false;
	private DataCallback refreshListener;
	/**
	 * 1: refreshing, 3: header scrolling to the refresh position
	 */
	int state;
	private void initViews() {
		rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
		rotateUpAnimation.setAnimationListener(this);
		rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
		rotateDownAnimation.setAnimationListener(this);
		/**
		 * add header layout contained in this framelayout
		 */
		headerLayout=(LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_header,null);
		// Added in the constructor, before the XML children, so the header is child 0 and the list
		// becomes child 1, which onFinishInflate relies on.
		this.addView(headerLayout);
		/**
		 * init header components
		 */
		arrowView=(ImageView) headerLayout.findViewById(R.id.pull_down_arrow);
		progressView=(RotateProgressBar)headerLayout.findViewById(R.id.pull_down_progress);
		// Found through this view, which already holds the header.
		statusText=(TextView)findViewById(R.id.pull_down_status);
		timeText=(TextView)findViewById(R.id.refresh_time);
		statusText.setText(pullText);
		timeText.setText(NetworkUtils.formatTime(getContext(), PrefUtils.getLastRefreshTime(getContext())));
	}
	/**
	 * offset the header 
	 * @param delta positive value will move up
	 */
	final boolean moveHeader(float delta,boolean fling){
		boolean value=false;
		do {
			// Moving up while already fully hidden changes nothing and returns false.
			if(delta>0&&headerLayout.getTop()==-headerHeight){
				currentOffset=-headerHeight;
				break;
			}
			if (fling) {
				// Clamps so the move stops at targetOffset: top 20, target 0 and delta 30 would
				// give -10, so delta becomes 20 and the top ends at 0.
				if (headerLayout.getTop()-delta < targetOffset) {
					delta = headerLayout.getTop()-targetOffset;
				}
				headerLayout.offsetTopAndBottom((int) -delta);
				listView.offsetTopAndBottom((int) -delta);
				currentOffset = headerLayout.getTop();
				if (targetOffset == 0 && headerLayout.getTop() == 0&&state==3) {
					startRefreshing();
				}
				invalidate();
				updateHeaderState();
				value=true;
				break;
			}
			// Outside refreshing, or when moving up, the header moves freely. While refreshing, a
			// downward drag may only bring the top to 0: top -10 with delta -25 clamps delta to
			// -10.
			if (state != 1
			        || (state == 1 && delta > 0)) {
				headerLayout.offsetTopAndBottom((int) -delta);
				listView.offsetTopAndBottom((int) -delta);
				currentOffset = headerLayout.getTop();
			} else if (state == 1 && delta < 0
			        && headerLayout.getTop() <= 0) {
				if (headerLayout.getTop() - delta > 0) {
					delta = headerLayout.getTop();
				}
				headerLayout.offsetTopAndBottom((int) -delta);
				listView.offsetTopAndBottom((int) -delta);
				currentOffset = headerLayout.getTop();
			}
			// Undoes an overshoot past hidden: with headerHeight 100 and top -110, both views move
			// 10 down to -100, and false is returned.
			if (delta > 0 && headerLayout.getTop() <= -headerHeight) {
				currentOffset = -headerHeight;
				float offset = -headerHeight - headerLayout.getTop();
				headerLayout.offsetTopAndBottom((int) offset);
				listView.offsetTopAndBottom((int) offset);
				currentOffset = headerLayout.getTop();
				updateHeaderState();
				invalidate();
				break;
			}

			updateHeaderState();
			invalidate();
			value = true;
		} while (false);
		return value;
	}

	private void initAttributes() {
		// The header height equals the action bar height dimension.
		headerHeight=getResources().getDimensionPixelSize(R.dimen.actionbar_height);
		gestureDetector=new GestureDetector(this);
		scroller=new FlingRunnable(this);
		this.setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        setClipChildren(false);
        gestureDetector.setIsLongpressEnabled(false);
        // The header starts shown while an update check runs, and the guide check can force it shown.
        if(AppManager.getHelper().isEnabled()){
        	currentOffset=0;
        }else{
        	currentOffset=-headerHeight;
        }
        lastOffset=-headerHeight;
        pullText=getContext().getText(R.string.refresh_pull_down).toString();
        releaseText=getContext().getText(R.string.refresh_release).toString();
        loadingText=getContext().getText(R.string.refresh_loading).toString();
        // The guide flag forces the header shown once, and resetOffset clears the flag.
        if(GuideManager.isListPulldownEnabled()){
        	resetOffset();
        }
	}
	private void resetOffset(){
		currentOffset=0;
		GuideManager.resetListPulldown();
	}

	private void updateHeaderState() {
		// While refreshing, the labels are left alone. Otherwise the arrow rotates up when the top
		// moves from zero or above to below zero, and rotates down when it moves from zero or
		// below to above zero.
		if (state != 1) {
			if (headerLayout.getTop() < 0) {
				arrowView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.INVISIBLE);
				statusText.setText(pullText);
				if ((lastOffset >= 0)
				        && (state != 2)) {
					arrowView.startAnimation(rotateUpAnimation);
				}
			} else if (headerLayout.getTop() > 0) {
				statusText.setText(releaseText);
				progressView.setVisibility(View.INVISIBLE);
				arrowView.setVisibility(View.VISIBLE);
				if (lastOffset <= 0) {
					arrowView.startAnimation(rotateDownAnimation);
				}
			}
		}
		timeText.setText(NetworkUtils
				.formatTime(getContext(), PrefUtils.getLastRefreshTime(getContext())));
		lastOffset=headerLayout.getTop();
	}
	/**
	 * handle actions when user release views
	 */
	private boolean handleRelease() {
		boolean value=false;
		do {
			// One release is swallowed and reported as handled.
			if(skipNextRelease){
				skipNextRelease=false;
				value=true;
				break;
			}
			// A header pulled past zero scrolls to 0 and then refreshes; anything less flings back
			// to hidden.
			if (headerLayout.getTop() > 0) {
				// releasing or refreshing
				restoreHeader(false);
			}else{
				// pulling or initial state
				animateBack();
			}
			invalidate();
		} while (false);
		return value;
	}
	/**
	 * fling header back to its initial position
	 */
	private void animateBack() {
		// moveHeader clamps the fling's upward moves at this target.
		targetOffset=-headerHeight;
		scroller.startFling(headerHeight,300);
	}
	/**
	 * switches the header into the refreshing state and notifies the listener
	 */
	private void startRefreshing() {
		// State 1 limits downward drags in moveHeader and sends releases to the children in
		// dispatchTouchEvent.
		state=1;
		statusText.setText(loadingText);
		timeText.setText(NetworkUtils.formatTime(getContext(), PrefUtils.getLastRefreshTime(getContext())));
		progressView.setVisibility(View.VISIBLE);
		arrowView.setVisibility(View.INVISIBLE);
		if(refreshListener!=null)
			refreshListener.onFinished();
	}
	public void setRefreshListener(DataCallback listener) {
		refreshListener = listener;
	}
	public void restoreHeader(boolean shortPull){
		// State 3 with target 0 makes moveHeader call startRefreshing once a fling brings the top
		// to 0.
		state=3;
		targetOffset=0;
		if(shortPull){
			scroller.startFling(50,300);
		}
		else{
			scroller.startFling(headerLayout.getTop(),300);
		}
	}
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean value=false;
		do {
			if(resetting){
				value=super.dispatchTouchEvent(ev);
				break;
			}
			if(touchDisabled){
				value=false;
				break;
			}
			final float yVisible=ev.getY();
			int action=ev.getAction();
			if(touchStarted==false||action==MotionEvent.ACTION_DOWN){
				if(ev.getAction()==MotionEvent.ACTION_DOWN)touchStarted=true;
				// The gesture detector sees each event before the switch, so onScroll may already
				// have moved the header.
				boolean gestured=gestureDetector.onTouchEvent(ev);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					touchStarted=false;
					scrolled=false;
					lastY=yVisible;
					super.dispatchTouchEvent(ev);
					break;
				case MotionEvent.ACTION_UP:
					boolean listIn=false;
					// True when the release's y lies within the list's vertical bounds.
					if(listView.getTop()<=ev.getY()&&ev.getY()<=listView.getBottom()){
						listIn=true;
					}
					// A tap on the list with the header hidden, or any release while refreshing,
					// goes to the children; otherwise the header handles the release and the list
					// gets no UP.
					if((gestured==false&&headerLayout.getTop()==-headerHeight&&listIn)||state==1){
						super.dispatchTouchEvent(ev);
					}else{
						handleRelease();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float delta=lastY-yVisible;
					lastY=yVisible;
					if(scrolled==false){
						scrolled=true;
					}
					// header hidden and no scroll gesture: dispatch as usual
					if(gestured==false&&headerLayout.getTop()==-headerHeight){
						// Exceptions from the children's dispatch are printed, and the event is
						// reported as consumed.
						try{
							return super.dispatchTouchEvent(ev);
						}catch(Exception ex){
							ex.printStackTrace();
							return true;
						}
					}
					// cancel the list's touch while the header is being pulled down
					if(gestured==true&&listView.getTop()>0&&delta<0){
						ev.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(ev);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// The header is released first, then the cancel goes on to the children.
					handleRelease();
					super.dispatchTouchEvent(ev);
				default:
					break;
				}
				value=true;
			}
		} while (false);
		return value;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// After a rotation the arrow image matches the direction: a down image below zero, an up
		// image above zero, and at exactly zero whichever matches the move from lastOffset.
		int offset=headerLayout.getTop();
		if(offset<0){
			arrowView.setImageResource(R.drawable.ic_pulldown_arrow_down);
		} else if (offset > 0) {
			arrowView.setImageResource(R.drawable.ic_pulldown_arrow_up);
		}else{
			if(offset<lastOffset){
				arrowView.setImageResource(R.drawable.ic_pulldown_arrow_down);
			}else{
				arrowView.setImageResource(R.drawable.ic_pulldown_arrow_up);
			}
		}
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		//do nothing
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The second child must be a ListView, or the cast throws.
		listView=(ListView)getChildAt(1);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int headerWidth,headerLeft,headerTop,headerRight,headerBottom,offset;
		if(resetting){
			currentOffset=-headerHeight;
		}
		// With headerHeight 100 and currentOffset -100, the header spans -100 to 0 and the list 0
		// to the measured height. At offset 0 the list spans 100 to measured height plus 100, so
		// it keeps its full height.
		offset=currentOffset;
		headerWidth=getMeasuredWidth();
		headerLeft=0;
		headerRight=headerWidth;
		headerTop=offset;
		headerBottom=headerHeight+offset;
		headerLayout.layout(headerLeft, headerTop, headerRight, headerBottom);
		int listHeight=getMeasuredHeight()+currentOffset+headerHeight;
		listView.layout(0, offset+headerHeight, headerWidth, listHeight);
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean value=false;
		do {
			boolean listAtTop=true;
			// damp the scroll distance
			distanceY = (float) (0.4 * distanceY);
			// The list counts as at the top when it is empty, or when position 0 is first visible
			// and its top is 0.
			if (listView.getCount() != 0) {
				View child = listView.getChildAt(0);
				if (listView.getFirstVisiblePosition() != 0 || child == null
				        || child.getTop() != 0) {
					listAtTop = false;
				}
			}
			boolean canOffset=false;
			// A downward scroll (negative distance) at the list top, or a header already partly
			// shown, lets the header move; otherwise false is returned.
			canOffset = (distanceY < 0 && listAtTop);
			if(getChildAt(0).getTop()>-headerHeight){
				canOffset=true;
			}
			if (canOffset) {
				value = moveHeader(distanceY, false);
				break;
			}
		} while (false);
		return value;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}

/*
 * Decides, after the release scale-back animation finishes, whether a touch on the news button was
 * a real tap. It checks that the stored event is ACTION_UP and that its raw screen point lies
 * inside the view's visible global rectangle. If both hold, it opens MainTabActivity with the news
 * action and tag type 9.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.gamecenter.MainTabActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class NewsLaunchListener extends AnimatorListenerAdapter {

	final View view;
	final MotionEvent event;

	final ScaleTouchListener touchListener;

	NewsLaunchListener(ScaleTouchListener scaleTouchListener, View v,
			MotionEvent e) {
		touchListener = scaleTouchListener;
		view = v;
		event = e;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		// Raw coordinates are screen based, like getGlobalVisibleRect, so they can be compared
		// directly. For example, a lift at (120, 900) on a view spanning x 100..300 and y 850..950
		// counts as a tap. A lift outside that rectangle, or an ACTION_CANCEL, does not.
		boolean tap = rect.contains((int) event.getRawX(),
				(int) event.getRawY());
		if (event.getAction() == MotionEvent.ACTION_UP && tap) {
			// 在新闻按钮上抬起手指，表示真正的点击
			Intent intent = new Intent(touchListener.host.getContext(),
					MainTabActivity.class);
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setAction("com.baidu.gamecenter.action.GOTO_NEWS");
			intent.putExtra("current_tag_type", 9);
			touchListener.host.getContext().startActivity(intent);
		}
	}
}

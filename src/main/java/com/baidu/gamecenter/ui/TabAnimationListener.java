/*
 * Follows the indicator animation of a TabIndicatorWithAnimation. When the animation starts, it
 * clears the indicator's cancelled flag and, if built with notify, reports the selected index to
 * indexListener. When the animation ends, it acts only if the flag was not set in the meantime: it
 * shows the child at selectedIndex and hides all the others.
 */
package com.baidu.gamecenter.ui;

import android.view.View;
import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {
    /**
     * TabIndicatorWithAnimation对象的引用
     */
    final TabIndicatorWithAnimation indicator;

    /**
     * 是否通知索引改变的标志
     */
    final boolean notify;

    /**
     * 构造函数，初始化内容
     *
     * @param indicator TabIndicatorWithAnimation对象的引用
     * @param notify 是否通知索引改变的标志
     */
    TabAnimationListener(TabIndicatorWithAnimation indicator, boolean notify) {
        this.indicator = indicator;
        this.notify = notify;
    }

    /*
     * 当动画结束时回调事件
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    	if (!indicator.cancelled) {
	        for (int i = 0; i < indicator.container.getChildCount(); ++i) {
	        	if (i == indicator.selectedIndex) {
	        		indicator.container.getChildAt(indicator.selectedIndex).setVisibility(View.VISIBLE);
	        	} else { 
	        		// INVISIBLE rather than GONE keeps each hidden child's space in the layout.
	        		indicator.container.getChildAt(i).setVisibility(View.INVISIBLE);
	        	}
	        }
    	}
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Ignore
    }

    /**
     * 当动画开始时调用的事件，触发indicator上的索引改变事件
     */
    @Override
    public void onAnimationStart(Animation animation) {
    	indicator.cancelled = false;
        if (indicator.indexListener != null && notify) {
        	indicator.indexListener.onIndexChanged(indicator.selectedIndex);
        }
    }
}

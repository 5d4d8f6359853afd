/*
 * Stacks two full-size copies of one recommendation layout, current and next, and schedules a flip
 * task while attached to a window. On attach, if items holds Pair entries, a random one is bound
 * to current and shown, and the flip runnable is posted to run 60 seconds later. Detaching clears
 * the running flag and removes the pending runnable, so no flip fires off screen. The runnable
 * receives this view and works through the shared package-visible fields: current, next, items,
 * index, running and the two animations.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 切换 全屏的热点图片推荐游戏
 */
public class SliderRecommendFocusFliper extends FrameLayout
{
    /**
     * Null when the context is not an Activity.
     */
    Activity activity;

    Animation inAnimation ;
    Animation outAnimation ;

    FocusFlipView current;
    FocusFlipView next;

    /**
     * Bound to the main looper, so the flip runnable always runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    List items = new ArrayList();
    int index;
    boolean running;
    private Random random = new Random();

    Runnable flipRunnable = new RecommendFlipRunnable(this);


    public SliderRecommendFocusFliper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
        init();
    }

    public SliderRecommendFocusFliper(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
        init();
    }

    private void init()
    {
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both holders inflate the same layout at full size; next is added last, so it is drawn
        // above current.
        current = new FocusFlipView(inflater.inflate(R.layout.combo_flip_view_recommend_focus, null));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(current.root, params);

        next = new FocusFlipView(inflater.inflate(R.layout.combo_flip_view_recommend_focus, null));
        addView(next.root, params);

    }

    private void startFlipping()
    {
        running = true;
        // Removing before posting keeps at most one flip pending, however often flipping is
        // started.
        handler.removeCallbacks(flipRunnable);
        handler.postDelayed(flipRunnable, 60000);
    }

    private void stopFlipping()
    {
        // The flag is cleared and any callback already posted to the handler is removed.
        running = false;
        handler.removeCallbacks(flipRunnable);
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (items.size() > 0)
        {
            // Any entry can be shown first, e.g. 5 items gives an index from 0 to 4.
            index = random.nextInt(items.size());
            current.bind((Pair) items.get(index));
            current.setVisibilityAnimated(View.VISIBLE, null);
        }

        // Flipping is scheduled even when items is empty.
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopFlipping();
    }
}

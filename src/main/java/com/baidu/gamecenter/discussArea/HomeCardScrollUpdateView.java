package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;

/**
 * One line of a home card's rotating subtitle. A new text either replaces the shown one at once,
 * or scrolls in from below while the shown one scrolls up: textViews[0] is the line shown,
 * textViews[1] the incoming line during the animation.
 */
public class HomeCardScrollUpdateView extends FrameLayout {
    TextView[] textViews = new TextView[2];

    public HomeCardScrollUpdateView(Context context) {
        this(context, null);
    }

    public HomeCardScrollUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = new TextView(context);
            textViews[i].setSingleLine(true);
            textViews[i].setEllipsize(TextUtils.TruncateAt.END);
            addView(textViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        textViews[1].setVisibility(View.INVISIBLE);
    }

    public void setContent(Drawable left, Drawable top, Drawable right, Drawable bottom, String text,
            boolean animate) {
        if (!animate) {
            textViews[0].clearAnimation();
            textViews[1].clearAnimation();
            textViews[1].setVisibility(View.INVISIBLE);
            textViews[0].setText(text);
            textViews[0].setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            return;
        }
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.scroll_update_to_middle);
        in.setAnimationListener(new ScrollIconStartListener(this, left, text));
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.scroll_update_to_top);
        out.setAnimationListener(new ScrollTextEndListener(this, text, left));
        textViews[1].startAnimation(in);
        textViews[0].startAnimation(out);
    }
}

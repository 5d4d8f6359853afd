/*
 * An ImageView that can appear or disappear through a deferred width animation once a positive
 * targetWidth is known. setVisibilityAnimated records the direction in animState (1 to show, 2 to
 * hide) and a starting animWidth, then posts IOWithAnimImageViewAnimator after the given delay.
 * The animator and the IOWithAnimImageViewLayoutListener registered at construction share these
 * package-visible fields. Without a target width, visibility changes apply at once.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import com.baidu.gamecenter.R;

public class IOWithAnimImageView extends ImageView {

        public IOWithAnimImageView(Context context, AttributeSet attrs) {
                this(context, attrs, -1);
        }

        public IOWithAnimImageView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                initialize();
        }

        ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        private void initialize() {

                layoutListener = new IOWithAnimImageViewLayoutListener(this);

                this.getViewTreeObserver().addOnGlobalLayoutListener(
                                layoutListener);

                defaultWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.io_anim_image_default_width);
        }

        int targetWidth;

        int defaultWidth;

        int animWidth = 0;
        int animState = 0;
        private Runnable animRunnable = new IOWithAnimImageViewAnimator(this);

        private void showAnimated(long duration) {
                // Calls super to skip the override below, which would set the full width at once;
                // removeCallbacks keeps only one animator pending.
                super.setVisibility(VISIBLE);
                // Only a fresh start from state 0 resets animWidth; otherwise a reversal continues
                // from the current width.
                if (animState == 0) {
                        animWidth = 0;
                }
                animState = 1;
                this.removeCallbacks(animRunnable);
                postDelayed(animRunnable, duration);
        }

        private void hideAnimated(long duration) {
                // The view stays visible while hiding and starts from the full targetWidth.
                super.setVisibility(VISIBLE);
                if (animState == 0) {
                        animWidth = targetWidth;
                }
                animState = 2;
                this.removeCallbacks(animRunnable);
                postDelayed(animRunnable, duration);
        }

        public void setVisibilityAnimated(int visibility, long duration) {
                if (targetWidth <= 0) {
                        super.setVisibility(visibility);
                        return;
                }

                if (visibility == VISIBLE) {
                        showAnimated(duration);

                } else if (GONE == visibility) {
                        hideAnimated(duration);

                } else {
                        // INVISIBLE is applied immediately, without animation.
                        super.setVisibility(visibility);
                }

        }

        @Override
        public void setVisibility(int visibility) {
                super.setVisibility(visibility);

                // For any shown state, the layout width is forced to targetWidth, so
                // getLayoutParams must be non-null here.
                if (visibility == GONE || targetWidth <= 0) {
                        return;
                }

                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = targetWidth;
                this.setLayoutParams(params);

        }

}

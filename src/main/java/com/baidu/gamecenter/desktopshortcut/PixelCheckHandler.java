/*
 * Checks, on the looper it is given, whether a RubbleImageView's bitmap has become mostly
 * transparent. Each message carries an Integer sequence number in obj, and only a message matching
 * the view's current messageSeq is evaluated.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class PixelCheckHandler extends Handler {

    final RubbleImageView view;

    public PixelCheckHandler(RubbleImageView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void dispatchMessage(Message m) {

        // A detached view is left alone before any handling runs.
        if (view.detached) {
            return;
        }
        super.dispatchMessage(m);
        int msgSeq = (Integer) m.obj;
        // discard obsolete message
        if (msgSeq != view.messageSeq) {
            return;
        }

        // Locking the bitmap keeps the pixel copy from overlapping other code that locks it.
        synchronized (view.bitmap) {

            // The buffer is allocated once, sized at the bitmap's width times its height, and
            // reused.
            if (view.colors == null) {
                view.colors = new int[view.bitmap.getWidth() * view.bitmap.getHeight()];
            }

            view.bitmap.getPixels(view.colors, 0, view.viewWidth, 0, 0, view.viewWidth, view.viewHeight);
        }

        int transparentCount = 0;

        int len = view.colors.length;
        for (int i = 0; i < len; i++) {
            if (view.colors[i] == 0) {
                transparentCount++;
            }
        }

        // once more than half of the pixels are transparent,
        // the image is considered completed
        if ((float) transparentCount / len > 0.5F &&
                !view.completed) {
            StatisticProcessor.addEvent(view.getContext(), "012210");
            view.completed = true;
            view.callback.refresh();
        }
    }
}

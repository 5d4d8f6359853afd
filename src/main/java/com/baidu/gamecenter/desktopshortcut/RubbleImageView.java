/*
 * A scratch-off overlay: an off-screen ARGB bitmap is filled with the rubble drawable plus a
 * centred notice line built from count, and touch strokes are drawn into that bitmap with a
 * DST_OUT paint, clearing the pixels they cover. init has to run before the first draw, since
 * onDraw uses the erase paint and stroke path once the bitmap is ready, and it starts the
 * HandlerThread whose PixelCheckHandler gets a numbered message after each stroke extension.
 * onLayout rebuilds the bitmap when the size changes, detaching recycles it and stops the thread,
 * and reattaching recreates both.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

public class RubbleImageView extends ImageView {

    int[] colors;
    private Path strokePath; // 手指滑过区域
    HandlerThread workerThread;
    ShortcutCallback callback;
    int viewWidth;
    int viewHeight;
    Bitmap bitmap; // 碎屏图
    private Canvas canvas;
    private Paint textPaint;
    /** 画笔 */
    private Paint erasePaint;
    private float lastX; // 上次触屏X坐标
    private float lastY; // 上次触屏Y坐标
    private PixelCheckHandler handler; // 在子线程操作
    private float touchTolerance; // 多大区域认为用户刷屏
    private boolean ready = false; // 图片是否准备完毕
    private boolean touchEnabled = true; // 是否可以刷
    /**
     * Read only when the background is rendered, so setCount takes effect on the next size change
     * or reset.
     */
    private int count;
    /**
     * Sent as the message obj; each update message carries a number one higher than the one
     * before.
     */
    int messageSeq;
    /**
     * Lets onAttachedToWindow tell a reattach, which must rebuild the thread and bitmap, from the
     * first attach.
     */
    boolean detached;
    /**
     * While true, touches are ignored; reset clears it.
     */
    boolean completed = false;

    /**
     * textPaint is created here, for both constructors, and renderBackground needs it.
     */
    public RubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(
                R.dimen.superscript_text_size));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(context.getResources().getDimension(
                R.dimen.rubble_stroke_width));
    }

    public RubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 开始划痕
     */
    private void startStroke(float x, float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * 设置图片
     */
    private void setupBitmap(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        renderBackground();
        ready = true;
    }

    /**
     * The previous bitmap is recycled before a new one of the current size is drawn. Characters
     * are drawn one at a time from a start that centres the whole line: with a width of 300 and
     * text 120 wide, drawing starts at 90. The baseline uses integer division, so a height of 100
     * gives 100 / 3 * 2 = 66.
     */
    private void renderBackground() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        Bitmap background = BitmapFactory.decodeResource(getResources(),
                R.drawable.shortcut_rubble);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(background, null, dst, null);

        Resources resources = getContext().getResources();
        String raw = resources
                .getString(R.string.desktopshortcut_notice_number);
        String text = String.format(raw, count);
        float[] widths = new float[text.length()];
        textPaint.getTextWidths(text, widths);
        float sum = 0;
        for (int i = 0; i < widths.length; i++) {
            sum += widths[i];
        }
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        int x = 0;
        int y = parentHeight / 3 * 2;
        for (int i = 0; i < widths.length; i++) {
            if (i == 5) {
                // 第6个字符高亮
                textPaint.setColor(0xFFDC3030);
            } else {
                textPaint.setColor(0xFF666666); // 其余正常
            }
            canvas.drawText(String.valueOf(text.charAt(i)), (parentWidth - sum)
                    / 2 + x, y, textPaint);
            x += widths[i];
        }
        // Only the composed copy is kept, so the decoded drawable is recycled once it has been
        // drawn.
        background.recycle();
    }

    /**
     * 延伸笔迹
     */
    private void extendStroke(float x, float y) {
        // Moves smaller than the tolerance on both axes are dropped without updating lastX and
        // lastY, so with a tolerance of 4 a 3 by 2 pixel move is skipped and small moves add up
        // until one passes; quadTo to the midpoint smooths the line.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= touchTolerance || dy >= touchTolerance) {
            strokePath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
            sendUpdateMessage();
        }
    }

    private void sendUpdateMessage() {
        Message message = handler.obtainMessage(0);
        message.obj = ++messageSeq;
        handler.sendMessage(message);
    }

    /**
     * 结束笔迹
     */
    private void endStroke(float x, float y) {
        // The finished stroke is written into the bitmap and the path is reset, so onDraw stops
        // redrawing it.
        strokePath.lineTo(x, y);
        canvas.drawPath(strokePath, erasePaint);
        strokePath.reset();
    }

    public void reset() {
        // Works only after both init and the first layout; redrawing the background restores every
        // erased pixel.
        if (canvas != null && strokePath != null) {
            strokePath.reset();
            renderBackground();
            completed = false;
        }

    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 初始化
     */
    public void init(int pixelToleranceArea, int strokeWidth, float touchTolerance,
            ShortcutCallback callback) {
        this.callback = callback;
        this.touchTolerance = touchTolerance;
        erasePaint = new Paint();
        erasePaint.setAlpha(0);
        erasePaint.setColor(0xff000000);
        // With DST_OUT and the opaque colour set just before, pixels under the stroke become fully
        // transparent in the bitmap.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true); // 设置防抖动
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(strokeWidth);
        strokePath = new Path();
        workerThread = new HandlerThread("handler_thread");
        workerThread.start();
        // The handler runs on the worker thread's looper, away from the UI thread.
        handler = new PixelCheckHandler(this, workerThread.getLooper());
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach the thread is recreated only if an earlier init made one, and the bitmap is
        // rebuilt at the size remembered before detaching.
        if (detached) {
            detached = false;
            if (workerThread != null) {
                workerThread = new HandlerThread("handler_thread");
                workerThread.start();
                handler = new PixelCheckHandler(this, workerThread.getLooper());
            }
            if (viewWidth > 0 && viewHeight > 0) {
                setupBitmap(viewWidth, viewHeight);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        ready = false;
        // quit is called without a null check, so init must have run before the view is detached.
        workerThread.quit();
        if (bitmap != null) {
            bitmap.recycle();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ready) {
            // Each frame erases the current path into the bitmap before showing it, so the cleared
            // area grows while the finger moves.
            this.canvas.drawPath(strokePath, erasePaint);

            canvas.drawBitmap(bitmap, 0, 0, null);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int viewWidth = right - left;
        int viewHeight = bottom - top;

        // The bitmap is rebuilt only when the size differs from the stored one, so a first layout
        // of 0 by 0 builds nothing.
        if (this.viewWidth != viewWidth || this.viewHeight != viewHeight) {
            setupBitmap(viewWidth, viewHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (touchEnabled && ready && !completed) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke(event.getX(), event.getY());
                invalidate();
                break;
            }
        }

        // Always returns true, so the view keeps receiving the rest of each gesture even while
        // touches are ignored.
        return true;
    }
}

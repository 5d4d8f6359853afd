/*
 * Draws its single child as a row or column of folds that collapse like an accordion, shaded
 * darker as they close. configureFold, reached through refreshFold when the bounds or the fold
 * factor change, cuts the measured size into fold rectangles and may cache a bitmap of the child.
 * updateFoldMatrices runs on each progress change and maps every rectangle onto a perspective
 * quadrilateral. dispatchDraw paints each fold through its matrix. At progress 0 the child draws
 * and takes touches normally; any other value blocks touches.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.NetworkUtils;

public class FoldingLayout extends ViewGroup {
    private final String message = "Folding Layout can only 1 child at most";
    private final float maxScale = 0.8f;
    private final float minScale = 0.5f;
    /**
     * Used only in updateFoldMatrices, as the reference depth d in the ratio d / (d + fold depth).
     */
    private final int foldDuration = 1500;
    private final int maxFoldCount = 8;

    protected Orientation orientation = Orientation.HORIZONTAL;
    protected float foldFactor = 0;

    private GestureDetector gestureDetector;

    /**
     * One source rectangle per fold in child coordinates, rebuilt by configureFold.
     */
    private Rect[] foldRects;
    private float[] srcPoints;
    private float[] dstPoints;
    private Rect dstRect;
    private int foldCount = 2;
    private int width;
    private int height;
    private float foldCross;
    /**
     * foldSpan and foldCross hold the width and height of one unfolded fold.
     */
    private float foldSpan;
    private Matrix[] foldMatrices;
    private Bitmap snapshot;
    private Paint shadePaint;
    private float progress = 0f;
    private boolean horizontal = true;
    private LinearGradient gradient;
    private Matrix gradientMatrix;
    private Paint gradientPaint;
    /**
     * False until configureFold finishes; until then updateFoldMatrices computes nothing and
     * dispatchDraw draws the child normally.
     */
    private boolean ready = false;
    private boolean foldVisible = true;
    private int lastLeft;
    private int lastTop;
    private int lastRight;
    /**
     * Starting at -1 makes the first onLayout see changed bounds, even when they are all zero, so
     * refreshFold runs.
     */
    private int lastBottom = -1;
    private void checkChildCount(int childCount) {
        // Throws once a child is already present, so there is at most one child, which onMeasure,
        // onLayout and the snapshot read as child 0.
        if ((childCount == 1)) {
            throw new FoldingException(this, message);
        }
    }

    private void configureFold(Orientation r, float factor, int count) {
        srcPoints = new float[8];
        dstPoints = new float[8];
        dstRect = new Rect();
        progress = 0f;
        ready = false;
        shadePaint = new Paint();
        gradientPaint = new Paint();
        this.orientation = r;
        horizontal = (r == Orientation.HORIZONTAL);
        if (horizontal) {
            gradient = new LinearGradient(0, 0, 0.5f, 0, 0xff000000, 0, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(0, 0, 0, 0.5f, 0xff000000, 0, Shader.TileMode.CLAMP);
        }
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setShader(gradient);
        gradientMatrix = new Matrix();
        foldFactor = factor;
        foldCount = count;
        // The size comes from the last measure pass; before measuring, both values are zero, so no
        // snapshot is taken and step is 0.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        foldRects = new Rect[foldCount];
        foldMatrices = new Matrix[foldCount];
        for (int i = 0; i < foldCount; i++) {
            foldMatrices[i] = new Matrix();
        }

        int orientedSpan = height;
        int orientedLength = width;

        // A snapshot is taken only when the shared flag is on and the view has a size;
        // dispatchDraw reads it under the same flag.
        if (NetworkUtils.useBitmapCache && (orientedSpan != 0) && (orientedLength != 0)) {
            snapshot = Bitmap.createBitmap(orientedLength, orientedSpan, Bitmap.Config.ARGB_8888);
            Canvas helper = new Canvas(snapshot);
            this.getChildAt(0).draw(helper);
        }

        // Example: a width of 301 with 2 folds gives step round(150.5) = 151, so fold 0 spans
        // 0..151, and fold 1, which would end at 302, is cut to 301 - 151 = 150 and spans
        // 151..301.
        int step = Math.round(horizontal ? (float) orientedLength / (float) foldCount
                : (float) orientedSpan / (float) foldCount);
        for (int i = 0; i < foldCount; i++) {
            int w = step;
            if (horizontal) {
                w = ((i + 1) * step > orientedLength) ? (orientedLength - i * step) : step;
                foldRects[i] = new Rect(i * step, 0, (i * step + w), orientedSpan);
            } else {
                w = ((i + 1) * step > orientedSpan) ? (orientedSpan - i * step) : step;
                foldRects[i] = new Rect(0, i * step, orientedLength, (i * step + w));
            }
        }

        if (horizontal) {
            foldCross = orientedSpan;
            foldSpan = step;
        } else {
            foldCross = step;
            foldSpan = orientedLength;
        }
        ready = true;
    }

    private void updateFoldMatrices() {
        // foldVisible is reset first so that an earlier hidden state does not carry over.
        foldVisible = true;
        if (!ready) {
            return;
        }
        if (progress == 1f) {
            foldVisible = false;
            return;
        }
        for (int i = 0; i < foldCount; i++) {
            foldMatrices[i].reset();
        }
        float proportion = 1f - progress;
        // The on-screen length of one fold along the fold axis: a width of 300, 2 folds and
        // progress 0.5 give round(0.5 * 300 / 2) = 75.
        float foldLeft = Math.round(
                (horizontal ? (proportion * (float) width) : (proportion * (float) height)) / foldCount);

        foldedWidth = foldSpan < foldLeft ? foldLeft : foldSpan;
        foldedHeight = foldCross < foldLeft ? foldLeft : foldCross;

        float foldOppositeResult = foldLeft * foldLeft;
        float foldAdjacentResult = 0f;
        if (horizontal) {
            // Each fold acts as a tilted panel of length foldedWidth whose projection is foldLeft,
            // so by Pythagoras its depth is sqrt(150^2 - 75^2) ≈ 129.9 in the example.
            foldAdjacentResult = (float) Math.sqrt(foldedWidth * foldedWidth - foldOppositeResult);
        } else {
            foldAdjacentResult = (float) Math.sqrt(foldedHeight * foldedHeight - foldOppositeResult);
        }
        float foldReferenceMaximum = foldDuration;
        // The far edge shrinks by 1500 / (1500 + 129.9) ≈ 0.92.
        float foldResultRatio = foldReferenceMaximum / (foldReferenceMaximum + foldAdjacentResult);

        // 每个折块的宽高
        float weightedWidth = horizontal ? (foldedWidth * proportion) : (foldedWidth * foldResultRatio);
        // Along the axis a fold shrinks by proportion (150 * 0.5 = 75); across it, the receding
        // edge shrinks by the ratio, so a height of 200 becomes about 184.
        float weightedHeight = horizontal ? (foldedHeight * foldResultRatio) : (foldedHeight * proportion);

        // These insets centre the shrunk edge: (200 - 184) / 2 = 8, up to 192. In horizontal mode
        // paddingLeft and paddingRight are y values; in vertical mode paddingTop and paddingBottom
        // are x values.
        float paddingLeft = (foldedHeight - weightedHeight) / 2;
        float paddingRight = paddingLeft + weightedHeight;
        float paddingTop = (foldedWidth - weightedWidth) / 2;
        float paddingBottom = paddingTop + weightedWidth;

        // span is the point the folds gather toward, a fraction foldFactor of the full length;
        // currentFoldIndex is that point measured in fold lengths.
        float span = horizontal ? (width * foldFactor) : (height * foldFactor);
        float currentFoldIndex = horizontal ? (span / foldedWidth) : (span / foldedHeight);
        // Corners of a flat fold as x,y pairs, in the order top-left, bottom-left, top-right,
        // bottom-right.
        srcPoints[0] = 0;
        srcPoints[1] = 0;
        srcPoints[2] = 0;
        srcPoints[3] = foldedHeight;
        srcPoints[4] = foldedWidth;
        srcPoints[5] = 0;
        srcPoints[6] = foldedWidth;
        srcPoints[7] = foldedHeight;
        for (int i = 0; i < foldCount; i++) {
            boolean even = (i % 2 == 0);
            if (horizontal) {
                // Even folds keep a full-height leading edge and recede at the trailing edge, and
                // odd folds do the reverse. With factor 0 in the example, fold 0 lands on x 0..75
                // and fold 1 on 75..150.
                dstPoints[0] = span > i * foldedWidth ? ((i - currentFoldIndex) * weightedWidth + span)
                        : (span - (currentFoldIndex - i) * weightedWidth);
                dstPoints[1] = even ? 0 : paddingLeft;
                dstPoints[2] = dstPoints[0];
                dstPoints[3] = even ? foldedHeight : paddingRight;

                dstPoints[4] = span > (i + 1) * foldedWidth ? (((i + 1) - currentFoldIndex) * weightedWidth + span)
                        : (span - ((currentFoldIndex - i) - 1) * weightedWidth);
                dstPoints[5] = even ? paddingLeft : 0;
                dstPoints[6] = dstPoints[4];
                dstPoints[7] = even ? paddingRight : foldedHeight;
            } else {
                dstPoints[0] = even ? 0 : paddingTop;
                dstPoints[1] = span > i * foldedHeight ? ((i - currentFoldIndex) * weightedHeight + span)
                        : (span - (currentFoldIndex - i) * weightedHeight);
                dstPoints[2] = even ? paddingTop : 0;
                dstPoints[3] = span > (i + 1) * foldedHeight ? (((i + 1) - currentFoldIndex) * weightedHeight + span)
                        : (span - ((currentFoldIndex - i) - 1) * weightedHeight);
                dstPoints[4] = even ? foldedWidth : paddingBottom;
                dstPoints[5] = dstPoints[1];
                dstPoints[6] = even ? paddingBottom : foldedWidth;
                dstPoints[7] = dstPoints[3];
            }
            for (int j = 0; j < 8; j++) {
                dstPoints[j] = Math.round(dstPoints[j]);
            }
            if (horizontal) {
                // A fold of zero or negative width hides the whole layout and ends the loop, so
                // the later matrices stay reset.
                if ((dstPoints[4] <= dstPoints[0]) || (dstPoints[6] <= dstPoints[2])) {
                    foldVisible = false;
                    return;
                }
            } else {
                if ((dstPoints[3] <= dstPoints[1]) || (dstPoints[7] <= dstPoints[5])) {
                    foldVisible = false;
                    return;
                }
            }
            // Four point pairs give a full perspective mapping of the flat rectangle onto the
            // quadrilateral.
            foldMatrices[i].setPolyToPoly(srcPoints, 0, dstPoints, 0, 4);
        }
        // The shade reaches at most 80% black: progress 0.5 gives an alpha of 102.
        int alpha = (int) (progress * 255 * 0.8f);
        shadePaint.setColor(Color.argb(alpha, 0, 0, 0));
        if (horizontal) {
            // The gradient covers 0..0.5 of a unit, so scaling it by the fold width makes it fade
            // from black to clear over the first half of a fold.
            gradientMatrix.setScale(foldedWidth, 1);
            gradient.setLocalMatrix(gradientMatrix);
        } else {
            gradientMatrix.setScale(1, foldedHeight);
            gradient.setLocalMatrix(gradientMatrix);
        }
        gradientPaint.setAlpha(alpha);
    }

    public float getFoldFactor() {
        return foldFactor;
    }

    public void setProgress(float progress) {
        // Nothing is recomputed when the value is unchanged.
        if (progress != this.progress) {
            this.progress = progress;
            updateFoldMatrices();
            invalidate();
        }
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FoldingMenu);
        int count = array.getInt(0, foldCount);
        // Accepts only 1 to 6 folds (below maxFoldCount - 1); any other value falls back to 2.
        if ((count > 0) && (count < maxFoldCount - 1)) {
            foldCount = count;
        } else {
            foldCount = 2;
        }
        array.recycle();

        gestureDetector = new GestureDetector(context, new FoldingGestureListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setFoldFactor(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        checkChildCount(getChildCount());
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        checkChildCount(getChildCount());
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    public FoldingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public FoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public void refreshFold() {
        // Rebuilds all fold state, and allocates the snapshot again when the cache flag is on,
        // from the current measured size.
        configureFold(orientation, foldFactor, foldCount);
        updateFoldMatrices();
        invalidate();
    }

    public void setFoldFactor(float factor) {
        if (factor != foldFactor) {
            foldFactor = factor;
            refreshFold();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 未折叠时按普通方式绘制子视图
        if (!ready || (progress == 0f)) {
            super.dispatchDraw(canvas);
            return;
        }
        if (!foldVisible) {
            return;
        }
        // Each fold draws in its own saved canvas state, so the fold matrices do not add up.
        for (int i = 0; i < foldCount; i++) {
            Rect foldRect = foldRects[i];
            canvas.save();
            canvas.concat(foldMatrices[i]);
            if (NetworkUtils.useBitmapCache) {
                dstRect.set(0, 0, foldRect.width(), foldRect.height());
                // Copies this fold's slice of the cached image to the origin, where the matrix
                // expects the flat fold.
                canvas.drawBitmap(snapshot, foldRect, dstRect, null);
            } else {
                // Without the cache, the child is redrawn once per fold, clipped to the fold's
                // size and shifted so that its slice sits at the origin.
                canvas.clipRect(0, 0, foldRects[i].right - foldRects[i].left, foldRects[i].bottom - foldRects[i].top);
                if (horizontal) {
                    canvas.translate(-foldRects[i].left, 0);
                } else {
                    canvas.translate(0, -foldRects[i].top);
                }
                super.dispatchDraw(canvas);
                if (horizontal) {
                    // Shifting back puts the canvas into fold coordinates again for the shade
                    // rectangle below.
                    canvas.translate(foldRects[i].left, 0);
                } else {
                    canvas.translate(0, foldRects[i].top);
                }
            }
            // Even folds get a flat shade and odd folds the edge gradient, each over the whole
            // fold.
            if (i % 2 == 0) {
                canvas.drawRect(0, 0, foldedWidth, foldedHeight, shadePaint);
            } else {
                canvas.drawRect(0, 0, foldedWidth, foldedHeight, gradientPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any non-zero progress swallows every touch, so neither the child nor the gesture
        // detector receives it.
        if (progress != 0f) {// 折叠时不处理触摸事件
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    private float foldedWidth;
    private float foldedHeight;
    int hitState = 0;
    int activePointer = -1;
    int touchSlop = -1;
    boolean snapEnabled = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child is laid out at its measured size from the top-left corner; fold state is
        // rebuilt only when this layout's bounds change.
        View child = getChildAt(0);
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        child.layout(0, 0, measuredWidth, measuredHeight);
        if ((lastLeft != l) || (lastTop != t) || (lastRight != r) || (lastBottom != b)) {
            refreshFold();
            lastLeft = l;
            lastTop = t;
            lastRight = r;
            lastBottom = b;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final View view = getChildAt(0);
        measureChild(view, widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize uses the child's measured size only for an UNSPECIFIED spec; AT_MOST and
        // EXACTLY take the size from the spec.
        setMeasuredDimension(getDefaultSize(view.getMeasuredWidth(), widthMeasureSpec),
                getDefaultSize(view.getMeasuredHeight(), heightMeasureSpec));
    }

    private boolean gestureEnabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While gestures are enabled, touches that reach this view go to the gesture detector.
        return gestureEnabled ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

}

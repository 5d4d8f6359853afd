/*
 * ImageView that draws its screenshot itself in onDraw, fitted to the view width and shifted by
 * the scroll position it receives as a TabPositionListener. For rotation 0 or 2, setImageBitmap
 * first renders the source into a new bitmap scaled to the screen width and turned a quarter turn,
 * and the view owns and later recycles that copy. drawRotated then turns the picture back with a
 * 200 ms RotateAnimation whenever the scroll position crosses the bitmap's height, in either
 * direction, and draws it statically once the animation has run. Other rotations take drawScaled,
 * which only scales and shifts.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class GameScreenshotImageView extends ImageView implements TabPositionListener {

    /**
     * animState is 1 while the turned-back orientation is shown and 0 otherwise; dirty is true
     * only until the first draw after a new bitmap.
     */
    private RotateAnimation rotateAnimation;

    private Bitmap bitmap;
    private int rotation;
    private int topInset;
    private boolean dirty;
    private boolean bitmapOwned;
    private long animStartTime;
    private int animState;
    private int scrollPosition;

    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private Transformation transformation = new Transformation();
    private Matrix matrix = new Matrix();

    public GameScreenshotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameScreenshotImageView(Context context, AttributeSet attrs, int paramInt) {
        super(context, attrs, paramInt);
    }

    private Bitmap rotateBitmap(Bitmap bitmap){
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // E.g. screen width 1080 and a 1920x1080 source give a 607x1080 result; dstRect is then
        // 1080 wide and 607 high, the source scaled to the screen width and drawn turned into the
        // tall result. RGB_565 keeps no alpha.
        int bWidth = screenWidth * bitmap.getHeight() / bitmap.getWidth();
        int bHeight = screenWidth;
        Bitmap result = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.RGB_565);
        Canvas canvas = null;

        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect.set(0, 0, result.getHeight(), result.getWidth());

        canvas = new Canvas(result);

        // Each quarter turn moves the drawing outside the bitmap, and the translate brings it back
        // inside.
        if (rotation == 0) {
            canvas.rotate(-90, 0, 0);
            canvas.translate(-result.getHeight(), 0);
        } else if (rotation == 2) {
            canvas.rotate(90, 0, 0);
            canvas.translate(0, -result.getWidth());
        }

        canvas.drawBitmap(bitmap, srcRect, dstRect, null);

        return result;
    }

    private void drawRotated(Canvas canvas){
        // A negative position leaves only the black background.
        if (this.scrollPosition < 0){
            return;
        }

        int canvasWidth = canvas.getWidth();

        // Past the bitmap's height the picture is shown turned back by -90 degrees, around the
        // canvas centre.
        if (this.scrollPosition > this.bitmap.getHeight()){
            if (this.animState == 0){
                this.rotateAnimation = new RotateAnimation(0, -90, Animation.ABSOLUTE, canvasWidth / 2,
                        Animation.ABSOLUTE, this.bitmap.getHeight() / 2);
                this.rotateAnimation.initialize(0, 0, 0, 0);
                this.rotateAnimation.setDuration(200L);
                this.rotateAnimation.setInterpolator(new DecelerateInterpolator());
                this.animStartTime = System.currentTimeMillis();
                this.animState = 1;
            }

            long elapsedTime = System.currentTimeMillis() - this.animStartTime;
            Matrix matrix;

            // For a new bitmap, draws the final orientation at once and backdates the start by 200
            // ms so the animation counts as done.
            if (this.dirty){

                matrix = this.matrix;
                matrix.reset();
                matrix.postRotate(-90);
                matrix.postTranslate(0, this.bitmap.getWidth());

                this.rotateAnimation.getTransformation(elapsedTime, this.transformation);
                this.animStartTime = (System.currentTimeMillis() - 200L);

            }else {

                this.rotateAnimation.getTransformation(elapsedTime, this.transformation);

                matrix = this.transformation.getMatrix();
                int offset1 = bitmap.getWidth() - bitmap.getHeight();
                int offset0 = 0;

                if (elapsedTime < 200){
                    // Both offsets slide over 200 ms: with width 607 and height 1080, at 100 ms
                    // offset1 is -236 and offset0 is 118.
                    offset1 = (int)elapsedTime * offset1 / 200;
                    offset0 = (200 - (int)elapsedTime) * (-(bitmap.getWidth() - bitmap.getHeight()) / 2) / 200;
                }

                matrix.preTranslate(offset0, 0);
                matrix.postTranslate(0, offset1);

            }

            canvas.drawBitmap(this.bitmap, matrix, null);

            // Keeps redrawing until the 200 ms animation has ended.
            if (elapsedTime < 200){
            	postInvalidate();
            }

        }else {

            // The previous frame showed the turned-back picture, so a +90 degree animation starts
            // to reverse it.
            if (this.animState == 1){
                this.rotateAnimation = new RotateAnimation(0, 90, Animation.ABSOLUTE, canvasWidth / 2,
                        Animation.ABSOLUTE, this.bitmap.getWidth() / 2);
                this.rotateAnimation.initialize(0, 0, 0, 0);
                this.rotateAnimation.setDuration(200L);
                this.rotateAnimation.setInterpolator(new DecelerateInterpolator());
                this.animStartTime = System.currentTimeMillis();
            }

            long elapsedTime = System.currentTimeMillis() - this.animStartTime;

            // During the reverse animation the picture is drawn in its turned-back pose with the
            // animation's rotation applied on top, sliding by half the width and height
            // difference.
            if (elapsedTime <= 200){

                this.matrix.reset();
                this.matrix.postRotate(-90);
                this.matrix.postTranslate(0, this.bitmap.getWidth());

                this.rotateAnimation.getTransformation(elapsedTime, this.transformation);
                this.matrix.postConcat(this.transformation.getMatrix());

                int offset = (int)elapsedTime * (bitmap.getWidth() - bitmap.getHeight()) / 200 / 2;
                this.matrix.postTranslate(0, -offset);

                canvas.drawBitmap(this.bitmap, this.matrix, null);
                postInvalidate();

            }else {

                canvas.save();

                // Shows the horizontal centre of the bitmap, canvasWidth wide; the vertical offset
                // is half of how far the position is short of the bitmap height, e.g. position 800
                // and height 1080 give -140.
                int offset = (this.bitmap.getWidth() - canvasWidth) / 2;
                this.srcRect.set(offset, 0, offset + canvasWidth,
                        this.bitmap.getHeight());

                offset = (this.scrollPosition - this.bitmap.getHeight()) / 2;
                offset = Math.min(offset, 0);
                this.dstRect.set(0, offset, canvasWidth,
                        offset + this.bitmap.getHeight());

                if (offset == 0){
                    canvas.translate(0, (this.scrollPosition - this.bitmap.getHeight()) / 2);
                }

                canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);

                canvas.restore();

            }

            // Reset on every frame of this branch, so crossing above the height again starts a
            // fresh turn.
            this.animState = 0;

        }
    }

    /**
     * Scales the bitmap to the canvas width keeping its aspect, then shifts it up by half of how
     * far it exceeds topInset plus the position, never down. E.g. canvas 1080 and a 720x1280
     * bitmap give height 1920; topInset 100 and position 600 shift it by -610.
     */
    private void drawScaled(Canvas canvas){
        if (this.scrollPosition < 0){
            return;
        }

        int canvasWidth = canvas.getWidth();

        this.srcRect.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.dstRect.set(0, 0, canvasWidth, canvasWidth * this.srcRect.bottom / this.srcRect.right);

        canvas.save();

        float offset = -((this.dstRect.bottom - (this.topInset + this.scrollPosition)) / 2.0F);
        canvas.translate(0, Math.min(offset, 0.0F));

        canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);

        canvas.restore();
    }

	@Override
	public void setTabPosition(int paramInt) {
		// Only stores the position and redraws; setTabScroll does the same and ignores its second
		// argument.
		this.scrollPosition = paramInt;
		postInvalidate();
	}

	@Override
	public void setTabScroll(int paramInt1, int paramInt2) {
		this.scrollPosition = paramInt1;
		postInvalidate();
	}

    /**
     * Overloads View.setRotation(float): an int argument lands here and only stores the value. Set
     * it before setImageBitmap, which reads it to decide on pre-rotation.
     */
    public void setRotation(int paramInt){
        this.rotation = paramInt;
    }

    public void setTopInset(int paramInt){
        this.topInset = paramInt;
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();

        // Only the copy made by rotateBitmap is recycled; bitmaps handed in by callers are left
        // alone.
        if ((this.bitmapOwned) && (this.bitmap != null) && (!this.bitmap.isRecycled())){
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (this.bitmap == null){
            return;
        }

        canvas.drawColor(Color.BLACK);

        if ((this.rotation == 0) || (this.rotation == 2)){
            drawRotated(canvas);
        }else {
            drawScaled(canvas);
        }

        // Cleared after the first draw, so only that frame takes the snap path in drawRotated.
        this.dirty = false;
    }

    /**
     * Does not call super: the bitmap is kept only in this field and drawn by onDraw. Any previous
     * copy owned by the view is recycled before it is replaced.
     */
    public void setImageBitmap(Bitmap bitmap){
        if ((this.bitmap != null) && (this.bitmapOwned) && (!this.bitmap.isRecycled())){
            this.bitmap.recycle();
        }

        this.bitmapOwned = false;

        if (bitmap != null){
            // A zero-height source is kept as given, without pre-rotation.
            if (((this.rotation == 0) || (this.rotation == 2)) && (bitmap.getHeight() > 0) ){
                this.bitmap = rotateBitmap(bitmap);
                this.bitmapOwned = true;
            }else {
                this.bitmap = bitmap;
            }
        }else {
            this.bitmap = null;
        }

        this.dirty = true;
        postInvalidate();
    }

}

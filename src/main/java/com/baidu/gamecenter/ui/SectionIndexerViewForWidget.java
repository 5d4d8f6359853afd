/*
 * Draws a vertical strip of 27 index letters ("#" then A to Z) on the right edge of the view and
 * turns touches on it into ListView jumps. onMeasure splits the measured height evenly among the
 * letters, and both onDraw and handleTouch use that itemHeight. Touch handling works out which
 * letter lies under the finger and looks it up among the SectionIndexer's sections. On a match it
 * scrolls the list to that section's position and shows the letter in the preview TextView. The
 * pressed flag links the two halves: touch handling sets it, and onDraw reads it to choose the
 * highlighted or plain colours.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 快速滚动索引条
 */
public class SectionIndexerViewForWidget extends View
{
    /*
     * 宽
     */
    private int width = 0;

    /*
     * 高
     */
    private int height = 0;

    /*
     * 要执行滚动的ListView
     */
    private ListView listView = null;

    /*
     * 预览的
     */
    private TextView previewView = null;

    /**
     * A touched letter matches a section only when equals() holds against the section object, so
     * the sections must be Strings spelled exactly like the entries in letters.
     */
    private SectionIndexer indexer = null;

    /*
     * 索引条目
     */
    private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", };

    private Paint textPaint;

    private Paint backgroundPaint;

    /*
     * 选中时的背景圆角矩形
     */
    private RectF bounds;

    /*
     * 按下
     */
    private boolean pressed = false;

    /*
     * 每个索引项目的宽度
     */
    private int cellWidth = 12;

    /*
     * 每个索引项目的高度
     */
    private float itemHeight;

    public static final String TAG = AppManager.class.getSimpleName();
    
    private Context context=null;

    public SectionIndexerViewForWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.init(context);
    }


    @SuppressWarnings("deprecation")
    private void init(Context context)
    {
    	
    	this.context=context;
        // cellWidth starts as 12 dp and is converted to pixels once here, e.g. density 2.0 gives
        // 24 px; init runs once per instance, so the scaling is never applied twice.
        this.cellWidth = (int) (cellWidth * this.context.getResources().getDisplayMetrics().density);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        backgroundPaint = new Paint();
        bounds = new RectF();
    }

    /**
     * 根据该View的纵坐标判断应该执行的操作
     * 
     * @param event
     * @return
     */
    private boolean handleTouch(MotionEvent event)
    {
        // result only records whether a section matched; the method returns false only for touches
        // left of the strip and true for any touch inside it.
        boolean result = false;
        String showText = "";

        // 只处理索引条区域内的触摸
        int listWidth = width - getPaddingRight() - cellWidth * 3 - getPaddingLeft();
        // The strip is the rightmost three cellWidths inside the padding, e.g. width 100, no
        // padding, cellWidth 24 gives listWidth 28, so a touch at x 20 is rejected and hides the
        // preview.
        if (!(event.getX() < listWidth))
        {
            // 按下继续下一步操作
        }
        else
        {
            previewView.setVisibility(View.GONE);
            setPressed(false);
            return result;
        }

        // Only the flag is set here; the invalidate() in onTouchEvent makes onDraw repaint with
        // the highlight.
        setPressed(true);

        // 由纵轴坐标计算对应的项目索引
        int index = (int) (event.getY() / itemHeight);

        // 点在字母表范围内时显示预览View
        if (index >= 0 && index <= letters.length - 1)
        {
            // With height 540 each cell is 20 px, so y 45 gives index 2, letter "B", and the
            // preview is shown.
            showText = letters[index];
            previewView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Above the strip the touch is clamped to "#" and below it to "Z", so the list can
            // still jump, but the preview stays hidden.
            if (index < 0)
            {
                showText = letters[0];
            }
            else if (index >= letters.length)
            {
                showText = letters[letters.length - 1];
            }
            // 不显示预览View
            previewView.setVisibility(View.GONE);
        }

        // 查找是否有项目以当前字母开始
        Object matchText;
        // Linear search in section order; the first section equal to the letter wins and the list
        // jumps to its first position.
        for (int i = 0; i < indexer.getSections().length; i++)
        {
            matchText = indexer.getSections()[i];
            // 如果包含指定的字母
            if (showText.equals(matchText))
            {
                this.listView.setSelection(indexer.getPositionForSection(i));
                result = true;
                break;
            }
        }

        // 区分有对应项目和无对应项目状态显示预览View
        if (result)
        {
            // The preview shows the letter either way; only the background tells whether the
            // letter has entries.
            previewView.setBackgroundResource(R.drawable.preview_alphabet);
            previewView.setText(showText);
        }
        else
        {
            previewView.setBackgroundResource(R.drawable.preview_string);
            previewView.setText(showText);
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas c)
    {
        backgroundPaint.setAntiAlias(true);

        // 目前的背景透明度
        int currentAlpha = 0;
        textPaint.setColor(Color.parseColor("#ff818181"));
        if (pressed)
        {
            backgroundPaint.setColor(Color.parseColor("#838a98"));
            backgroundPaint.setAlpha(153);
            textPaint.setColor(Color.parseColor("#ffffffff"));

        }
        else
        {
            backgroundPaint.setAlpha(currentAlpha);
            textPaint.setColor(Color.parseColor("#ff818181"));
        }

        // Glyphs take 84% of a cell's height, e.g. height 540 gives 540 * 0.84 / 27 = 16.8 px
        // text.
        textPaint.setTextSize((float) height * 0.84f / letters.length);

        int listWidth = width - getPaddingRight() - cellWidth * 3 - getPaddingLeft();
        // The rounded background covers the same strip as the hit test in handleTouch, so both
        // listWidth formulas must change together; when not pressed its alpha of 0 makes it
        // invisible.
        bounds.set(listWidth, 0, width, height);
        c.drawRoundRect(bounds, 20, 20, backgroundPaint);

        // 字母在宽度方向坐标的起始值
        int posX = cellWidth + (listWidth + getPaddingLeft());
        // Letters start one cellWidth into the strip; since ascent() is negative, (itemHeight -
        // ascent) / 2 puts the baseline so the glyph sits centred in the first cell, and each
        // later letter moves down by itemHeight plus 3 px.
        float posY = (itemHeight - textPaint.ascent())/2;
        int index = 0;

        for (String letter : letters)
        {
            // 每个字母要居中显示
            c.drawText(letter, posX + (cellWidth - (int) textPaint.measureText(letter)) / 2, 3 + index * itemHeight + posY, textPaint);

            index++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The spec sizes are taken whatever the mode, and itemHeight is recomputed, so touches
        // before the first measure see an itemHeight of 0.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        itemHeight = (float) height / (float) letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;

        // getAction() is not masked, so pointer-down and pointer-up events from extra fingers
        // match no case and return false.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:

            // 模拟触摸事件关闭其他View如ListView的触摸操作
            MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
            // A synthetic ACTION_CANCEL ends any gesture the ListView is tracking, so it does not
            // scroll or click under the strip.
            listView.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();

            result = handleTouch(event);
            break;

        case MotionEvent.ACTION_MOVE:
            result = handleTouch(event);
            break;

        // UP falls through to CANCEL: both clear the pressed look, empty and hide the preview, and
        // record the statistics event.
        case MotionEvent.ACTION_UP:
            
        case MotionEvent.ACTION_CANCEL:
            setPressed(false);
            previewView.setText("");
            previewView.setVisibility(View.GONE);
            result = true;
            
            //add Statistics
            StatisticProcessor.addEvent(this.context, "011507");
            break;
        }

        // 事件处理完毕重绘View
        invalidate();
        // Redraws after every event so the pressed colours always follow the flag.
        return result;
    }

    /**
     * Overrides View.setPressed without calling super, so the view's own pressed and drawable
     * state never change; only onDraw reads this flag.
     */
    @Override
    public void setPressed(boolean pressed)
    {
        this.pressed = pressed;
    }
}

/*
 * A dialog-styled activity for writing a comment. onCreate takes an optional CommentData from the
 * comment_data extra, copies it into commentData and keeps it as replyData only when it has a
 * commentId. It then fills the field, puts the cursor at the end and raises the keyboard in a
 * bottom-anchored window. wordsLeft and submitting drive updateSubmitButton, which gates the
 * submit view. onClick starts submit, and back first cancels an in-flight request; a further back
 * closes the activity.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.request.CommentSubmitRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;

public class GameDetailCommentDialog extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener
{
    /**
     * Search closes the activity directly, back goes through onBackPressed; both consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean bool = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_SEARCH :
                finish();
                break;
            case KeyEvent.KEYCODE_BACK :
                onBackPressed();
                break;
            default :
                bool = super.onKeyDown(keyCode, event);
                break;
        }
        return bool;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    static boolean sFlag = false;
    /**
     * Static, so it is shared across instances; onRatingChanged skips its log while the flag is
     * set and then clears it.
     */
    private static boolean suppressRating = false;
    private TextView submitView = null;
    EditText inputEdit = null;
    /**
     * Starts at the 256-character limit; sending needs it at 251 or lower.
     */
    int wordsLeft = 256;
    boolean submitting = false;
    CommentData commentData = null;
    private CommentData replyData = null;
    CommentSubmitRequestor submitRequest;

    @Override
    public void onRatingChanged(RatingBar ratingbar, float rating, boolean fromuser)
    {
        // Logs the new rating together with the document id; this reads commentData, which
        // onCreate sets.
        if (!suppressRating)
        {
            StatisticProcessor.addEventValues(
                    this, "011204", String.valueOf(rating), commentData.docId);
        }
        synchronized (this)
        {
            suppressRating = false;
        }
        updateSubmitButton();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.comment_edit_btn_submit :
                submit();
                break;
        }
    }

    private void setupWindow()
    {
        // Focuses the field and asks for the keyboard right away, then anchors the window to the
        // bottom of the screen.
        final EditText editText = inputEdit;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attr);
    }

    private void saveInput()
    {
        // Keeps the raw text; nothing is normalized before submit.
        commentData.content = inputEdit.getText().toString();
    }

    private void updateSubmitButton()
    {
        // The submit view is clickable only when no request is running and wordsLeft is 251 or
        // lower.
        if (!submitting && wordsLeft <= 251)
        {
            submitView.setTextColor(getResources().getColor(
                    R.color.comment_submit_drawable));
            submitView.setClickable(true);
        }
        else
        {
            submitView.setTextColor(getResources().getColor(
                    R.color.comment_submit_drawable_false));
            submitView.setClickable(false);
        }

        // While a request runs, the label switches to the cancelling text, which matches back's
        // role of cancelling it.
        if (submitting)
        {
            submitView.setText(R.string.discuss_area_comment_canceling);
        }
        else
        {
            submitView.setText(R.string.comment_edit_btn_save_label);
        }
    }

    final void refreshState()
    {
        updateSubmitButton();
    }

    private void submit()
    {
        // The attempt is logged before the length check, so presses on too-short text are counted
        // too.
        StatisticProcessor.addEventValue(
                this.getApplicationContext(), "011206", commentData.docId);
        if (wordsLeft <= 251)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            saveInput();
            // The request gets a new CommentData built from commentData; when replyData is set, it
            // selects the constructor that also takes the comment being answered.
            CommentData _commentData = new CommentData(commentData);
            if (this.replyData != null)
            {
                submitRequest = new CommentSubmitRequestor(this.getApplicationContext(),
                        _commentData, this.replyData);
            }
            else
            {
                submitRequest = new CommentSubmitRequestor(this.getApplicationContext(),
                        _commentData);
            }

            // submitting is set and the button refreshed before start, so the view is already
            // unclickable when the request begins.
            submitting = true;
            updateSubmitButton();
            submitRequest.start(new CommentSubmitListener(this));
        }
    }

    private void cancelSubmit()
    {
        // Relies on commentData, which onCreate always sets.
        StatisticProcessor.addEventValue(
                this, "011207", commentData.docId);
        if (null != submitRequest)
        {
            submitRequest.cancel();
        }
        submitting = false;
        updateSubmitButton();
    }

    /**
     * Cancels any in-flight request; closes only when none was running.
     */
    @Override
    public void onBackPressed()
    {
        boolean wasSubmitting = submitting;
        cancelSubmit();
        if (!wasSubmitting)
        {
            finish();
        }
        else
        {
            submitting = false;
        }
    }

    @Override
    protected boolean canShowTip()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window format and layout are set before setContentView and super.onCreate, giving a
        // translucent window that is full width and as tall as its content.
        Window window = this.getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.game_detail_comment_dialog);
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        // The extra is used only when it is a CommentData; otherwise replyData stays null.
        if (intent.hasExtra("comment_data")
                && intent.getParcelableExtra("comment_data") instanceof CommentData)
        {
            this.replyData = (CommentData) intent
                    .getParcelableExtra("comment_data");
        }

        // commentData is built from replyData before replyData is cleared for lacking a commentId,
        // so such an entry still pre-fills the content but is submitted without a reply target.
        commentData = new CommentData(replyData);

        if (replyData != null && TextUtils.isEmpty(replyData.commentId))
        {
            replyData = null;
        }

        submitView = (TextView) findViewById(R.id.comment_edit_btn_submit);
        submitView.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.comment_edit_content);
        InputFilter[] arrFilters = new InputFilter[1];// max length
        arrFilters[0] = new InputFilter.LengthFilter(256);
        inputEdit.setFilters(arrFilters);
        inputEdit.addTextChangedListener(new CommentTextWatcher(this));

        if (!TextUtils.isEmpty(commentData.content))
        {
            inputEdit.setText(commentData.content);
        }
        Editable etext = inputEdit.getText();
        if (etext != null)
        {
            Selection.setSelection((Spannable) etext, etext.length());
        }
        // Sets the submit view's starting state before the keyboard is raised.
        refreshState();
        setupWindow();
    }
}

/*
 * Shows a dialog-style screen where the user writes or edits a comment and sends it. onCreate
 * builds an editable draft from an optional CommentData intent extra and fills the text box from
 * it. A CommentTextWatcher is attached to that box. submitComment sends a CommentData built from
 * the draft through CommentSubmitRequestor, and CommentSubmitListener handles the result. The
 * submitting flag is read and written by onClick, submitComment and cancelSubmit. It decides the
 * submit button's label and state, and whether cancel closes the screen or only stops a send that
 * is under way.
 */
package com.baidu.gamecenter;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.request.CommentSubmitRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;

public class CommentDialogActivity extends BaseActivity implements View.OnClickListener,
        RatingBar.OnRatingBarChangeListener {

    private TextView limitTextView = null;
    EditText contentEdit = null;
    private TextView cancelButton = null;
    private TextView submitButton = null;

    /**
     * Static, so every instance shares it; while it is false, each rating change logs event 011204
     * with the rating and the draft's statistic value.
     */
    private static boolean ratingStatSkipped = false;

    /**
     * Starts equal to the 256-character LengthFilter set in onCreate; the submit button and the
     * hint both compare it with 251, and the hint also with 256.
     */
    int remainingChars = 256;

    CommentSubmitRequestor submitTask;
    boolean submitting = false;

    /**
     * Collects the typed text before a send; its statisticValue tags each of the three statistic
     * events this screen logs (011204, 011206, 011207).
     */
    CommentData draft = null;
    /**
     * Comment passed in through the intent; kept only when it has a commentId, and then handed to
     * the requestor along with the draft.
     */
    private CommentData originalComment = null;

    static boolean commentFlag = false;

    private void copyInputToDraft() {
        draft.content = contentEdit.getText().toString();
    }

    /**
     * The button is enabled only when no send is running and enough text is typed; the label
     * depends on submitting alone. Example: with 3 characters typed, 253 remain, which is above
     * 251, so the button stays grey and cannot be clicked.
     */
    private void updateSubmitButton() {
        // 剩余字数不超过251，即至少已输入5个字
        if (!submitting
                && remainingChars <= 251) {
            submitButton.setTextColor(getResources().getColor(R.color.comment_submit_enable_color));
            submitButton.setClickable(true);
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.comment_submit_disable_color));
            submitButton.setClickable(false);
        }

        if (submitting) {
            submitButton.setText(R.string.stop_submitting_button);
        } else {
            submitButton.setText(R.string.submit_comment_button);
        }
    }

    private void updateLimitText() {
        // With nothing typed (256 left) the hint stays as the layout set it; with 1 to 4
        // characters it shows the 5-character minimum in the limit colour; otherwise it shows how
        // many are left.
        if (remainingChars > 251) {
            if (remainingChars != 256) {
                limitTextView.setTextColor(getResources().getColor(R.color.comment_discuss_limit_color));
                limitTextView.setText(getResources().getString(R.string.limit_chars_message,
                        5));
            }
        } else {
            limitTextView.setTextColor(getResources().getColor(R.color.comment_discuss_enable_color));
            limitTextView.setText(getString(R.string.remaining_chars_message, remainingChars));
        }
    }

    @Override
    protected boolean canShowTip() {
        return false;
    }

    final void refreshSubmitAndLimitText() {
        updateSubmitButton();
        updateLimitText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_comment_button:
                submitComment();
                break;
            case R.id.cancel_comment_button:
                // Read before cancelSubmit clears submitting: during a send, cancel only stops the
                // request and keeps the dialog open; otherwise it closes the dialog.
                boolean wasSubmitting = submitting;
                cancelSubmit();
                if (!wasSubmitting) {
                    finish();
                } else {
                    submitting = false;
                }
                break;
            default:
                break;
        }
    }

    private void submitComment() {
        StatisticProcessor.addEventValue(getApplicationContext(), "011206",
                draft.statisticValue);
        // Too short to send, so show the minimum-length hint instead.
        if (remainingChars > 251) {
            limitTextView.setTextColor(getResources().getColor(R.color.comment_discuss_limit_color));
            limitTextView.setText(getResources().getString(R.string.limit_chars_message,
                    5));
        } else {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            copyInputToDraft();
            // The requestor gets a new CommentData built from the draft, not the draft object
            // itself.
            CommentData appliedDraft = new CommentData(draft);
            // When an original comment with an id exists, the request is built with it as well;
            // otherwise the draft is sent as a new comment.
            if (originalComment != null) {
                submitTask = new CommentSubmitRequestor(getApplicationContext(), appliedDraft,
                        originalComment);
            } else {
                submitTask = new CommentSubmitRequestor(getApplicationContext(), appliedDraft);
            }
            // Must be set before updateSubmitButton so the button turns disabled and shows the stop label.
            submitting = true;

            updateSubmitButton();
            submitTask.start(new CommentSubmitListener(this));
        }
    }

    private void cancelSubmit() {
        // Logs 011207 even when no request is running, which is the case when cancel is used to
        // close the dialog.
        StatisticProcessor.addEventValue(this, "011207", draft.statisticValue);
        if (submitTask != null) {
            submitTask.cancel();
        }
        submitting = false;
        updateSubmitButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // A translucent window format lets the dialog-style layout show the screen behind it.
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 0);

        setContentView(R.layout.discuss);
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("comment_data")) {
            if (getIntent().getParcelableExtra("comment_data") instanceof CommentData) {
                originalComment = getIntent().getParcelableExtra("comment_data");
            }
        }

        // The draft is built before the commentId check. Text from an extra without an id
        // therefore still fills the box, but the send goes out as a new comment.
        draft = new CommentData(originalComment);
        if (originalComment != null && TextUtils.isEmpty(originalComment.commentId)) {
            originalComment = null;
        }

        cancelButton = (TextView)findViewById(R.id.cancel_comment_button);
        cancelButton.setOnClickListener(this);
        submitButton = (TextView)findViewById(R.id.submit_comment_button);
        submitButton.setOnClickListener(this);

        limitTextView = (TextView)findViewById(R.id.limit_discuss_text);
        contentEdit = (EditText)findViewById(R.id.discuss_content);
        contentEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(256)
        });

        // The watcher is attached before setText, so prefilled text passes through it too.
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
        if (!TextUtils.isEmpty(draft.content)) {
            contentEdit.setText(draft.content);
        }
        // Moves the cursor to the end of any prefilled text; an EditText holds an Editable, which
        // is Spannable, so the cast holds.
        CharSequence text = contentEdit.getText();
        if (text != null) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, text.length());
        }
        refreshSubmitAndLimitText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and search both close the dialog and consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {

            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!ratingStatSkipped) {
            StatisticProcessor.addEventValues(this, "011204",
                    String.valueOf(rating), draft.statisticValue);
        }
        synchronized (this) {
            ratingStatSkipped = false;
        }
        // A rating change also refreshes the button, although its state depends only on submitting
        // and remainingChars.
        updateSubmitButton();
    }
}

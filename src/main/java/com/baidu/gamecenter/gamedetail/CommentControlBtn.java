/*
 * A game-detail control that pairs a score button with a comment box. Expanding slides the panel
 * left and brings a submit button in from the right, and collapsing reverses that. setGameDetail
 * has to come first, because refreshState, openCommentEditor and showScoreDialog all read
 * gameDetail. openCommentEditor then fills commentData through showComment, and submit and
 * cancelSubmit rely on that. init passes this instance to each listener it registers, and
 * updateSubmitButton turns slide progress, wordsLeft and the submitting flag into the submit
 * button's colour, enabled state and label.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.CommentSubmitRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class CommentControlBtn extends FrameLayout {
    /**
     * 0 while collapsed and 1 once expand has run; expand and collapse each return early when the
     * control is already in their target state.
     */
    private int slideState = 0;
    private Button scoreButton;
    EditText inputEdit;
    private View slidingView;
    /**
     * Horizontal distance recorded on the first expand and reused by collapse; while it is 0,
     * collapse only flips slideState and plays no animation.
     */
    private int slideWidth = 0;
    /**
     * Screen X of the submit button, captured on the first expand; both animations use it as the
     * button's resting position.
     */
    private float submitX;
    /**
     * Stays true until the first expand; while it is true, updateSubmitButton leaves the submit
     * button untouched.
     */
    private boolean firstSlide = true;
    private Button submitBtn;
    int minX = Integer.MAX_VALUE;
    ScrollCallback stateListener;
    ActivityGameDetail activity;
    String draftText = "";
    /**
     * Starts at the 256-character limit; submit and the enabled submit button both need it at 251
     * or lower, which is at least five below the limit.
     */
    int wordsLeft = 256;
    boolean submitting = false;
    CommentSubmitRequestor commentTask;
    /**
     * The comment being written; it stays null until showComment runs, and submit and saveInput
     * dereference it.
     */
    CommentData commentData = null;
    /**
     * The comment being edited or answered; it is kept only when it carries a non-empty commentId,
     * and its presence selects the three-argument CommentSubmitRequestor.
     */
    private CommentData replyData = null;
    AppDetail gameDetail;

    int getScreenY(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[1];
    }

    private int getScreenX(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[0];
    }

    private int resolveColor(int resId) {
        return activity.getResources().getColor(resId);
    }

    /**
     * Maps state 0 to onExpanded and 1 to onCollapsed; any other value, or no listener set through
     * setListener, does nothing.
     */
    void notifySlide(int slideState) {
        if (stateListener != null) {
            switch (slideState) {
                case 0:
                    stateListener.onExpanded();
                    break;
                case 1:
                    stateListener.onCollapsed();
                    break;
                default:
                    break;
            }
        }
    }

    private void init() {
        // The cast requires this view to be inflated with an ActivityGameDetail context; any other
        // context throws ClassCastException here.
        activity = (ActivityGameDetail)getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.comment_control_btn, this);
        scoreButton = (Button)findViewById(R.id.game_detail_score_control);
        inputEdit = (EditText)findViewById(R.id.game_detail_comment_control);
        slidingView = findViewById(R.id.game_detail_control_panel);
        submitBtn = (Button)findViewById(R.id.game_detail_comment_submit);
        // Input type 0 keeps the field from acting as a text editor until showKeyboard sets a
        // typing mode.
        resetInputType();
        getViewTreeObserver().addOnGlobalLayoutListener(new CommentLayoutListener(this));

        scoreButton.setOnClickListener(new CommentClickListener(this));
        inputEdit.setOnTouchListener(new CommentTouchListener(this));
        inputEdit.addTextChangedListener(new CommentDraftTextWatcher(this));
        // The filters run in order: CommentInputFilter first, then a hard cap of 256 characters
        // that matches wordsLeft's starting value.
        android.text.InputFilter[] arrFilters = new InputFilter[2];
        arrFilters[0] = new CommentInputFilter(this);
        arrFilters[1] = new InputFilter.LengthFilter(256);
        inputEdit.setFilters(arrFilters);
        submitBtn.setOnClickListener(new CommentSendClickListener(this));
        // gameDetail is still null at this point, so this disables all three controls until
        // setGameDetail is called.
        refreshState();
    }

    public CommentControlBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentControlBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    final void expand() {
        if (slideState != 1) {
            slideState = 1;
            // The slide distance is the score button's right edge on screen. For example, a button
            // at x=20 that is 100 wide gives 120, so the panel moves from its x to x-120 and the
            // submit button enters from submitX+120 to submitX.
            int width = getScreenX(scoreButton) + scoreButton.getWidth();
            float slidingViewX = getScreenX(slidingView);
            ObjectAnimator animSliding = ObjectAnimator.ofFloat(slidingView, "x", new float[] {
                slidingViewX,
                slidingViewX - ((float)width)
            });
            animSliding.setDuration(500);
            // Only the first expand shows the submit button disabled and records its resting X and
            // the slide width; later expands reuse submitX but recompute width.
            if (firstSlide) {
                submitBtn.setVisibility(View.VISIBLE);
                submitBtn.setTextColor(resolveColor(R.color.game_detail_comment_submit_disable));
                submitBtn.setEnabled(false);
                submitX = getScreenX(submitBtn);
                slideWidth = width;
                firstSlide = false;
            }

            float npx = submitX + ((float)width);
            ObjectAnimator animSubmit = ObjectAnimator.ofFloat(submitBtn, "x", new float[] {
                npx,
                submitX
            });
            animSubmit.setDuration(500);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[] {
                animSliding,
                animSubmit
            });
            set.addListener(new ExpandAnimationListener(this));
            set.start();
        }
    }

    final void collapse() {
        if (slideState != 0) {
            slideState = 0;
            // Only the first expand sets slideWidth, so collapsing before any expand changes the
            // state without animating.
            if (slideWidth > 0) {
                // The panel returns from -slideWidth to 0 while the submit button slides from
                // submitX to submitX+slideWidth, mirroring expand.
                ObjectAnimator animSliding = ObjectAnimator.ofFloat(slidingView, "x", new float[] {
                    0 - slideWidth,
                    0
                });
                animSliding.setDuration(500);
                float npx = submitX + (float)slideWidth;
                ObjectAnimator animSubmit = ObjectAnimator.ofFloat(submitBtn, "x", new float[] {
                    submitX,
                    npx
                });
                animSubmit.setDuration(500);
                AnimatorSet set = new AnimatorSet();
                set.addListener(new CollapseAnimationListener(this));
                set.playTogether(new Animator[] {
                    animSliding,
                    animSubmit
                });
                set.start();
            }
        }
    }

    /**
     * Switches the field to a multi-line, left-aligned editable mode, focuses it and asks the
     * input method to show the keyboard; resetInputType and closeKeyboard set the input type back
     * to 0.
     */
    final void showKeyboard() {
        inputEdit.setInputType(131072);
        inputEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        inputEdit.setSingleLine(false);
        inputEdit.setHorizontallyScrolling(false);
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
        imm.showSoftInput(inputEdit, 0);
    }

    final void resetInputType() {
        inputEdit.setInputType(0);
    }

    private void showComment(CommentData data) {
        // Both fields are built through CommentData's copy constructor instead of holding data
        // itself.
        replyData = new CommentData(data);
        commentData = new CommentData(replyData);

        // replyData is dropped when it has no commentId, so submit then uses the two-argument
        // CommentSubmitRequestor.
        if (replyData != null && TextUtils.isEmpty(replyData.commentId)) {
            replyData = null;
        }

        // A saved draft wins over the existing comment's content; when there is neither, the field
        // keeps its current text.
        if (draftText != null && !TextUtils.isEmpty(draftText)) {
            inputEdit.setText(draftText);
        } else if (!TextUtils.isEmpty(commentData.content)) {
            inputEdit.setText(commentData.content);
        }

        CharSequence text = inputEdit.getText();
        if (text != null) {
            // Places the cursor after the last character.
            Selection.setSelection((Spannable)text, text.length());
        }

        inputEdit.setHint(activity.getResources().getString(R.string.game_detail_edit_comment_hint));
        updateSubmitButton();
    }

    // Never stores while collapsed; while expanded an empty text does not replace the draft.
    void saveDraft(String text) {
        if (slideState != 0 && (slideState != 1 || !TextUtils.isEmpty(text))) {
            draftText = text;
        }
    }

    /**
     * Requires gameDetail to be set. When the user already has a comment, its id, content and time
     * are copied in, so the editor opens on that comment; otherwise the comment starts empty. Each
     * branch logs a different event.
     */
    final void openCommentEditor() {
        CommentData data = new CommentData();

        if (gameDetail.selfComment != null) {
            data.commentId = "" + gameDetail.selfComment.id;
            data.content = gameDetail.selfComment.content;
            data.commentTime = gameDetail.selfComment.commentTime;
            StatisticProcessor.addEventValue(activity, "011119", gameDetail.getDocid());
        } else {
            StatisticProcessor.addEventValue(activity, "011118", gameDetail.getDocid());
        }

        data.userCount = gameDetail.totalCount;
        data.docId = gameDetail.getDocid();
        data.groupId = gameDetail.getGroupid();
        data.packageId = gameDetail.getPackageid();
        data.version = gameDetail.getVersionName();
        // installed is 1 only when AppManager knows the game's package.
        if (AppManager.getInstance(activity).getItemsByPackage().get(gameDetail.getPackageName()) != null) {
            data.installed = 1;
        } else {
            data.installed = 0;
        }

        showComment(data);
    }

    /**
     * Returns true only when gameDetail is set and its self_score equals the empty string; a null
     * gameDetail or any other self_score gives false.
     */
    private boolean isRated() {
        boolean rated = true;
        if (gameDetail == null) {
            rated = false;
        } else if (!"".equals(gameDetail.self_score)) {
            rated = false;
        }
        return rated;
    }

    private boolean isNotCommented() {
        // True only for a loaded gameDetail that has no selfComment; refreshState uses it to
        // choose between the write hint and the edit hint.
        return gameDetail != null && gameDetail.selfComment == null ? true : false;
    }

    final void refreshState() {
        if (gameDetail == null) {
            scoreButton.setEnabled(false);
            inputEdit.setEnabled(false);
            submitBtn.setEnabled(false);
        } else {
            scoreButton.setEnabled(true);
            inputEdit.setEnabled(true);
            submitBtn.setEnabled(true);
        }

        // isRated picks the score button label, and it also gates showScoreDialog.
        if (isRated()) {
            scoreButton.setText(getContext().getString(R.string.game_detail_score_control));
        } else {
            scoreButton.setText(getContext().getString(R.string.game_detail_scored));
        }

        // Clears the field on every refresh, including each setGameDetail call.
        inputEdit.setText("");
        if (isNotCommented()) {
            inputEdit.setHint(getContext().getString(R.string.appcontent_write_comment));
        } else {
            inputEdit.setHint(getContext().getString(R.string.appcontent_edit_comment));
        }
    }

    /**
     * Logs commentData.docId only once showComment has set commentData.
     */
    private void cancelSubmit() {
        if (commentData != null) {
            StatisticProcessor.addEventValue(activity, "011207", commentData.docId);
        }
        if (commentTask != null) {
            commentTask.cancel();
        }
        submitting = false;
        updateSubmitButton();
    }

    /**
     * Stores the normalized text in commentData, not the raw field contents.
     */
    private void saveInput() {
        commentData.content = GameCommentHelper.normalizeText(inputEdit.getText().toString());
    }

    final void submit() {
        // Needs commentData from showComment. The attempt is logged before the length check, so a
        // press on too-short text is still counted.
        StatisticProcessor.addEventValue(activity, "011206", commentData.docId);
        if (wordsLeft <= 251) {
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            saveInput();
            // The requestor receives a new CommentData built from commentData, not commentData
            // itself.
            CommentData data = new CommentData(commentData);

            if (replyData != null) {
                commentTask = new CommentSubmitRequestor(activity, data, replyData);
            } else {
                commentTask = new CommentSubmitRequestor(activity, data);
            }

            // While submitting is true, updateSubmitButton keeps the button disabled and shows the
            // requesting label; cancelSubmit clears the flag.
            submitting = true;
            commentTask.start(new CommentSubmitCallback(this));
        }
    }

    final void updateSubmitButton() {
        // Does nothing before the first expand, when the submit button has not yet been shown.
        if (!firstSlide) {
            // Submitting takes priority over length: the button stays disabled even when wordsLeft
            // would allow sending.
            if (submitting) {
                submitBtn.setEnabled(false);
            } else if (wordsLeft > 251) {
                submitBtn.setTextColor(activity.getResources().getColor(
                    R.color.game_detail_comment_submit_disable));
                submitBtn.setEnabled(false);
            } else {
                submitBtn.setTextColor(activity.getResources().getColor(
                    R.color.game_detail_comment_submit_enable));
                submitBtn.setEnabled(true);
            }

            if (submitting) {
                submitBtn.setText(R.string.comment_requesting);
            } else {
                submitBtn.setText(R.string.detail_comment_commit);
            }
        }
    }

    /**
     * Resets the input type the same way resetInputType does, then hides the keyboard using this
     * view's window token.
     */
    public void closeKeyboard() {
        inputEdit.setInputType(0);
        InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setGameDetail(AppDetail gameDetail) {
        this.gameDetail = gameDetail;
        refreshState();
    }

    public void setListener(ScrollCallback listener) {
        stateListener = listener;
    }

    /**
     * Opens the score screen only while isRated is true, passing the whole gameDetail as
     * KEY_SCORE_DATA with request code 25685. Otherwise it logs an event and shows a long toast.
     */
    public void showScoreDialog() {
        StatisticProcessor.addEvent(getContext(), "011162");
        if (isRated()) {
            Intent intent = new Intent(activity, GameDetailScoreDialog.class);
            CommentData data = new CommentData();
            if (gameDetail.selfComment != null) {
                data.commentId = "" + gameDetail.selfComment.id;
                data.content = gameDetail.selfComment.content;
                data.commentTime = gameDetail.selfComment.commentTime;
                StatisticProcessor.addEventValue(activity, "011119", gameDetail.getDocid());
            } else {
                StatisticProcessor.addEventValue(activity, "011118", gameDetail.getDocid());
            }

            data.userCount = gameDetail.totalCount;
            data.docId = gameDetail.getDocid();
            data.groupId = gameDetail.getGroupid();
            data.pkgId = gameDetail.getPackageid();
            data.version = gameDetail.getVersionName();
            int hasInstalled;

            if (AppManager.getInstance(activity).getItemsByPackage().get(gameDetail.getPackageName()) != null) {
                hasInstalled = 1;
            } else {
                hasInstalled = 0;
            }
            data.hasInstalled = hasInstalled;

            intent.putExtra("KEY_SCORE_DATA", gameDetail);
            activity.startActivityForResult(intent, 25685);
            return;
        } else {
            StatisticProcessor.addEvent(getContext(), "011165");
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.game_detail_score_control_twice_click_tip), 1).show();
        }
    }

    public void refreshGameDetail(AppDetail detail) {
        setGameDetail(detail);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bScoreDialog = false;
        // Key codes 4 (back) and 84 (search) cancel any running submit and collapse the panel, and
        // the key counts as handled; all other keys go to FrameLayout.
        if (keyCode != 4 && keyCode != 84 ) {
            bScoreDialog = super.onKeyDown(keyCode, event);
        } else {
            bScoreDialog = true;
            cancelSubmit();
            collapse();
        }

        return bScoreDialog;
    }

    static boolean sFlag = false;
}

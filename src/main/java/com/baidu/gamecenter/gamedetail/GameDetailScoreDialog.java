/*
 * Activity shown as a bottom-anchored panel for rating a game with a RatingBar. onCreate reads the
 * AppDetail passed under KEY_SCORE_DATA, sizes the window, binds views and listeners, then fades
 * the panel in. The listener classes reach textForScore and submitScore through the static
 * helpers; submitting disables the button, fades the panel out and starts a CommentSubmitRequestor
 * carrying the score and the app identifiers. finishWithResult builds a CommentResponse with the
 * new average for the caller. starCount and isSubmitted survive recreation through the saved
 * instance state.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.request.CommentSubmitRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.NetworkUtils;

public class GameDetailScoreDialog extends BaseActivity {

    protected AppDetail scoreData;
    private Button cancelButton;
    View backgroundView;
    private RatingBar ratingBar;
    private View panelView;
    TextView scoreText;
    Button submitButton;
    float starCount = 0.0f;
    boolean isSubmitted = false;
    /**
     * Maps a star count to a label by truncating it and taking index count minus one: 1.0 gives
     * index 0, 3.5 gives index 2. Zero, or a count past the end of the array, gives an empty
     * string.
     */
    String textForScore(float count) {
        int num = 0;
        String text = "";
        if (count != 0) {
            num = ((int) count) - 1;
            String[] scoreLabels = getResources().getStringArray(
                    R.array.score_labels);
            if (num < 0) {
                num = 0;
            }
            if (num < scoreLabels.length) {
                text = scoreLabels[num];
            }
        }
        return text;
    }

    // Lets the dialog's listener classes reach the private score helpers.
    static String scoreTextOf(GameDetailScoreDialog dialog, float count) {
        return dialog.textForScore(count);
    }

    static void submitScoreOf(GameDetailScoreDialog dialog, float count) {
        dialog.submitScore(count);
    }

    private CommentSubmitRequestor scoreTask;

    private void fadeInPanel() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_appear);

        anim.setAnimationListener(new ScoreDialogColorAnimListener(this));
        panelView.setAnimation(anim);
        panelView.startAnimation(anim);
    }

    private void fadeOutPanel() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_vanish);

        anim.setAnimationListener(new ScoreDialogDismissListener(this));
        panelView.setAnimation(anim);
        panelView.startAnimation(anim);
    }

    /**
     * The button is disabled and isSubmitted set before the request starts, so the same panel
     * cannot send a second score. The float score is truncated to an int.
     */
    void submitScore(float count) {
        StatisticProcessor.addEvent(this, "011163");
        submitButton.setEnabled(false);
        isSubmitted = true;
        fadeOutPanel();

        CommentData data = new CommentData();
        data.score = (int) count;
        data.totalCount = scoreData.totalCount;
        data.packageName = scoreData.getPackageName();
        data.docId = scoreData.getDocid();
        data.groupId = scoreData.getGroupid();
        data.versionCode = scoreData.getVersionCode();
        scoreTask = new CommentSubmitRequestor(this, data);
        scoreTask.start(null);
        StatisticProcessor.addEvent(this, "011145");
    }

    private void initWindowAndViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: full width, with height taken from the content.
        getWindow().setLayout(-1, -2);
        // View binding happens here, so everything that touches panelView has to run after
        // initWindowAndViews.
        initViews();
    }

    private void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.score_ratingbar);
        scoreText = (TextView) findViewById(R.id.score_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        panelView = findViewById(R.id.score_dialog_panel);
        backgroundView = findViewById(R.id.score_dialog_root);

        // A tap on the background outside the panel closes the dialog; the panel has no click
        // listener set.
        backgroundView.setOnClickListener(new ScoreDialogCloseListener(this));
        panelView.setOnClickListener(null);
        // Submit starts disabled.
        submitButton.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new ScoreRatingChangeListener(this));
        submitButton.setOnClickListener(new ScoreDialogSubmitListener(this));
        cancelButton.setOnClickListener(new ScoreDialogCancelListener(this));
    }

    private View getContentRoot() {
        // The first child of the content frame is the root of ui_score_dialog.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    final void hideContent() {
        // 8 is View.GONE.
        getContentRoot().setVisibility(8);
    }

    /**
     * Only sets the activity result and shows a toast; the activity itself is not finished here.
     * With network, the new average adds starCount to the old total, e.g. score 4.0 over 9 ratings
     * plus 5 stars gives displayCount 10 and displayScore (36 + 5) / 10 = 4.1.
     */
    final void finishWithResult() {
        if (NetworkUtils.isNetworkConnected(this)) {
            String mTip = getResources().getString(R.string.score_success);
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, mTip, 0).show();
            Intent result = new Intent();
            CommentResponse data = new CommentResponse();
            data.selfScore = this.starCount;
            data.displayCount = Integer.valueOf(this.scoreData.getScoreCount()).intValue() + 1;
            data.displayScore = ((this.scoreData.getScore() * Integer.valueOf(this.scoreData.getScoreCount()).intValue()) + this.starCount) / data.displayCount;
            result.putExtra("comment_response", data);
            // -1 is RESULT_OK.
            setResult(-1, result);
            return;
        }
        String tip = getResources().getString(R.string.comment_list_msg_network_error);
        Toast.makeText(this, tip, 0).show();
    }

    final void cancelSubmit() {
        StatisticProcessor.addEvent(this, "011164");
        // scoreTask is null until a submit has started, so cancelling before submitting only fades
        // the panel out.
        if (scoreTask != null) {
            scoreTask.cancel();
        }
        isSubmitted = false;
        fadeOutPanel();
    }

    public void onBackPressed() {
        // Runs the same cancel and fade as the cancel button before the default back handling.
        cancelSubmit();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_score_dialog);
        // Requires extras on the intent; getExtras() returning null here would throw.
        scoreData = (AppDetail) getIntent().getExtras().get("KEY_SCORE_DATA");
        // Views must be bound before fadeInPanel, which animates panelView.
        initWindowAndViews();
        fadeInPanel();
    }

    /**
     * Runs after onCreate, so restored values replace the initial zero and false; no view is
     * refreshed here.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            starCount = savedInstanceState.getFloat("NumStar");
            isSubmitted = savedInstanceState.getBoolean("IsSubmitted");
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("NumStar", starCount);
        outState.putBoolean("IsSubmitted", isSubmitted);
    }

}

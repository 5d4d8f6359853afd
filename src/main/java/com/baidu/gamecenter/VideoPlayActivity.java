/*
 * Plays a video URL full screen in a VideoView, with a loading dialog shown as playback is set up,
 * and sends status reports for the item to a server endpoint. launch chooses between this screen
 * and an external player by file extension, passing the URL, AppInfo, item id, type and share
 * content as extras that onCreate reads back. onCreate queries the item's status in query-only
 * mode through ReportStatusRequestor. The first toggleControls call sends a real report and sets
 * hasChanged. After that, further calls only show rotating toasts, and finish returns result code
 * 3 to the caller.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.request.ReportStatusRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.config.UrlConfig;

public class VideoPlayActivity extends Activity {
    /**
     * Toast texts cycled through by tipIndex once the report has been sent.
     */
    private static final int[] TIP_MESSAGES = new int[]{R.string.toast_already_supported_0, R.string.toast_already_supported_1, R.string.toast_already_supported_2, R.string.toast_already_supported_3};
    private String itemId;
    private int itemType;
    VideoView videoView;
    ProgressDialog loadingDialog;
    Handler handler;
    TextView descText;
    View controlPanel;
    ImageView playIcon;
    TextView tipText;
    private View closeButton;
    private View shareButton;
    private View detailButton;
    AppInfo appInfo;
    ShareContent shareContent;
    Runnable hideControlsTask = new VideoPlayHideRunnable(this);
    private ReportStatusRequestor shareHelper;
    private int tipIndex;
    /**
     * Set after the single non-query report; it stops a second report and decides the result set
     * in finish.
     */
    boolean hasChanged;

    /**
     * On the first call it sends the report and, if the panel is showing, animates the icon and
     * tip. Later calls show TIP_MESSAGES in turn with duration 1 (Toast.LENGTH_LONG): tipIndex 0,
     * 1, 2, 3, 4 shows messages 0, 1, 2, 3, 0.
     */
    final void toggleControls() {
        if(this.hasChanged) {
            Toast.makeText(this, TIP_MESSAGES[this.tipIndex++ % TIP_MESSAGES.length], 1).show();
        } else {
            this.shareHelper.setRid(this.itemId);
            this.shareHelper.setType(this.itemType);
            // Reuses the requestor from onCreate with query-only off and no listener, so the
            // outcome of this report is not observed here.
            this.shareHelper.setQueryOnly(false);
            this.shareHelper.start(null);
            this.hasChanged = true;
            // Visibility 0 is View.VISIBLE: the animations run only while the control panel is
            // showing, but the report is sent either way.
            if(this.controlPanel.getVisibility() == 0) {
                Animation iconAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.scale_in_pressed);
                iconAnimation.setAnimationListener(new VideoPlayAnimEndListener(this));
                this.playIcon.startAnimation(iconAnimation);
                Animation tipAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.support_plus_one_animation);
                tipAnimation.setAnimationListener(new VideoPlayHideAnimListener(this));
                // setAnimation ties the animation to the view's next draw, and making the tip
                // visible right after lets it draw and run.
                this.tipText.setAnimation(tipAnimation);
                this.tipText.setVisibility(0);
            }
        }

    }

    final void showErrorDialog() {
        (new android.app.AlertDialog.Builder(this)).setMessage(R.string.video_play_fail_hint).setPositiveButton(R.string.ok, new VideoPlayExitClickListener(this)).show();
    }

    public static void launch(Context context, AppInfo appInfo, String videoUrl, String itemId, int itemType, ShareContent shareContent) {
        if(videoUrl.endsWith(".mp4") || videoUrl.endsWith(".3gp")) {
            Intent playIntent = new Intent(context, VideoPlayActivity.class);
            playIntent.putExtra("video_url", videoUrl);
            playIntent.putExtra("app_info", appInfo);
            playIntent.putExtra("item_id", itemId);
            playIntent.putExtra("item_type", itemType);
            playIntent.putExtra("share_content", shareContent);
            // Restricts the explicit intent to this app's own package.
            playIntent.setPackage(context.getPackageName());
            ((Activity)context).startActivityForResult(playIntent, 0);
        } else {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                context.startActivity(viewIntent);
            } catch (Exception e) {
                String extension = videoUrl.substring(videoUrl.lastIndexOf("."));
                Toast.makeText(context, "手机不支持的格式(" + extension + ")", 1).show();
            }
        }

    }

    @Override
    public void finish() {
        // The caller gets result code 3 together with the launching intent only after a report was
        // sent; otherwise no result is set, which the platform delivers as RESULT_CANCELED.
        if(this.hasChanged) {
            this.setResult(3, this.getIntent());
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Records statistic event 011704 before the default back handling finishes the activity.
        StatisticProcessor.addEvent(this.getApplicationContext(), "011704");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature 1 removes the title bar and flag 1024 makes the window full screen; both must
        // come before setContentView to take effect.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.video_play_activity);
        super.onCreate(savedInstanceState);
        String videoUrl = this.getIntent().getStringExtra("video_url");
        this.appInfo = (AppInfo)this.getIntent().getSerializableExtra("app_info");
        this.itemId = this.getIntent().getStringExtra("item_id");
        this.itemType = this.getIntent().getIntExtra("item_type", 0);
        this.shareContent = (ShareContent)this.getIntent().getParcelableExtra("share_content");
        this.handler = new Handler();
        // With no URL, only a console message is printed: no views are looked up and no playback
        // or request starts.
        if(TextUtils.isEmpty(videoUrl)) {
            System.out.println("地址不对或视频已经不存在");
        } else {
            this.controlPanel = this.findViewById(R.id.panel);
            this.tipText = (TextView)this.findViewById(R.id.tips);
            this.closeButton = this.findViewById(R.id.bck);
            this.playIcon = (ImageView)this.findViewById(R.id.circle);
            this.descText = (TextView)this.findViewById(R.id.support_text);
            this.closeButton.setOnClickListener(new VideoPlayShareClickListener(this));
            this.shareButton = this.findViewById(R.id.share);
            this.shareButton.setOnClickListener(new VideoPlayRetryClickListener(this));
            this.detailButton = this.findViewById(R.id.details);
            // The details button appears only for an AppInfo whose package id is non-empty and not
            // "0"; otherwise it is hidden with visibility 8 (View.GONE).
            if(this.appInfo != null && !TextUtils.isEmpty(this.appInfo.getPackageid()) && !TextUtils.equals(this.appInfo.getPackageid(), "0")) {
                this.detailButton.setOnClickListener(new VideoPlaySaveClickListener(this));
            } else {
                this.detailButton.setVisibility(8);
            }

            this.videoView = (VideoView)this.findViewById(R.id.video);
            this.videoView.setVideoPath(videoUrl);
            this.videoView.setMediaController(new MediaController(this));
            this.videoView.setOnPreparedListener(new VideoPlayPreparedListener(this));
            this.videoView.requestFocus();
            // The loading dialog shows before playback is prepared and cannot be dismissed by
            // touching outside it; its key listener is attached after show().
            this.loadingDialog = new ProgressDialog(this);
            this.loadingDialog.setMessage(this.getString(R.string.loadmore_loading_message));
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.show();
            this.loadingDialog.setOnKeyListener(new VideoPlayKeyListener(this));
            this.videoView.setOnCompletionListener(new VideoPlayCompletionListener(this));
            this.videoView.setOnErrorListener(new VideoPlayErrorListener(this));
            this.videoView.setOnTouchListener(new VideoPlayTouchListener(this));
            // The startup request runs in query-only mode with a listener. toggleControls later
            // reuses this same requestor for the real report.
            this.shareHelper = new ReportStatusRequestor(this.getApplicationContext(), UrlConfig.getInstance(this.getApplicationContext()).getVideoSupportUrl());
            this.shareHelper.setRid(this.itemId);
            this.shareHelper.setType(this.itemType);
            this.shareHelper.setQueryOnly(true);
            this.shareHelper.start(new VideoPlayPlayerListener(this));
        }

        // Set at the very end of onCreate, so orientation requests made earlier still reach the
        // superclass and later ones are ignored.
        this.orientationLocked = true;
    }

    @Override
    protected void onDestroy() {
        this.videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only an active playback, leaving an already stopped or unprepared view alone.
        if(this.videoView.isPlaying()) {
            this.videoView.pause();
        }

    }

    private boolean orientationLocked;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Once locked, requested orientations are discarded rather than deferred, so the screen
        // keeps whatever orientation was already in effect.
        if(!this.orientationLocked) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}

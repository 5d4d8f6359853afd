/*
 * Connects the receiver to one chosen sender and shows the progress. onCreate reads a
 * FileShareSender and a connected flag from the intent, and finishes at once if the sender is
 * missing. It then binds the views, shows both users' avatars, and starts connecting with an enter
 * animation. showConnectedState and showFailedState each clear the animation and set
 * animationDone. They are package-visible, like several fields, so the helper objects made here
 * can reach them. A RESULT_OK result confirms receiving and opens the download manager;
 * RESULT_CANCELED declines.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.UserInfo;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.share.files.receiver.manager.ShareEventListener;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;
import com.baidu.gamecenter.statistic.StatisticProcessor;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityShareFileConnectSender extends ActivityShareFilesReceiverBase {
    private static final String TAG = ActivityShareFileScanSender.class.getSimpleName();
    private View actionsLayout;
    Animation enterAnimation;
    Animation exitAnimation;
    FileShareSender fileSender;
    private boolean connected;
    private Button cancelButton;
    private Button retryButton;
    private View progressLayout;
    private TextView messageText;
    private TextView titleText;
    ImageView statusIcon;
    /**
     * True once a connected or failed state is shown; set back to false each time the enter
     * animation starts.
     */
    boolean animationDone;
    /**
     * Sent to the download manager as the ShareFileInfo_list extra when receiving is confirmed.
     */
    ArrayList shareFileList;
    Handler uiHandler;
    private ShareEventListener connectionListener;

    public ActivityShareFileConnectSender() {
        // Both helpers are built in the constructor, before onCreate, so connectionListener exists
        // when startEnterAnimation hands it to the connection manager.
        this.uiHandler = new ConnectHandler(this);
        this.connectionListener = new ConnectionEventListener(this);
    }

    /**
     * Must run after fileSender is set, because the sender's face id and name are read here. It
     * ends by starting the connection.
     */
    private void bindViewsAndConnect() {
        ((TextView) findViewById(R.id.cancel_button)).setOnClickListener(new ConnectSenderFinishListener(this));
        this.progressLayout = findViewById(R.id.progress_layout);
        this.messageText = (TextView) findViewById(R.id.tv_message);
        this.titleText = (TextView) findViewById(R.id.tv_message_title);
        this.statusIcon = (ImageView) findViewById(R.id.iv_network_icon);
        this.actionsLayout = findViewById(R.id.actions_layout);
        this.cancelButton = (Button) findViewById(R.id.cache_button_cancel);
        this.cancelButton.setOnClickListener(new OpenScanClickListener(this));
        this.retryButton = (Button) findViewById(R.id.restart_button);
        this.retryButton.setOnClickListener(new ScanButtonClickListener(this));
        ImageView ivSelfFace = (ImageView) findViewById(R.id.iv_self_face);
        UserInfo selfInfo = UserInfoStore.getUserInfo(this);
        // The face index is used directly as an array index, so it must lie within
        // getFaceResIds(). The same holds for the sender's getFaceId below.
        ivSelfFace.setImageResource(UserInfoStore.getFaceResIds()[selfInfo.getFaceIndex()]);
        ImageView ivSenderFace = (ImageView) findViewById(R.id.iv_sender_face);
        ivSenderFace.setImageResource(UserInfoStore.getFaceResIds()[this.fileSender.getFaceId()]);
        ((TextView) findViewById(R.id.tv_sender_name)).setText(this.fileSender.getName());
        this.startEnterAnimation();
    }

    /**
     * Starts the connection and the connecting animation. A sender that is already connected is
     * retried and reported as added at once; otherwise a fresh connect runs. resumeSharing
     * calls this again.
     */
    private void startEnterAnimation() {
        if (this.connected) {
            this.connectionManager.retryConnect(this.fileSender, this.connectionListener);
            this.connectionListener.onSenderAdded(this.fileSender);
        } else {
            this.connectionManager.connect(this.fileSender, this.connectionListener);
        }
        // The sender's name is wrapped in a colored font tag and the text goes through
        // Html.fromHtml, so the name shows highlighted.
        String message = String.format(getString(R.string.send_file_info_old_version),
                new Object[]{"<font color='#ffe958'>" + this.fileSender.getName() + "</font>"});
        this.messageText.setText(Html.fromHtml(message));
        this.titleText.setText(R.string.connecting);
        this.statusIcon.setImageResource(R.drawable.connecting_end0);
        this.retryButton.setVisibility(View.GONE);
        this.actionsLayout.setVisibility(View.VISIBLE);
        // The animations are loaded once and reused on every retry; only their listeners are
        // replaced on each call.
        if (this.enterAnimation == null) {
            this.enterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_enter);
            this.exitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_exit);
        }
        this.enterAnimation.setAnimationListener(new ScanAnimationListener(this));
        this.exitAnimation.setAnimationListener(new ConnectAnimationListener(this));
        // Stays false until showConnectedState or showFailedState sets it again.
        this.animationDone = false;
        this.statusIcon.startAnimation(this.enterAnimation);
    }

    /**
     * Needs startEnterAnimation to have run at least once, since both animation fields stay null
     * until then.
     */
    final void resetAnimations() {
        this.enterAnimation.reset();
        this.exitAnimation.reset();
    }

    final void showConnectedState() {
        String message = String.format(getString(R.string.send_file_info),
                "<font color='#ffe958'>" + this.fileSender.getName() + "</font>");
        this.messageText.setText(Html.fromHtml(message));
        this.titleText.setText(R.string.connected);
        this.animationDone = true;
        this.statusIcon.clearAnimation();
        this.statusIcon.setImageResource(R.drawable.connected);
        this.retryButton.setVisibility(View.GONE);
        this.actionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The failure view swaps the two controls: retry is shown and the action row hidden, the
     * reverse of the connecting and connected views.
     */
    final void showFailedState() {
        String message = String.format(getString(R.string.send_file_info_failed),
                "<font color='#ffe958'>" + this.fileSender.getName() + "</font>");
        this.messageText.setText(Html.fromHtml(message));
        this.titleText.setText(R.string.connection_failed);
        this.animationDone = true;
        this.statusIcon.clearAnimation();
        this.statusIcon.setImageResource(R.drawable.phone_error);
        this.retryButton.setVisibility(View.VISIBLE);
        this.actionsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void resumeSharing() {
        super.resumeSharing();
        this.startEnterAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. The request code is not checked. Receiving is confirmed, the download
        // manager opens with the file list and this sender, and this screen closes.
        if (resultCode == -1) {
            StatisticProcessor.addEvent(this.getApplicationContext(), "018502");
            this.connectionManager.confirmReceive(true);
            Intent intent = new Intent(this, ActivityShareFileDownloadManager.class);
            intent.putExtra("ShareFileInfo_list", this.shareFileList);
            intent.putExtra("current_sender", this.fileSender);
            this.startActivity(intent);
            this.resetFirstStart();
            this.finish();
            return;
        }
        // 0 is RESULT_CANCELED: receiving is declined and the screen stays open.
        if (resultCode == 0) {
            StatisticProcessor.addEvent(this.getApplicationContext(), "018503");
            this.connectionManager.confirmReceive(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.layout_file_connect_sender);
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Serializable obj = intent.getSerializableExtra("file_sender");
        // Without a FileShareSender there is nothing to connect to, so the screen closes before
        // any view is bound.
        if (obj == null || !(obj instanceof FileShareSender)) {
            this.finish();
            return;
        }
        this.fileSender = (FileShareSender) obj;
        // Defaults to false, which makes startEnterAnimation do a fresh connect instead of a
        // retry.
        this.connected = intent.getBooleanExtra("connected", false);
        this.bindViewsAndConnect();
    }
}

/*
 * Shows a dialog-styled activity that asks the user to confirm or cancel. Every value comes from
 * intent extras: dialog_message, positive_button, negative_button, is_warning and sender_name. The
 * buttons are wired to ConfirmClickListener and CancelDialogClickListener, and callers such as the
 * download manager start it for a result. A touch-down outside the window is consumed.
 * resumeSharing shows the reconnect alert and closes this activity.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.baidu.gamecenter.R;

public class ActivityShareFileReceiverConfirmDialog extends ActivityShareFilesReceiverBase {
    private static final String TAG = ActivityShareFileReceiverConfirmDialog.class.getSimpleName();
    private View dialogContainer;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleText;
    private String senderName;

    /**
     * A point counts as outside only when it lies beyond the decor view's bounds by more than the
     * window touch slop. Example: with width 600 and slop 16, x = 610 is inside and x = 620 is
     * outside, since 620 > 616.
     */
    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scaledWindowTouchSlop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        boolean isOutsideX = (x < (-scaledWindowTouchSlop)) || (x > (decorView.getWidth() + scaledWindowTouchSlop));
        boolean isOutsideY = (y < (-scaledWindowTouchSlop)) || (y > (decorView.getHeight() + scaledWindowTouchSlop));
        if (!isOutsideX && !isOutsideY) {
            return false;
        }

        return true;
    }

    private void setUpDialogViews() {
        this.dialogContainer = findViewById(R.id.dialog_container);
        this.positiveButton = (TextView) findViewById(R.id.positive_button_txt);
        this.negativeButton = (TextView) findViewById(R.id.negative_button_txt);
        this.titleText = (TextView) this.findViewById(R.id.tv_title_txt);
        // 0 is View.VISIBLE.
        this.findViewById(R.id.title_area).setVisibility(0);
        boolean isWarning = getIntent().getBooleanExtra("is_warning", false);
        if (isWarning) {
            // Warning dialogs get a fixed title color and a warning background; other dialogs take
            // the title color from resources.
            titleText.setTextColor(0xffc63c3c);
            findViewById(R.id.content_title_bar).setBackgroundResource(R.drawable.dialog_warning_alpha);
        } else {
            // If the color resource is missing, the title keeps its default color and setup
            // carries on.
            try {
                titleText.setTextColor(this.getResources().getColor(R.color.dialog_title));
            } catch (Resources.NotFoundException e) {
            }

            findViewById(R.id.content_title_bar).setBackgroundResource(R.drawable.dialog_corner_bg);
        }

        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.tip);
        String bodyText = getIntent().getStringExtra("dialog_message");
        // Without dialog_message the content area keeps its layout default; a given message is
        // parsed as HTML.
        if (bodyText != null) {
            this.findViewById(R.id.content_text).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.text_message)).setText(Html.fromHtml(bodyText.toString()));
        }

        this.dialogContainer.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.VISIBLE);
        this.positiveButton.setText(this.getIntent().getStringExtra("positive_button"));
        this.positiveButton.setOnClickListener(new ConfirmClickListener(this));
        this.findViewById(R.id.tv_status_txt).setVisibility(View.VISIBLE);
        this.negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(this.getIntent().getStringExtra("negative_button"));
        this.negativeButton.setOnClickListener(new CancelDialogClickListener(this));
    }

    @Override
    protected void resumeSharing() {
        super.resumeSharing();
        // Falls back to the generic message when sender_name is null or empty.
        String message = TextUtils.isEmpty(this.senderName)
                ? this.getString(R.string.confirm_disconnect_default)
                : this.getString(R.string.confirm_disconnect,
                new Object[]{this.senderName});
        this.resetFirstStart();
        this.showMessageDialog(message);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before any content is set, so it
        // comes before super.onCreate and setContentView.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_content);
        this.setUpDialogViews();
        // Read after setUpDialogViews; only resumeSharing uses it.
        this.senderName = this.getIntent().getStringExtra("sender_name");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // touches outside the dialog window are consumed
        if (event.getAction() != 0 || !this.isTouchOutside(this, event)) {
            result = super.onTouchEvent(event);
        }

        return result;
    }
}

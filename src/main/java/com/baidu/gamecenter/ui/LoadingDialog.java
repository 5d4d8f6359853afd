/*
 * Dialog that shows a message, a progress bar and a count line in the form "( progress/max )".
 * Setters keep their values in fields so they can be called before the dialog exists; onCreate
 * inflates the layout and replays the stored values onto the views. The count text is refreshed
 * only in indeterminate mode: onCreate then creates a ProgressTextHandler, and updateProgressText
 * posts to it so it formats progress and max into progressNumberView. showing follows onStart and
 * onStop, so setProgress refreshes the count only while the dialog is visible.
 */
package com.baidu.gamecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamecenter.R;

public class LoadingDialog extends Dialog {

    private CharSequence message;

    TextView progressNumberView;

    private ProgressBar progressBar;

    private int max;

    String progressFormat;

    private Handler handler;

    private boolean indeterminate;

    private Drawable progressDrawable;

    private Drawable indeterminateDrawable;

    private TextView messageView;

    private int progressVisibility;

    private boolean showing;

    public LoadingDialog(Context context) {
        this(context, R.style.BDTheme_Dialog_Noframe);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The progress bar starts visible; the message-only show factory sets it to GONE before
        // showing.
        this.progressVisibility = View.VISIBLE;
    }

    /**
     * Message-only variant: cancelable, with no cancel listener, not indeterminate and with the
     * progress bar hidden, so no count text is shown.
     */
    public static LoadingDialog show(Context context, CharSequence message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(null);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);
        dialog.setIndeterminate(false);
        dialog.setProgressVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog show(Context context, CharSequence title,
            CharSequence message, boolean cancelable) {
        // Delegates with no cancel listener and indeterminate set to false.
        return show(context, title, message, cancelable, null, false);
    }

    public static LoadingDialog show(Context context, CharSequence title,
            CharSequence message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener, boolean indeterminate) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setIndeterminate(indeterminate);
        dialog.show();
        return dialog;
    }

    /**
     * The text is written by the handler; the handler exists only when indeterminate was true when
     * onCreate ran.
     */
    private void updateProgressText() {
        if (indeterminate)
            handler.sendEmptyMessage(0);
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgressVisibility(int visibility) {
        this.progressVisibility = visibility;
    }

    public void setProgressDrawable(Drawable d) {
        // Before onCreate the bar is null, so the drawable is kept for onCreate to apply.
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            // A null message hides the view rather than leaving an empty line.
            if (message == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public int getMax() {
        return this.max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Before onStart the value is only stored; onCreate refreshes the count at its end.
        if (showing) {
            updateProgressText();
        }
    }

    private int progress;

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setMax(int max) {
        this.max = max;
        // Before onCreate the value is only stored and replayed later.
        if (progressBar != null) {
            updateProgressText();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The handler is made only if indeterminate is already true here, so setIndeterminate must
        // be called before the dialog is first shown for the count to appear.
        if (indeterminate) {
            handler = new ProgressTextHandler(this);
        }

        View layout = inflater.inflate(R.layout.loading_dialog, null);
        progressBar = (ProgressBar) layout.findViewById(R.id.progerss);
        progressBar.setVisibility(progressVisibility);
        progressNumberView = (TextView) layout.findViewById(R.id.progerss_number);
        // The format takes progress first and max second, for example 3 and 10 give "( 3/10 )".
        progressFormat = "( %d/%d )";
        messageView = (TextView) layout.findViewById(R.id.progerss_mes);
        setContentView(layout);
        // Only positive max and progress are replayed; a 0 value stays as the field default.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            // showing is still false during onCreate, so this call does not refresh the text; the
            // updateProgressText call below does.
            setProgress(progress);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // One refresh after replaying the values, so the count reflects whatever was set before
        // the dialog was created.
        updateProgressText();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here on setProgress refreshes the count text.
        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing = false;
    }
}

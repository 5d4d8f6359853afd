/*
 * Entry activity that either shows a configured splash image for a set time or forwards straight
 * to MainTabActivity. onCreate and checkSplashAndLaunch check the preferences, a yyyyMMdd date
 * window and the cached image, and any failed check forwards at once. When every check passes, the
 * splash layout is set and LauncherInitRunnable is posted after the configured delay. onResume
 * puts the loaded bitmap into the view.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LauncherActivity extends Activity {

    private Handler handler = new Handler();
    boolean stopped = false;

    private int splashDuration = 0;
    private Bitmap splashBitmap;

    private void checkSplashAndLaunch() {
        Context context = getApplicationContext();

        // Both isSplashEnabled in onCreate and this disabled flag must allow the splash before it
        // can show.
        boolean splashDisabled = PrefUtils.isSplashDisabled(context);

        if (!splashDisabled) {
            int splashType = PrefUtils.getSplashType(context);

            // Only type 1 has a splash path; any other type forwards at once.
            if (1 == splashType) {
                String splashStartDate = PrefUtils.getSplashStartDate(context);
                String splashEndDate = PrefUtils.getSplashEndDate(context);

                if (TextUtils.isEmpty(splashStartDate) || TextUtils.isEmpty(splashEndDate)) {
                    launchMainActivity();
                    return;
                }

                // Each date parses to local midnight. A parse error leaves a date null, and the
                // check below then forwards.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Date startDate = null;
                Date endDate = null;
                try {
                    startDate = format.parse(splashStartDate);
                    endDate = format.parse(splashEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (null == startDate || null == endDate) {
                    launchMainActivity();
                    return;
                }

                long now = System.currentTimeMillis();
                // Both bounds are exclusive. When the start and end dates are equal, no moment
                // lies between them, so the splash never shows.
                if (startDate.getTime() < now && now < endDate.getTime()) {
                } else {
                    launchMainActivity();
                    return;
                }
            } else {
                launchMainActivity();
                return;
            }

            int duration = PrefUtils.getSplashDuration(context);
            splashBitmap = loadSplashBitmap();
            // A zero or negative duration, or a missing image, forwards instead of showing an
            // empty splash.
            if (duration <= 0 || null == splashBitmap) {
                launchMainActivity();
                return;
            }

            setContentView(R.layout.splash_screen);

            handler.postDelayed(new LauncherInitRunnable(this, context), duration);
        } else {
            launchMainActivity();
        }
    }

    private void applySplashImage() {
        ImageView splashView = (ImageView) findViewById(R.id.splash);
        // The splash view exists only after checkSplashAndLaunch has set the splash layout;
        // otherwise nothing is set.
        if (null != splashView) {
            splashView.setImageBitmap(splashBitmap);
        }
    }

    private Bitmap loadSplashBitmap() {
        Bitmap bitmap = null;

        try {
            String imageName = PrefUtils.getSplashImageName(getApplicationContext());
            if (!TextUtils.isEmpty(imageName)) {
                // The image file is named by the MD5 of its name and sits in the app files
                // directory. Any exception while reading or decoding it gives null.
                String fileName = AppUtils.md5Of(imageName);
                bitmap = BitmapFactory.decodeFile(getApplicationContext().getFilesDir()
                        .getPath() + File.separator + fileName);
            }
        } catch (Exception e) {
            // do nothing
        }

        return bitmap;
    }

    public void launchMainActivity() {
        // The launch intent itself is reused with a new target, so its extras reach
        // MainTabActivity.
        finish();

        Intent intent = getIntent();
        intent.setClass(LauncherActivity.this, MainTabActivity.class);
        intent.setPackage(getPackageName());

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();

        if (PrefUtils.isSplashEnabled(context)) {
            checkSplashAndLaunch();
        } else {
            launchMainActivity();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity forwards straight to the main screen instead of showing the
        // splash again.
        launchMainActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        applySplashImage();
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }
}

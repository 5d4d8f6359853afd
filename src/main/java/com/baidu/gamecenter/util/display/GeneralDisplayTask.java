package com.baidu.gamecenter.util.display;

import android.content.Context;

/**
 * The name the main tab's task extends: downloads a general display's image, as
 * {@link ImageDownloadTask} does.
 */
public class GeneralDisplayTask extends ImageDownloadTask {

    public GeneralDisplayTask(Context context) {
        super(context);
    }
}

/*
 * Checks that the start and stop buttons of FreqTestActivity start FreqStatisticService on the
 * application and then stop it.
 */
package com.baidu.freqstatistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.baidu.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FreqTestActivityTest {

    @Test
    public void buttonsStartAndStopTheTracking() {
        Application app = RuntimeEnvironment.getApplication();
        FreqTestActivity activity = Robolectric.buildActivity(FreqTestActivity.class).setup().get();

        activity.findViewById(R.id.freq_start).performClick();
        // getNextStartedService takes the next recorded start request off the application's queue,
        // so this check sees the start that the click caused.
        assertEquals(FreqStatisticService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The stop button must issue a stop request that names the same service class.
        activity.findViewById(R.id.freq_stop).performClick();
        assertEquals(FreqStatisticService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}

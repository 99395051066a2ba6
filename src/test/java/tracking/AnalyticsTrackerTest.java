/*
 * AnalyticsTracker logs an event under the FirebaseAnalytics tag as its name followed by its
 * parameter Bundle, the exact form that MainActivityTest.logged() matches.
 */
package tracking;

import static org.junit.Assert.assertEquals;


import com.google.firebase.analytics.FirebaseAnalytics;

import events.RateEvent;
import events.RateEvent.RateAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    @Test
    public void logsNameWithParameters() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        new AnalyticsTracker(firebase).track(new RateEvent(RateAction.NEVER));
        assertEquals("rate Bundle[{action=NEVER}]",
                ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }
}

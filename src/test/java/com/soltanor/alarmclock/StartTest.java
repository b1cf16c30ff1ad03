/*
 * Covers start-up: the three-page guide on first launch, the timed splash on later launches, and
 * the main screen's alarm list, guide popup and navigation buttons. Flags are written through
 * AccountPreferences before each screen is built, so the screens see the intended first-launch and
 * clock-format values; alarms are stored with AlarmJobsTest's helpers.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.MenusActivity;
import com.soltanor.alarmclock.ui.NewAlarmActivity;
import com.soltanor.alarmclock.ui.SplashActivity;
import com.soltanor.alarmclock.ui.task.AlarmTask.TaskType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    /**
     * Built per test instance from the application context, the same preferences the screens read.
     */
    private final AccountPreferences prefs = new AccountPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchShowsThreeGuidePagesAndStartOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pointer).getVisibility());
        View start = null;
        for (int item = 0; item <= 2; item += 2) { // pages 0 and 1 are built, then 1 and 2
            pager.setCurrentItem(item, false);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View button = pager.getChildAt(i).findViewById(R.id.start);
                // start is only set from a visible button, so it stays null until the last page is
                // built.
                if (button.getVisibility() == View.VISIBLE) start = button;
            }
            assertEquals(item == 2, start != null); // shown on the last page only
        }
        // Nothing may start before the start button is tapped.
        assertNull(shadowOf(splash).getNextStartedActivity());
        start.performClick();
        next(splash, AlarmClockActivity.class);
        // The start tap clears "first_blood", so later launches skip the guide.
        assertFalse(prefs.getBoolean("first_blood", true));
    }

    @Test
    public void laterLaunchShowsSplashThenMainAfterASecond() throws Exception {
        prefs.edit().putBoolean("first_blood", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With "first_blood" false no pager is inflated.
        assertNull(splash.findViewById(R.id.viewPager));
        ImageView image = (ImageView) splash.findViewById(R.id.splashBackground);
        // Waits up to 100 times 20 ms for the image.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20); // the image loader decodes off the main thread
            idle();
        }
        assertNotNull(image.getDrawable());
        // Nothing has started at 600 ms, but by 1100 ms the main screen has.
        idle(600);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(500);
        next(splash, AlarmClockActivity.class);
        // Android finishes a noHistory screen once the next one covers it, so Back skips the splash.
        assertNotEquals(0, splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags
                & ActivityInfo.FLAG_NO_HISTORY);
    }

    @Test
    public void mainScreenListsAlarmsShowsGuideAndOpensMenuAndAdd() throws Exception {
        // Twelve-hour display gives the "7:05 AM" style times below.
        prefs.edit().putBoolean("24-hour", false).commit();
        Alarm gym = AlarmJobsTest.store(19, 30, 0, "Gym", 0);
        // Disabling Gym makes its row greyed.
        gym.enabled = false;
        Alarm.updateAlarm(RuntimeEnvironment.getApplication().getContentResolver(), gym);
        // Stored with days 31 and the calculate task, shown as "Weekdays" with stars equal to the
        // task's number.
        AlarmJobsTest.store(7, 5, 31, "Work", TaskType.CALCULATE.id);
        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        ListView list = (ListView) main.getFragmentManager().findFragmentById(R.id.clock_fragment).getView();
        await(() -> list.getCount() == 3); // the weather header, then the alarms by time
        AlarmJobsTest.assertRow(list, 1, "7:05 AM", "Weekdays", "Work");
        assertEquals(TaskType.CALCULATE.number, ((RatingBar) list.getChildAt(1).findViewById(R.id.ratingBar)).getRating(), 0);
        AlarmJobsTest.assertRow(list, 2, "7:30 PM", "Once", "Gym");
        assertEquals("false false", AlarmJobsTest.greyed(list.getChildAt(1)));
        assertEquals("true true", AlarmJobsTest.greyed(list.getChildAt(2))); // the disabled alarm's icon and stars
        // The main screen's guide popup shows on top until tapped.
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());

        main.findViewById(R.id.btn_menu).performClick();
        next(main, MenusActivity.class);
        idle(); // the debounced buttons take clicks again
        main.findViewById(R.id.btn_add_alarm).performClick();
        next(main, NewAlarmActivity.class);
    }
}

package com.soltanor.alarmclock;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.data.RemoteAlarmManager;
import com.umeng.message.PushAgent;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Robolectric keeps static fields between tests: the app's singletons are dropped after each one,
 * and ButterKnife's click debounce, which only the main looper turns back on, is reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetSingletons() throws Exception {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        for (Class<?> c : new Class<?>[] {NetworkDataManager.class, MessagesManager.class,
                RemoteAlarmManager.class, AppWallpaperManager.class, PushAgent.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
    }
}

/*
 * Runs process-wide setup in Application.onCreate, which Android calls before any activity,
 * service or receiver of the app is created. The ringtone list is loaded first, then the image
 * loader with its default configuration, then each data manager with this application as its
 * context, and last the handler for incoming push messages.
 */
package com.soltanor.alarmclock;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.data.PushMessageHandler;
import com.soltanor.alarmclock.data.RemoteAlarmManager;
import com.soltanor.alarmclock.provider.Ringtone;
import com.umeng.message.PushAgent;

/**
 * Sets up, before any activity exists, the image loader and the managers whose getInstance()
 * the screens call.
 */
public class AlarmClockApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Ringtone.getRingtoneName and indexOfRingtone take no Context: the tones are listed first.
        Ringtone.getAllRingtones(getResources());
        // ImageLoader.getInstance() must be initialized once before it displays any image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppWallpaperManager.getInstance().init(this);
        NetworkDataManager.init(this);
        RemoteAlarmManager.init(this);
        MessagesManager.init(this);
        PushAgent.getInstance(this).setMessageHandler(new PushMessageHandler());
    }
}

/*
 * Keeps the in-memory list of remote alarms offered to the user and announces each change on
 * EventBus under EVENT_DATA_CHANGED, with the current count as payload. The singleton must be
 * created by init before getInstance. checkUpdate asks NetworkDataManager for the server's list,
 * which RemoteAlarmFetchListener and RemoteAlarmMergeTask later swap in wholesale;
 * handleRemoteAlarm reports a decision to the server and removes the entry locally at once, saving
 * accepted alarms through AlarmSaveTask. All access to the list is synchronized on the list object
 * itself, which the helper classes lock too.
 */
package com.soltanor.alarmclock.data;

import android.content.Context;

import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.data.model.ObtainRemoteAlarmResponse;
import com.soltanor.alarmclock.model.RemoteAlarm;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;

import java.util.Calendar;
import java.util.LinkedList;

import org.simple.eventbus.EventBus;

/**
 * 处理远程闹钟
 *
 */
public final class RemoteAlarmManager {
    private static final String TAG = "RemoteAlarmManager";

    /**
     * 当数据集改变时发出的事件
     */
    public static final String EVENT_DATA_CHANGED = "REMOTE_ALARM_DATE_CHANGED";

    private static final Object lock = new Object();

    private static volatile RemoteAlarmManager instance;

    /**
     * Created once per manager and reused for every checkUpdate, so all fetch replies go through
     * the same merge path.
     */
    private ResponseListener<ObtainRemoteAlarmResponse> listener;

    /**
     * Package-private so RemoteAlarmMergeTask can replace its content; addAlarms puts new entries
     * at the front.
     */
    final LinkedList<RemoteAlarm> alarms;

    final Context context;

    public static void init(Context context){
        synchronized (lock){
            if (instance == null) {
                instance = new RemoteAlarmManager(context);
            }
        }
    }

    public static RemoteAlarmManager getInstance(){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    throw new IllegalStateException("The instance of RemoteAlarmManager is not create.");
                }
            }
        }

        return instance;
    }

    private RemoteAlarmManager(Context context){
        this.alarms = new LinkedList<>();
        this.listener = new RemoteAlarmFetchListener(this);
        this.context = context.getApplicationContext();
    }

    public int getAlarmCount(){
        final LinkedList<RemoteAlarm> alarms = this.alarms;
        synchronized (alarms){
            return alarms.size();
        }
    }

    /**
     * LinkedList.getFirst throws NoSuchElementException on an empty list, so the count should be
     * checked first.
     */
    public RemoteAlarm getFirstAlarm(){
        final LinkedList<RemoteAlarm> alarms = this.alarms;
        synchronized (alarms){
            return alarms.getFirst();
        }
    }

    /**
     * getAlarmCount takes the list lock itself; the lock is reentrant, so calling this from inside
     * the locked block of addAlarms works.
     */
    public void notifyDataChanged(){
        final int count = getAlarmCount();
        EventBus.getDefault().post(count, EVENT_DATA_CHANGED);
    }

    public void addAlarms(RemoteAlarm... alarmsList){
        if (alarmsList == null || alarmsList.length == 0){
            return;
        }

        // Only records whether anything was added: adding two alarms of which one is already
        // present still yields 1 and a single event.
        int changeCount = 0;
        final LinkedList<RemoteAlarm> alarms = this.alarms;
        synchronized (alarms){
            for (RemoteAlarm remoteAlarm : alarmsList){
                // Entries without a uuid are dropped, and duplicates are judged by
                // RemoteAlarm.equals through contains.
                if (remoteAlarm != null
                        && remoteAlarm.uuid != null
                        && !alarms.contains(remoteAlarm)){
                    alarms.addFirst(remoteAlarm);
                    changeCount |= 1;
                }
            }

            if (changeCount != 0){
                notifyDataChanged();
            }
        }
    }

    /**
     * 请求服务器更新远程闹钟
     */
    public void checkUpdate(){
        Logger.debug(TAG, "Check update.");
        // The returned request is null when there is no device token, and then nothing further
        // happens.
        NetworkDataManager.getInstance().fetchRemoteAlarms(listener);
    }

    /**
     * 处理一则远程闹钟
     */
    public void handleRemoteAlarm(String alarmId, boolean accept){
        if (ViewUtils.isEmpty(alarmId)){
            return;
        }

        Logger.debug(TAG, "Handle remote alarm: uuid=%s, accept=" + accept, alarmId);
        // The server call and the local removal do not depend on each other: the entry leaves the
        // list at once whatever the server replies, and accept also decides whether it is saved as
        // a local alarm.
        NetworkDataManager.getInstance().handleRemoteAlarm(alarmId, accept, new RemoteAlarmPushListener(this));
        removeAlarm(alarmId, accept);
    }

    /**
     * Removes the first entry whose uuid matches alarmId; if save is true, that entry's Alarm is
     * stored in the background.
     */
    void removeAlarm(final String alarmId, final boolean save){
        if (ViewUtils.isEmpty(alarmId)){
            return;
        }

        final LinkedList<RemoteAlarm> alarms = this.alarms;
        RemoteAlarm remoteAlarm = null;
        synchronized (alarms){
            for (final RemoteAlarm tmp : alarms){
                if (alarmId.equals(tmp.uuid)){
                    remoteAlarm = tmp;
                    // Removing from the list while iterating over it works only because the loop
                    // breaks at once; going on would throw ConcurrentModificationException.
                    alarms.remove(tmp);
                    break;
                }
            }
        }

        // The event and the save run outside the lock, and only when a match was found.
        if (remoteAlarm != null){
            notifyDataChanged();
            if (save){
                saveAlarm(remoteAlarm.getAlarm());
            }
        }
    }

    private void saveAlarm(Alarm alarm) {
        AlarmSaveTask task = new AlarmSaveTask(this, alarm, context);
        task.execute();
    }


    /**
     * Inserts a new AlarmInstance for the alarm's next occurrence after the current time and
     * schedules it through AlarmStateManager.
     */
    static AlarmInstance createInstance(Context context, Alarm alarm){
        final AlarmInstance instance = AlarmInstance.insert(context.getContentResolver(),
                alarm.createInstanceAfter(Calendar.getInstance()));
        AlarmStateManager.schedule(context, instance, true);
        return instance;
    }


}

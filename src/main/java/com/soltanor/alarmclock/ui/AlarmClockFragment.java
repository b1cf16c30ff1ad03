/*
 * Shows the alarm list. A cursor loader feeds a CursorAdapter whose rows are bound through
 * holders, below a clock-and-weather header at list position 0. Tapping a row opens a popup menu
 * for that alarm. Its edit, preview, delete and on/off actions start activities, open a
 * confirmation dialog or run add, update and delete tasks. The 24-hour and Fahrenheit settings
 * come from preferences in onCreate and then follow event bus messages that refresh the rows and
 * the header. A guide popup is considered once, after the first cursor load.
 */
package com.soltanor.alarmclock.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.velmerex.widget.Switch;

import com.amap.api.location.f;
import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.drawable.TransparentDrawable;
import com.soltanor.alarmclock.drawable.WidgetPadding;
import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.alarms.TimeFormatter;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.model.Weather;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.widget.TextClock;

import java.util.Calendar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class AlarmClockFragment extends Fragment implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Request code for the edit screen; onActivityResult applies an edited alarm only when this
     * code returns with RESULT_OK.
     */
    private static final int REQUEST_EDIT_ALARM = 1;
    /**
     * Preference key that stays true until the guide is shown; showGuide writes false before
     * opening the popup.
     */
    private static final String GUIDE_PREF_KEY = "guide_alarm";

    @InjectView(R.id.listView)
    ListView mListView;

    private AlarmAdapter adapter;
    /**
     * Read by setupAdapter when the view is built; setItemClickEnabled toggles the row listeners
     * later on.
     */
    private boolean itemClickEnabled = true;
    /**
     * Created on the first row tap and reused for every later one.
     */
    private AlarmItemMenu itemMenu;
    /**
     * Set by the first showGuide call, so the guide is considered once per fragment instance, even
     * when that first load was empty.
     */
    private boolean guideChecked;
    /**
     * Maximum row count reported by the adapter; a negative value such as the default -1 means no
     * limit.
     */
    private int itemLimit = -1;
    private boolean use24Hour = true;
    /**
     * Set in addWeatherHeader and cleared in onDestroyView, which is why the event handlers check
     * it for null.
     */
    WeatherClock weatherClock;
    /**
     * While this is null, onCreate asks for a location and bindWeather hides the weather views.
     */
    Weather weather;
    boolean useFahrenheit = false;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast holds because onCreateLoader returns the alarm Cursor loader.
        onCursorLoaded(loader, (Cursor)data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 0 with this fragment as its callbacks: onCreateLoader builds the loader, and
        // results arrive in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        // Registered here and unregistered in onDestroy, so the 24-HOUR and FAHRENHEIT handlers
        // can run while no view exists; they null-check the adapter and header for that reason.
        EventBus.getDefault().register(this);
        AccountPreferences preferences = new AccountPreferences(getActivity().getApplicationContext());
        // Settings are read before onCreateView, so the header and the first rows are drawn with
        // these values.
        use24Hour = preferences.getBoolean("24-hour", true);
        useFahrenheit = preferences.getBoolean("use_fahrenheit", SettingsActivity.DEFAULT_FAHRENHEIT);
        if (weather == null){
            requestLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_clock, container, false);
        // Must run first because it fills mListView, which the header and adapter steps use.
        ButterKnife.inject(this, view);
        // The header is added before setupAdapter sets the adapter, an order that ListView on
        // older platform versions requires.
        addWeatherHeader(inflater, mListView);
        setupAdapter();
        return view;
    }

    private void setupAdapter() {
        adapter = new AlarmAdapter(getActivity());
        mListView.setAdapter(adapter);
        // Listeners are attached only when clicks are enabled, which honours a
        // setItemClickEnabled(false) call made before the view existed.
        if (itemClickEnabled) {
            mListView.setOnItemClickListener(this);
            mListView.setOnItemLongClickListener(this);
        }
    }

    private void addWeatherHeader(LayoutInflater inflater, ListView listView) {
        // The list is passed as parent only for layout params; the holder then injects its views
        // and applies the widget padding.
        WeatherClock weatherClock = new WeatherClock(inflater.inflate(R.layout.weather_clock, listView, false));
        weatherClock.textClock.set24HourMode(use24Hour);
        // weather can still be null here, and in that case the text and icon stay invisible.
        weatherClock.bindWeather(weather, useFahrenheit);
        listView.addHeaderView(weatherClock.view);
        this.weatherClock = weatherClock;
    }

    private void requestLocation() {
        f amapLocationManager = f.a(getActivity().getApplicationContext());
        amapLocationManager.a(false);
        amapLocationManager.b("lbs", -1L, 15, new AmapLocationListener(this));
    }

    void loadWeather(Location location){
        // Queues a WeatherLoadTask for this location on the shared NetworkDataManager, with null
        // as its third argument.
        NetworkDataManager.getInstance().addRequest(new WeatherLoadTask(this, location, null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mListView; weatherClock is nulled too, so the event handlers stop updating a
        // header that no longer exists.
        ButterKnife.reset(this);
        weatherClock = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setItemClickEnabled(boolean clickAction) {
        boolean before = this.itemClickEnabled;
        this.itemClickEnabled = clickAction;
        // Acts only on a real change with an existing list. Otherwise only the flag is stored.
        // Example: calling with false before onCreateView stores false, and setupAdapter then
        // skips the listeners.
        if ((clickAction != before) && (this.mListView != null)) {
            if (clickAction) {
                this.mListView.setOnItemClickListener(this);
                this.mListView.setOnItemLongClickListener(this);
            } else {
                this.mListView.setOnItemClickListener(null);
                this.mListView.setOnItemLongClickListener(null);
            }
        }
    }

    public void setItemLimit(int maxItemCount) {
        // A new limit makes the adapter re-read getCount. Example: changing it to 3 with 5 alarms
        // leaves 3 rows; passing the same value does nothing.
        if (itemLimit != maxItemCount) {
            itemLimit = maxItemCount;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subcriber(tag = "24-HOUR")
    private void onUse24HourChanged(boolean use24Hour) {
        if (this.use24Hour != use24Hour) {
            this.use24Hour = use24Hour;
            // Refreshes the rows so that bindView picks the new time format.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (this.weatherClock != null) {
                this.weatherClock.textClock.set24HourMode(use24Hour);
            }
        }
    }

    @Subcriber(tag = "FAHRENHEIT")
    private void onFahrenheitChanged(boolean useFahrenheit) {
        if (this.useFahrenheit != useFahrenheit) {
            this.useFahrenheit = useFahrenheit;
            // Only the header shows a temperature, so it is rebound with the stored weather and
            // the new unit.
            if (this.weatherClock != null) {
                this.weatherClock.bindWeather(weather, useFahrenheit);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return Alarm.createLoader(getActivity().getApplicationContext());
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // changeCursor also closes the previous cursor; the guide is considered only after the
        // first load.
        adapter.changeCursor(cursor);
        if (!guideChecked) {
            showGuide();
        }
    }

    private void showGuide() {
        // Set before the checks, so an empty first load means the guide is never shown by this
        // fragment instance.
        guideChecked = true;
        if (adapter.isEmpty()) {
            return;
        }
        AccountPreferences preferences = new AccountPreferences(getActivity().getApplicationContext());
        if (!preferences.getBoolean(GUIDE_PREF_KEY, true)) {
            return;
        }
        // Committed before the popup opens, so the guide is not shown again even if it is closed
        // at once.
        preferences.edit().putBoolean(GUIDE_PREF_KEY, false).commit();
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.guide_alarm, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new TransparentDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimationStyle);
        // Taps anywhere on the guide content go to a listener that holds the fragment and the
        // popup.
        contentView.setOnClickListener(new AlarmGuideDismissClickListener(this, popupWindow));
        ViewGroup guideItem = (ViewGroup) contentView.findViewById(R.id.guide_item);
        ImageView guideItemCache = (ImageView) contentView.findViewById(R.id.guide_item_cache);
        // Showing is posted to a new Handler instead of done now, with the item container, the
        // cached image view and the popup passed to the runnable.
        new Handler().post(new PopupShowRunnable(this, guideItemCache, popupWindow, guideItem));
    }

    void showWarningDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.msg_running_guide)
                .setPositiveButton(android.R.string.ok, new FaqClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor when the loader resets.
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the weather header
        if (position == 0){
            return;
        }
        // Adapter positions do not count the header, so list position 3 is alarm index 2 in the
        // cursor.
        Alarm alarm = this.adapter.getAlarm(position - 1);
        if (itemMenu == null) {
            itemMenu = new AlarmItemMenu();
        }
        itemMenu.show(view, alarm);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses are not handled; false reports the event as unconsumed.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful edit that carries data is applied; every other result goes to the
        // default handling.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_ALARM && data != null) {
            Alarm alarm = data.getParcelableExtra("alarm");
            if (alarm != null) {
                updateAlarm(alarm);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addAlarm(Alarm alarm) {
        saveAlarm(alarm);
    }

    void deleteAlarm(Alarm alarm) {
        Context appContext = getActivity().getApplicationContext();
        new DeleteAlarmTask(this, appContext, alarm).execute();
    }

    private void saveAlarm(Alarm alarm) {
        Context appContext = getActivity().getApplicationContext();
        new AddAlarmTask(this, appContext, alarm).execute();
    }

    private void updateAlarm(Alarm alarm) {
        Context appContext = getActivity().getApplicationContext();
        new UpdateAlarmTask(this, appContext, alarm).execute();
    }

    static AlarmInstance scheduleAlarm(Context context, Alarm alarm) {
        // Inserts an instance computed after the current time through the content resolver, then
        // passes the stored instance to AlarmStateManager.schedule; the fragment itself is not
        // used.
        AlarmInstance instance = AlarmInstance.insert(context.getContentResolver(),
                alarm.createInstanceAfter(Calendar.getInstance()));
        AlarmStateManager.schedule(context, instance, true);
        return instance;
    }

    /**
     * Binds alarm rows from the cursor to list views. It starts with no cursor until
     * onCursorLoaded supplies one.
     */
    private class AlarmAdapter extends CursorAdapter {
        private final LayoutInflater inflater;
        private ColorFilter grayFilter;

        AlarmAdapter(Context context) {
            // Flags 0 means no automatic requery or content observer, so new data comes only
            // through changeCursor.
            super(context, null, 0);
            this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 turns colours to greyscale; bindView uses this filter to mark disabled
            // alarms.
            colorMatrix.setSaturation(0f);
            grayFilter = new ColorMatrixColorFilter(colorMatrix);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // A negative limit shows all alarms
            if ((itemLimit < 0) || (count <= itemLimit)) {
                return count;
            }
            return itemLimit;
        }

        @Override
        public Object getItem(int position) {
            return this.getAlarm(position);
        }

        public Alarm getAlarm(int position) {
            // Moves the cursor to the position and builds a new Alarm from that row on every call.
            return new Alarm((Cursor) super.getItem(position));
        }

        @Override
        public View newView(Context context, Cursor c, ViewGroup parent) {
            View view = this.inflater.inflate(R.layout.alarm_list_item_view, parent, false);
            AlarmViewHolder holder = new AlarmViewHolder();
            ButterKnife.inject(holder, view);
            // The holder is kept in the tag, so bindView reuses its views without looking them up
            // again.
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Context ctx, Cursor cursor) {
            final Alarm alarm = new Alarm(cursor);
            AlarmViewHolder holder = (AlarmViewHolder) view.getTag();
            // mutate gives this row's progress drawable its own state, so the filter set below
            // does not spread to other rating bars that share the drawable.
            Drawable progress = holder.level.getProgressDrawable().mutate();
            // Both branches set all four filters because recycled rows keep whatever filter the
            // previous alarm left on them.
            if (alarm.enabled) {
                holder.thumb.setColorFilter(null);
                holder.daysOfWeek.getPaint().setColorFilter(null);
                holder.label.getPaint().setColorFilter(null);
                progress.setColorFilter(null);
            } else {
                holder.thumb.setColorFilter(grayFilter);
                holder.daysOfWeek.getPaint().setColorFilter(grayFilter);
                holder.label.getPaint().setColorFilter(grayFilter);
                progress.setColorFilter(grayFilter);
            }
            String timeText;
            if (use24Hour) {
                timeText = TimeFormatter.formatHourMinute(alarm.hour, alarm.minute);
            } else {
                timeText = TimeFormatter.formatTimeWithAmPm(ctx, alarm.hour, alarm.minute);
            }
            // The formatted time is inserted into the alarm_time_and_level string resource.
            holder.time.setText(ctx.getString(R.string.alarm_time_and_level, timeText));
            holder.label.setText(alarm.label);
            holder.daysOfWeek.setText(TimeFormatter.formatRepeatDays(ctx, alarm));
            // The task type supplies both the thumbnail icon and the rating shown in the level
            // bar.
            AlarmTask.TaskType type = AlarmTask.TaskType.fromId(alarm.taskId);
            holder.thumb.setImageResource(type.iconRes);
            holder.level.setRating(type.number);
        }
    }

    static class AlarmViewHolder {
        @InjectView(R.id.time_and_level)
        TextView time;
        @InjectView(R.id.ratingBar)
        RatingBar level;
        @InjectView(R.id.days_of_week)
        TextView daysOfWeek;
        @InjectView(R.id.label)
        TextView label;
        @InjectView(R.id.thumb)
        ImageView thumb;
    }

    /**
     * Full-screen popup with a dimmed background and a menu panel moved to the tapped row's
     * height; alarm holds that row's alarm only between show and dismiss.
     */
    class AlarmItemMenu extends PopupWindow {

        final AlarmClockFragment fragment = AlarmClockFragment.this;
        Alarm alarm;
        @InjectView(R.id.on_off)
        Switch onOff;
        @InjectView(R.id.menu_view)
        LinearLayout menuView;
        /**
         * Reused by every show call to avoid a new Rect each time.
         */
        private Rect visibleRect = new Rect();

        public AlarmItemMenu() {
            super(getActivity());
            View contentView = AlarmClockFragment.this.getActivity().getLayoutInflater().inflate(R.layout.alarm_item_menu, null);
            ButterKnife.inject(this, contentView);
            this.setContentView(contentView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 0x80000000 is black at half alpha, which dims the screen behind the menu panel.
            ColorDrawable dw = new ColorDrawable(0x80000000);
            this.setBackgroundDrawable(dw);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.popupAnimationStyle);
        }

        public void show(View item, Alarm alarm) {
            View root = AlarmClockFragment.this.getView();
            // Does nothing while the menu is already open or once the fragment has no view.
            if (this.isShowing() || root == null) {
                return;
            }
            Rect rect = this.visibleRect;
            item.getGlobalVisibleRect(rect);
            // The visible rect is clipped to the list, so the row's negative top is added back
            // when it is partly scrolled off. Example: visible top 300 and getTop -40 put the
            // panel at 260.
            if (item.getTop() < 0) {
                rect.top += item.getTop();
            }
            menuView.setTranslationY(rect.top);
            this.showAtLocation(root, Gravity.TOP, 0, 0);
            // The switch is set while alarm is still null, because the constructor leaves it null
            // and dismiss clears it, so onCheckedChanged does not save this programmatic change.
            this.onOff.setChecked(alarm.enabled);
            this.alarm = alarm;
        }

        @OnClick(R.id.outside)
        void onTouchableOutside() {
            this.dismiss();
        }

        @OnClick(R.id.menu_edit)
        void onEdit() {
            if (this.alarm != null) {
                // The result returns to this fragment's onActivityResult under REQUEST_EDIT_ALARM.
                AlarmSettingsActivity.startEditForResult(AlarmClockFragment.this, this.alarm, REQUEST_EDIT_ALARM);
            }
            this.dismiss();
        }

        @OnClick(R.id.menu_preview)
        void onPreviewTask() {
            if (this.alarm != null) {
                AlarmTaskPreviewActivity.start(getActivity(), alarm.taskId, alarm.ringtone);
            }
            this.dismiss();
        }

        @OnClick(R.id.menu_delete)
        void onDelete() {
            // The menu stays open while the dialog asks; OK goes to a ConfirmDeleteListener that
            // holds this menu.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.delete_alarm_warning)
                    .setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        @OnCheckedChanged(R.id.on_off)
        void onCheckedChanged(boolean checked) {
            if (alarm != null) {
                // Changes the alarm object held by the menu, then saves it through updateAlarm.
                alarm.enabled = checked;
                updateAlarm(alarm);
            }
        }

        @Override
        public void dismiss() {
            // Each way of closing the menu ends here, so clearing alarm makes later switch changes
            // and clicks do nothing until show sets a new alarm.
            super.dismiss();
            this.alarm = null;
        }
    }

    /**
     * Header holder with the clock, weather text and icon, and a reused spannable for the
     * temperature.
     */
    static class WeatherClock {
        @InjectView(R.id.weather)
        TextView weatherText;
        @InjectView(R.id.weather_icon)
        ImageView weatherIcon;
        @InjectView(R.id.text_clock)
        TextClock textClock;
        View view;
        private SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        /**
         * Applied to the last character of the temperature text.
         */
        private CharacterStyle degreeSpan = new ShrinkBaselineSpan(this);

        WeatherClock(View view) {
            this.view = view;
            ButterKnife.inject(this, view);
            WidgetPadding padding = new WidgetPadding(view.getResources());
            padding.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            ViewUtils.applyPadding(view, padding);
        }

        /**
         * A null weather hides the text and icon; otherwise the temperature is formatted in the
         * chosen unit and both views are shown.
         */
        void bindWeather(Weather weather, boolean useFahrenheit) {
            if (weather != null) {
                String content;
                Resources res = weatherText.getResources();
                if (useFahrenheit) {
                    // In Fahrenheit mode weather.temp goes into the format string unchanged.
                    content = res.getString(R.string.fahrenheit, weather.temp);
                } else {
                    // weather.temp is handled as Fahrenheit and rounded to the nearest degree.
                    // Example: 70 gives 21.1, which is 21; 25 gives -3.9, which is -4.
                    int temp = Math.round((weather.temp - 32) / 1.8f);
                    content = res.getString(R.string.degree_centigrade, temp);
                }
                SpannableStringBuilder spannableBuilder = this.textBuilder;
                // The builder is reused across calls, so old spans and text are removed before the
                // new content is added.
                spannableBuilder.clearSpans();
                spannableBuilder.clear();
                spannableBuilder.append(content);
                int length = content.length();
                // The span covers only the final character; for example, a 4-character text gets
                // the span on index 3.
                spannableBuilder.setSpan(degreeSpan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                weatherText.setText(spannableBuilder);
                weatherIcon.setImageResource(weather.getWeatherIconResId());
                ViewUtils.setVisibility(weatherText, View.VISIBLE);
                ViewUtils.setVisibility(weatherIcon, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the header the same size while there is no
                // weather.
                ViewUtils.setVisibility(weatherText, View.INVISIBLE);
                ViewUtils.setVisibility(weatherIcon, View.INVISIBLE);
            }
        }

    }
}

/*
 * Lists the bundled ringtones, plays whichever row is tapped, and returns the chosen ringtone's
 * URI when the user presses back. start passes the current URI as intent data; onCreate turns it
 * into a list index kept in selectedPosition, which onItemClick moves and the adapter reads to
 * mark the chosen row. One MediaPlayer is reused across taps and released in onDestroy, and
 * onBackPressed turns selectedPosition into the result.
 */
package com.soltanor.alarmclock.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.IoUtils;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.TitleBarBackground;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.provider.Ringtone;
import com.soltanor.alarmclock.widget.ActionableTitleBar;

import java.io.IOException;
import java.util.List;

public class RingtoneActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "RingtoneActivity";
    @InjectView(R.id.actionableTitleBar)
    ActionableTitleBar mTitleBar;
    @InjectView(R.id.listView)
    ListView           mListView;

    private RingtoneAdapter adapter;
    private int             selectedPosition;
    /**
     * Null until the first tap, then reused for every later tap.
     */
    private MediaPlayer mediaPlayer;

    public static void start(Activity activity, Uri ringtoneUri, int requestCode) {
        Intent intent = new Intent(activity, RingtoneActivity.class);
        intent.setData(ringtoneUri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        ButterKnife.inject(this);

        mTitleBar.setActivityBackAction(this);

        // The URI is reduced to a ringtone name and then to an index; without an intent the
        // default ringtone URI is used instead.
        Intent intent = getIntent();
        if (null != intent) {
            selectedPosition = Ringtone.indexOfRingtone(
                    Ringtone.getRingtoneName(intent.getData()));
        } else {
            selectedPosition = Ringtone.indexOfRingtone(
                    Ringtone.getRingtoneName(Ringtone.getDefaultUri()));
        }

        adapter = new RingtoneAdapter();
        mListView.setAdapter(adapter);
        // Scrolls so the chosen row sits 50dp below the top of the list.
        mListView.setSelectionFromTop(selectedPosition, ViewUtils.dpToPx(50.0F));

        TitleBarBackground.applyTitleBarBackground(mTitleBar, mListView);
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed finishes the activity, so the caller gets
        // RESULT_OK with this ringtone's URI.
        Ringtone selectedItem = adapter.items.get(selectedPosition);
        Intent data = new Intent();
        data.setData(selectedItem.uri);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @OnItemClick(R.id.listView)
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MediaPlayer mp = mediaPlayer;

        Ringtone ringtone = adapter.getRingtone(position);

        // Later taps stop any sound and reset the player to the idle state MediaPlayer requires
        // before setDataSource can be called again.
        if (mp == null) {
            mp = new MediaPlayer();
            mediaPlayer = mp;
        } else {
            if (mp.isPlaying()) mp.stop();
            mp.reset();
        }

        AssetFileDescriptor afd = null;
        try {
            afd = Ringtone.openAssetFd(RingtoneActivity.this, ringtone.uri);
            // The offset and length limit playback to this ringtone's span of the descriptor;
            // prepare runs synchronously on the UI thread.
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            Logger.error(TAG, "onItemClick", e);
            return;
        } finally {
            IoUtils.closeQuietly(afd);
        }

        if (position != selectedPosition) {
            selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the ringtone list once, when onCreate builds the adapter, and binds rows from it using
     * the outer selectedPosition.
     */
    private class RingtoneAdapter extends BaseAdapter {
        private LayoutInflater   inflater = getLayoutInflater();
        List<Ringtone> items    = Ringtone.getAllRingtones(getResources());

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getRingtone(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row stores its ViewHolder as the view tag; a recycled row takes it back from
            // the tag instead of looking up its views again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ringtone_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Ringtone t = getRingtone(i);
            holder.name.setText(t.title);

            // Selection state is set on every bind, so a recycled row that was selected earlier
            // loses its check and activated state.
            boolean selected = i == selectedPosition;

            holder.name.setActivated(selected);
            holder.expand.setActivated(selected);
            ViewUtils.setVisibility(holder.check, selected ? View.VISIBLE : View.INVISIBLE);

            // TextUtils.isEmpty treats null and empty text alike. The expand icon stays INVISIBLE,
            // keeping its space, when there is no text; the description shows only for the
            // selected row with text, e.g. an unselected row with text has it GONE.
            boolean hasDescription = !TextUtils.isEmpty(t.description);
            ViewUtils.setVisibility(holder.expand, hasDescription ? View.VISIBLE : View.INVISIBLE);
            ViewUtils.setVisibility(holder.description, selected && hasDescription ? View.VISIBLE : View.GONE);
            holder.description.setText(t.description);
            return convertView;
        }

        public Ringtone getRingtone(int position) {
            return items.get(position);
        }
    }

    static class ViewHolder {
        @InjectView(R.id.check)
        ImageView check;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.expand)
        ImageView expand;
        @InjectView(R.id.description)
        TextView description;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

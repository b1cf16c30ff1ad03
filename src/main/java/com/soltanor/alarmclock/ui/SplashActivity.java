/*
 * Enables push messages, then on the very first launch shows a three-page swipeable guide over a
 * background image, and otherwise shows a splash image and schedules SplashStartRunnable after one
 * second. A preference flag decides which path runs and is cleared before the guide appears. The
 * guide's last page carries the start button, and a PointerView follows the pager through
 * PagePointerChangeListener; openMain is the step that launches AlarmClockActivity.
 */
package com.soltanor.alarmclock.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.velmerex.pointerview.PointerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.FadeInDisplayer;
import com.umeng.message.PushAgent;

public class SplashActivity extends BaseActivity {
    private static final String PREF_FIRST_BLOOD = "first_blood";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PushAgent.getInstance(this).enable();

        AccountPreferences preferences = new AccountPreferences(this);

        // The first launch shows the guide pages; later launches open the main screen after a delay.
        if (preferences.getBoolean(PREF_FIRST_BLOOD, true)) {
            // The flag is cleared before the guide is shown, so leaving during the guide still
            // means the next launch skips it.
            preferences.edit().putBoolean(PREF_FIRST_BLOOD, false).commit();

            showBackground(R.raw.splash_bg);
            showGuide();
        } else {
            showBackground(R.raw.splash);

            // A Handler created here on the main thread runs the runnable on that thread 1000 ms
            // later.
            new Handler().postDelayed(new SplashStartRunnable(this), 1000);
        }
    }

    /**
     * Empty override: the bitmap and recycle flag passed in are ignored on this screen.
     */
    @Override
    public void applyWallpaper(Bitmap scaled, boolean recycle) {
    }

    void openMain() {
        Intent intent = new Intent(this, AlarmClockActivity.class);
        startActivity(intent);
    }

    private void showBackground(int resId) {
        // No caching and RGB_565 keep the full-screen bitmap small, and a FadeInDisplayer with 200
        // handles the fade.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .displayer(new FadeInDisplayer(200))
                .build();

        ImageView background = (ImageView) findViewById(R.id.splashBackground);
        String uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId));
        ImageLoader.getInstance().displayImage(uri, background, options);
    }

    private void showGuide() {
        ViewStub guideViewStub = (ViewStub) findViewById(R.id.guideViewStub);
        // A ViewStub can be inflated only once, and this is the only call, made only on the
        // first-launch path.
        View guideView = guideViewStub.inflate();

        ViewPager viewPager = (ViewPager) guideView.findViewById(R.id.viewPager);

        int[] titleRes = new int[]{
                R.string.splash_guide_title1,
                R.string.splash_guide_title2,
                R.string.splash_guide_title3
        };

        int[] subtitleRes = new int[]{
                R.string.splash_guide_subtitle1,
                R.string.splash_guide_subtitle2,
                R.string.splash_guide_subtitle3
        };

        int[] imgGuideRes = new int[]{
                R.drawable.splash_img_guide1,
                R.drawable.splash_img_guide2,
                R.drawable.splash_img_guide3
        };

        // The three resource arrays and items must have equal lengths because index i reads from
        // all of them; each page is inflated against viewPager with attachToRoot false, leaving it
        // unattached for SplashPagerAdapter.
        ViewHolder[] items = new ViewHolder[3];
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < items.length; i++) {
            ViewHolder holder = items[i] = new ViewHolder(inflater.inflate(R.layout.splash_guide_page, viewPager, false));
            holder.imgGuide.setImageResource(imgGuideRes[i]);
            holder.title.setText(titleRes[i]);
            holder.subtitle.setText(subtitleRes[i]);
            // Only the last page, i == 2 for three items, shows the start button and gets the
            // click listener.
            if (i == items.length - 1) {
                holder.start.setVisibility(View.VISIBLE);
                holder.start.setOnClickListener(new SplashClickListener(this));
            }
        }
        SplashPagerAdapter adapter = new SplashPagerAdapter(this, items);

        viewPager.setAdapter(adapter);

        PointerView pointer = (PointerView) guideView.findViewById(R.id.pointer);
        // The pointer count matches the page count, here 3.
        pointer.setPointerCount(items.length);

        viewPager.setOnPageChangeListener(new PagePointerChangeListener(this, pointer));
    }

    static class ViewHolder {
        /**
         * Kept so each page's root view stays reachable through its holder; the other four fields
         * are bound from it.
         */
        View         rootView;
        @InjectView(R.id.img_guide)
        ImageView imgGuide;
        @InjectView(R.id.title)
        TextView  title;
        @InjectView(R.id.subtitle)
        TextView  subtitle;
        @InjectView(R.id.start)
        TextView  start;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.inject(this, rootView);
        }
    }
}

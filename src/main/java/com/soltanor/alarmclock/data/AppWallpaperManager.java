/*
 * Keeps one app-wide wallpaper bitmap and pushes it to every live WallpaperActivityBase. init()
 * must run first: it sets up the preferences and registers lifecycle callbacks. Those callbacks
 * track the activities from creation to destruction. When one starts with no wallpaper while
 * nothing is shown or loading, they start an asynchronous load of the saved URL. Loads go through
 * Universal Image Loader, and WallpaperLoadListener hands the result back through applyBitmap or
 * falls back to the first built-in wallpaper. setWallpaper stores a chosen URL, posts it on the
 * event bus and applies the bitmap at once.
 */
package com.soltanor.alarmclock.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.preferences.AccountPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltanor.alarmclock.ui.WallpaperActivityBase;
import com.soltanor.alarmclock.util.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class AppWallpaperManager
{
    private static final String TAG = "AppWallpaperManager";
    public static final String ACTION_WALLPAPER_CHANGED = "WALLPAPER_CHANGED";
    private static final String PREF_KEY_WALLPAPER = "wallpaper";

    private static final String[] BUILTIN_WALLPAPERS_1 = {
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-1.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-2.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-3.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-4.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-5.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-6.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-7.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/1-8.jpg")};

    private static final String[] BUILTIN_WALLPAPERS_2 = {
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-1.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-2.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-3.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-4.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-5.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-6.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-7.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-8.jpg"),
            ImageDownloader.Scheme.ASSETS.wrap("wallpaper/2-9.jpg")};

    /**
     * Disk cache on and memory cache off, since currentBitmap holds the decoded image; images are
     * decoded scaled exactly to the target size passed in loadImage.
     */
    private static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(false)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    private static AppWallpaperManager instance = null;

    private boolean initialized = false;
    private Context context;
    private AccountPreferences preferences;
    /**
     * Added in onActivityCreated and removed in onActivityDestroyed, so it holds the wallpaper
     * activities that are alive; notifyActivities walks it.
     */
    private List<WallpaperActivityBase> activities = new ArrayList<WallpaperActivityBase>();
    /** The current bitmap which is being used. */
    private Bitmap currentBitmap;
    /** If not null, hold the bitmap. */
    private Reference<Bitmap> cachedBitmapRef;
    /**
     * URL of the load in flight, or null when none is pending. onActivityStarted starts a load
     * only when it is null, and WallpaperLoadListener ignores results whose URI no longer matches
     * it.
     */
    String currentUrl;

    private AppWallpaperManager() {
        // do nothing.
    }

    public synchronized static AppWallpaperManager getInstance() {
        if (instance == null)
            instance = new AppWallpaperManager();
        return instance;
    }

    /**
     * Runs only once. The application context is kept so the singleton does not pin an activity,
     * and it is cast to Application to register the callbacks.
     */
    public synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            this.context = context.getApplicationContext();
            this.preferences = new AccountPreferences(context);
            ((Application) this.context)
                    .registerActivityLifecycleCallbacks(new WallpaperActivityCallbacks());
        }
    }

    public String getWallpaperUrl() {
        // Falls back to the first built-in wallpaper when no URL was saved; preferences stays null
        // until init() has run.
        return preferences.getString(PREF_KEY_WALLPAPER, getDefaultWallpaper());
    }

    private static String getDefaultWallpaper() {
        return BUILTIN_WALLPAPERS_1[0];
    }

    public static String[] getBuiltinWallpapers1() {
        // Copies, so callers cannot change the shared static arrays.
        return BUILTIN_WALLPAPERS_1.clone();
    }

    public static String[] getBuiltinWallpapers2() {
        return BUILTIN_WALLPAPERS_2.clone();
    }

    /**
     * Holds a weak reference to the second bitmap if the first one is the current bitmap.
     */
    public void updateCachedBitmap(Bitmap unscaledBitmap, Bitmap scaledBitmap) {
        // Identity check: a scaled copy made from a bitmap that has since been replaced is dropped
        // instead of cached.
        if (unscaledBitmap == currentBitmap)
            cachedBitmapRef = new WeakReference<Bitmap>(scaledBitmap);
    }

    @Nullable
    public Bitmap getCachedBitmap() {
        return cachedBitmapRef == null ? null : cachedBitmapRef.get();
    }

    /**
     * Set the wallpaper.
     *
     * @param bitmap the bitmap.
     * @param url the url of bitmap.
     */
    public void setWallpaper(Bitmap bitmap, String url) {
        // Null is allowed and clears the wallpaper in every activity; a recycled bitmap is refused
        // because its pixels can no longer be drawn.
        if (bitmap != null && bitmap.isRecycled())
            throw new IllegalStateException("Can't set a recycled bitmap");

        // Written synchronously with commit(), so the URL is stored before subscribers tagged
        // ACTION_WALLPAPER_CHANGED receive it.
        preferences.edit().putString(PREF_KEY_WALLPAPER, url).commit();
        EventBus.getDefault().post(url, ACTION_WALLPAPER_CHANGED);
        applyBitmap(bitmap);
    }

    void applyBitmap(Bitmap bitmap) {
        // Any cached scaled copy was made from the previous bitmap, so it is discarded.
        if (cachedBitmapRef != null) {
            cachedBitmapRef.clear();
            cachedBitmapRef = null;
        }

        if (bitmap != null) {
            // Integer division rounds down: a 1080x1920 ARGB_8888 bitmap has 8,294,400 bytes and
            // logs as 7M.
            Logger.debug(TAG, "Wallpaper bitmap size:%dx%d, %dM",
                    bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getByteCount() / 1024 / 1024);
        }

        this.currentBitmap = bitmap;
        // Marks loading as finished, so a later activity start with no bitmap may load again.
        this.currentUrl = null;
        notifyActivities(currentBitmap);
    }

    public void releaseBitmap() {
        Bitmap oldBitmap = this.currentBitmap;
        this.currentBitmap = null;
        this.currentUrl = null;
        // Activities are told first so they let go of the bitmap before it is recycled below.
        notifyActivities(null);

        // old bitmap cant be used now.
        if (oldBitmap != null)
            oldBitmap.recycle();
    }

    /**
     * The caller's listener is reused, so a WallpaperLoadListener also handles the fallback load;
     * currentUrl is set first so that listener's URL check accepts the result.
     */
    void loadDefaultWallpaper(ImageLoadingListener listener) {
        this.currentUrl = getDefaultWallpaper();
        loadImage(this.context, this.currentUrl, listener);
    }

    private void loadWallpaper(String url) {
        this.currentUrl = url;
        loadImage(this.context, url, new WallpaperLoadListener(this, url));
    }

    private void notifyActivities(Bitmap bitmap) {
        // Stopped activities get null instead of the bitmap; onActivityStarted gives them
        // currentBitmap again when they start.
        for (WallpaperActivityBase activity : activities) {
            if (activity.isStopped())
                activity.setWallpaper((Bitmap) null);
            else
                activity.applyWallpaper(bitmap, true);
        }
    }

    public static void loadImage(Context context, String url, ImageLoadingListener listener) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Targets the screen size in pixels, so a large image is decoded down to screen size
        // rather than at full resolution.
        ImageSize targetSize = new ImageSize(metrics.widthPixels,
                metrics.heightPixels);

        DisplayImageOptions options = DISPLAY_OPTIONS;
        if (isAssetUri(url) || url.startsWith("file://"))
            options = new DisplayImageOptions.Builder()
                    .cloneFrom(DISPLAY_OPTIONS)
                    .cacheOnDisk(false)
                    .build();
        ImageLoader.getInstance().loadImage(url,
                targetSize,
                options,
                listener);
    }

    public static boolean isAssetUri(String url) {
        return ImageDownloader.Scheme.ASSETS == ImageDownloader.Scheme.ofUri(url);
    }

    public static String getAssetPath(String url) {
        return isAssetUri(url) ? ImageDownloader.Scheme.ASSETS.crop(url) : null;
    }

    private class WallpaperActivityCallbacks implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityStarted(Activity activity) {
            if (activity instanceof WallpaperActivityBase) {
                WallpaperActivityBase wallpaperActivity = (WallpaperActivityBase) activity;
                // Activities that already show a wallpaper are left alone. When both currentUrl
                // and the bitmap are null, nothing is shown or loading, so the saved URL is
                // loaded; its result reaches this activity through notifyActivities.
                if (!wallpaperActivity.hasWallpaper()) {
                    Bitmap bitmap = currentBitmap;
                    wallpaperActivity.setWallpaper(bitmap);
                    if (currentUrl == null && bitmap == null) {
                        loadWallpaper(getWallpaperUrl());
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof WallpaperActivityBase) {
                WallpaperActivityBase wallpaperActivity = (WallpaperActivityBase)activity;
                activities.add(wallpaperActivity);
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof WallpaperActivityBase) {
                activities.remove(activity);
            }
        }
    }
}

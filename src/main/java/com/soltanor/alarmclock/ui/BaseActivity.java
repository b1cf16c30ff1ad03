package com.soltanor.alarmclock.ui;

/**
 * Base of the app's screens: each shows the wallpaper behind its window.
 */
public class BaseActivity extends WallpaperActivityBase {
}

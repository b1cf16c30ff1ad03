/*
 * Shows the about screen. onCreate loads the layout and binds views, then wires the title bar's
 * back action. It fills the version label from package info and ties the title bar background to
 * the scroll view, using a 15 dp reference distance.
 */
package com.soltanor.alarmclock.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.TitleBarBackground;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.widget.ActionableTitleBar;
import com.soltanor.alarmclock.widget.ScrollView;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.actionableTitleBar)
    ActionableTitleBar mTitleBar;

    @InjectView(R.id.scrollView)
    ScrollView mScrollView;

    @InjectView(R.id.app_version)
    TextView mAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Must follow setContentView, because injection looks the views up in the content just
        // set.
        ButterKnife.inject(this);

        mTitleBar.setActivityBackAction(this);
        showAppVersion();
        // dpToPx turns 15 dp into pixels for the current screen density, so the distance scales
        // with the screen.
        float referenceDistance = ViewUtils.dpToPx(15);
        TitleBarBackground.applyTitleBarBackgroundToScrollView(mTitleBar, mScrollView, referenceDistance);
    }

    /**
     * Reads the version name of this app's own package and shows it with a "v" prefix: a
     * versionName of "1.2" is shown as "v1.2". A lookup failure is logged and, like a null name,
     * leaves the label empty.
     */
    private void showAppVersion() {
        String versionName = null;
        try {
            PackageManager manager = getPackageManager();
            String packageName = getPackageName();
            versionName = manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Get package info", e);
        }
        if (versionName == null) {
            versionName = "";
        } else {
            versionName = "v" + versionName;
        }
        mAppVersion.setText(versionName);
    }

}

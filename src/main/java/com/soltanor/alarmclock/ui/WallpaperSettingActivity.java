/*
 * Shows a grid of selectable wallpapers in two headed sections, plus one tile that lets the user
 * pick and crop a photo of their own. The static block builds the first section from
 * AppWallpaperManager's first list with CUSTOM_WALLPAPER_KEY appended. WallpaperAdapter maps flat
 * grid positions onto that array followed by the second list. Tapping a wallpaper tile opens
 * WallpaperPreviewActivity with its name. Tapping the custom tile starts an image picker, whose
 * result goes to the system crop activity writing into pendingImageUri; a successful crop opens
 * the preview on that file. A WALLPAPER_CHANGED event updates currentWallpaper and redraws the
 * grid so the tile in use is marked.
 */
package com.soltanor.alarmclock.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.drawable.GradientBackground;
import com.soltanor.alarmclock.provider.StorageDirs;
import com.soltanor.alarmclock.util.FadeInDisplayer;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.widget.ActionableTitleBar;
import com.soltanor.alarmclock.widget.stickygridheaders.StickyGridHeadersGridView;
import com.soltanor.alarmclock.widget.stickygridheaders.StickyHeadersAdapter;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class WallpaperSettingActivity extends WallpaperActivityBase implements AdapterView.OnItemClickListener {

    private static final String TAG = WallpaperSettingActivity.class.getSimpleName();

    /**
     * The two request codes let onActivityResult tell the picker's result from the crop's.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private static final int REQUEST_CROP_IMAGE = 2;

    /**
     * Bundle key under which pendingImageUri survives recreation of the activity while the crop
     * runs.
     */
    private static final String STATE_PENDING_IMAGE_URI = "pendingImageUri";

    /**
     * Sentinel stored in the first section's last slot. getItemViewType and onItemClick compare
     * names against it to treat that tile as the custom-image entry rather than a wallpaper.
     */
    private static final String CUSTOM_WALLPAPER_KEY = "USER-DEFINED";

    /**
     * The view type values double as indexes into ITEM_LAYOUTS, so their order must match that
     * array.
     */
    private static final int VIEW_TYPE_WALLPAPER = 0;

    private static final int VIEW_TYPE_CUSTOM = 1;

    private static final int[] ITEM_LAYOUTS = {R.layout.wallpaper_item, R.layout.wallpaper_item_custom};

    /**
     * Kept in step with getSectionItemCount and getHeaderView, which treat section 0 as the first
     * list and every other section as the second.
     */
    private static final int SECTION_COUNT = 2;

    /**
     * The first section's names plus the custom key, so its length is one more than
     * AppWallpaperManager's first list.
     */
    private static final String[] BUILTIN_NAMES;

    private static final String[] SECOND_SECTION_NAMES;

    /**
     * File the current crop writes to. It is cleared on each pick and set just before the crop
     * starts, and kept in the instance state while the crop runs.
     */
    private Uri pendingImageUri;

    static {
        // Copied into an array one slot longer so the custom key can be placed after the built-in
        // names.
        String[] builtinNames1 = AppWallpaperManager.getBuiltinWallpapers1();
        BUILTIN_NAMES = new String[builtinNames1.length + 1];
        System.arraycopy(builtinNames1, 0, BUILTIN_NAMES, 0, builtinNames1.length);
        // last slot of the first section opens the picker for a user image
        BUILTIN_NAMES[builtinNames1.length] = CUSTOM_WALLPAPER_KEY;
        SECOND_SECTION_NAMES = AppWallpaperManager.getBuiltinWallpapers2();
    }

    private WallpaperAdapter adapter;

    @InjectView(R.id.gridView)
    StickyGridHeadersGridView mGridView;

    @InjectView(R.id.actionableTitleBar)
    ActionableTitleBar mTitleBar;

    /**
     * Name of the wallpaper in use, compared with each tile's name to mark that tile. Replaced on
     * every WALLPAPER_CHANGED event.
     */
    private String currentWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_setting);
        ButterKnife.inject(this);
        // Restores a crop target saved before recreation, so a crop result that arrives after a
        // restart still knows which file to preview.
        if (savedInstanceState != null) {
            pendingImageUri = savedInstanceState.getParcelable(STATE_PENDING_IMAGE_URI);
        }
        // Registered here and unregistered in onDestroy, so onWallpaperChanged is delivered only
        // during that span.
        EventBus.getDefault().register(this);

        // Read once here; later changes reach this field only through onWallpaperChanged.
        currentWallpaper = getWallpaperSource().getWallpaperUrl();
        adapter = new WallpaperAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        // Headers scroll away with their sections instead of pinning to the top.
        mGridView.setAreHeadersSticky(false);

        setupTitleBar();
    }

    private void setupTitleBar() {
        // The title bar background starts fully transparent at alpha 0. The scroll listener
        // receives this same drawable and the title bar height as a float.
        GradientBackground gradientBackground = new GradientBackground(0xff000000, Color.TRANSPARENT, GradientBackground.Orientation.TOP_BOTTOM);
        gradientBackground.setAlpha(0);
        ViewUtils.setBackground(mTitleBar, gradientBackground);
        float maxScroll = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        mGridView.setOnScrollListener(new ActionBarAlphaScrollListener(this, maxScroll, gradientBackground));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null, and getParcelable then gives null back on restore.
        outState.putParcelable(STATE_PENDING_IMAGE_URI, pendingImageUri);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy drops the bus's hold on this activity before it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives bus posts tagged WALLPAPER_CHANGED that carry the new wallpaper name. The null
     * check covers an event that arrives between registration in onCreate and creation of the
     * adapter.
     */
    @Subcriber(tag = "WALLPAPER_CHANGED")
    private void onWallpaperChanged(String wallpaper){
        this.currentWallpaper = wallpaper;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.actionable_bar_left_action)
    void onBackActionClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String wallpaper = adapter.getWallpaperName(position);
        // Only the custom key opens the picker; every other name, from either section, opens the
        // preview with that name.
        if (CUSTOM_WALLPAPER_KEY.equals(wallpaper)) {
            pickImage();
        } else {
            WallpaperPreviewActivity.start(this, wallpaper);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored for both requests, leaving pendingImageUri as it
        // was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                cropImage(data.getData());
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                // The crop wrote to pendingImageUri itself because return-data is false, so the
                // result intent's contents are not read. The preview gets the file URI as a
                // string.
                WallpaperPreviewActivity.start(this, pendingImageUri.toString());
            }
        }
    }

    private void pickImage() {
        pendingImageUri = null;
        // A failure to start the picker, such as when no app handles ACTION_PICK, is only logged,
        // and the tap has no other effect.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            Logger.error(TAG, "选图", e);
        }
    }

    private void cropImage(Uri uri) {
        try {
            // The crop uses the camera app's crop action. If no activity handles it, the exception
            // is logged, no result comes back, and pendingImageUri stays null.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The aspect ratio is the screen's pixel size, for example 1080 by 1920, so the crop
            // frame has the display's shape.
            intent.putExtra("aspectX", metrics.widthPixels);
            intent.putExtra("aspectY", metrics.heightPixels);
            // The same file name is used for every crop, and any leftover file is deleted before
            // the new crop starts.
            File tmp = StorageDirs.getFile(StorageDirs.StorageDir.WALLPAPER, "wallpaper.temp");
            if (tmp.exists()) {
                tmp.delete();
            }
            pendingImageUri = Uri.fromFile(tmp);
            intent.putExtra("output", pendingImageUri);
            // With return-data false, the crop app writes to the output URI instead of putting a
            // bitmap in the result intent.
            intent.putExtra("return-data", false);

            startActivityForResult(intent, REQUEST_CROP_IMAGE);
        } catch (Exception e) {
            Logger.error(TAG, "剪图", e);
        }
    }

    /**
     * Holds a wallpaper tile's views, bound once when the tile is inflated and kept in the view's
     * tag. Custom tiles get no holder.
     */
    static class ViewHolder {

        @InjectView(R.id.thumb)
        ImageView thumb;

        @InjectView(R.id.using)
        TextView using;

        @InjectView(R.id.cover)
        FrameLayout cover;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds a section header's views, bound once per inflated header and kept in its tag. Unlike
     * ViewHolder it is an inner class, so each instance holds a reference to the activity.
     */
    class HeaderHolder {

        @InjectView(R.id.wallpaper_header_title_en)
        TextView wallpaperHeaderTitleEn;

        @InjectView(R.id.wallpaper_header_title_zh)
        TextView wallpaperHeaderTitleZh;

        @InjectView(R.id.wallpaper_header_title_num)
        TextView wallpaperHeaderTitleNum;

        @InjectView(R.id.wallpaper_header_title_icon)
        ImageView wallpaperHeaderTitleIcon;

        HeaderHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * A flat adapter over both sections. Positions below BUILTIN_NAMES.length belong to the first
     * section and the rest to the second. The StickyHeadersAdapter section counts tell the grid
     * where headers go.
     */
    class WallpaperAdapter extends BaseAdapter implements StickyHeadersAdapter {

        private LayoutInflater inflater = getLayoutInflater();

        /**
         * Shared by all tiles. Each thumbnail is cleared before loading and shows a grey
         * placeholder while it loads. It is cached only in memory, decoded as RGB_565, scaled
         * exactly to the view and faded in.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageOnLoading(new ColorDrawable(0x80404040))
                .cacheInMemory(true).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        @Override
        public int getCount() {
            // Headers are not counted as items; the section counts place them.
            return BUILTIN_NAMES.length + SECOND_SECTION_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return getWallpaperName(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * With 9 built-in and 5 second-section names, position 11 maps to SECOND_SECTION_NAMES[2],
         * and position 14 or above returns null.
         */
        public String getWallpaperName(int position) {
            String wallpaper;
            int builtinSize = BUILTIN_NAMES.length;
            if (position < builtinSize) {
                wallpaper = BUILTIN_NAMES[position];
            } else {
                // Rebases the position to an index into the second section.
                position -= builtinSize;
                if (position < SECOND_SECTION_NAMES.length) {
                    wallpaper = SECOND_SECTION_NAMES[position];
                } else {
                    wallpaper = null;
                }
            }
            return wallpaper;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the custom key gets the custom layout; a null name from an out-of-range
            // position counts as a wallpaper tile.
            return CUSTOM_WALLPAPER_KEY.equals(getWallpaperName(position)) ? VIEW_TYPE_CUSTOM : VIEW_TYPE_WALLPAPER;
        }

        @Override
        public int getViewTypeCount() {
            // The two types match the two entries of ITEM_LAYOUTS, so the grid passes back as
            // convertView only views of the same type.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            int type = getItemViewType(position);
            if (convertView == null) {
                // A new tile gets its pre-draw listener once, at inflation; recycled views keep
                // the one they already have.
                view = inflater.inflate(ITEM_LAYOUTS[type], parent, false);
                attachPreDrawListener(view);
                // Custom tiles get no ViewHolder, so their tag stays unset and the binding below
                // skips them.
                if (type == VIEW_TYPE_WALLPAPER) {
                    ViewHolder holder = new ViewHolder(view);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }

            if (type == VIEW_TYPE_WALLPAPER) {
                ViewHolder holder = (ViewHolder) view.getTag();
                String wallpaper = getWallpaperName(position);
                // A tile is marked in use when its name equals currentWallpaper; the cover's
                // activated state and the label's visibility both follow that comparison.
                boolean using = wallpaper.equals(currentWallpaper);
                holder.cover.setActivated(using);
                ViewUtils.setVisibility(holder.using, using ? View.VISIBLE : View.GONE);

                // The wallpaper name itself is passed as the image URI. resetViewBeforeLoading
                // clears a recycled tile's old thumbnail first.
                ImageLoader.getInstance().displayImage(wallpaper, holder.thumb, displayOptions);
            }

            return view;
        }

        private void attachPreDrawListener(final View v) {
            v.getViewTreeObserver().addOnPreDrawListener(new AspectRatioPreDrawListener(this, v));
        }

        @Override
        public View getHeaderView(int section, View convertView,
                                  ViewGroup parent) {
            HeaderHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wallpaper_header, parent, false);
                holder = new HeaderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }

            // Section 0 gets the first header's texts and icon, and any other section number gets
            // the second's.
            if (section == 0) {
                holder.wallpaperHeaderTitleEn.setText("SPACE CUBE");
                holder.wallpaperHeaderTitleZh.setText(R.string.space_cube);
                holder.wallpaperHeaderTitleNum.setText("__01");
                holder.wallpaperHeaderTitleIcon.setImageResource(R.drawable.wallpaper_header_icon);
            } else {
                holder.wallpaperHeaderTitleEn.setText("PIXEL PLANET");
                holder.wallpaperHeaderTitleZh.setText(R.string.pixel_planet);
                holder.wallpaperHeaderTitleNum.setText("__02");
                holder.wallpaperHeaderTitleIcon.setImageResource(R.drawable.wallpaper_header_icon2);
            }

            return convertView;
        }

        @Override
        public int getSectionCount() {
            return SECTION_COUNT;
        }

        @Override
        public int getSectionItemCount(int section) {
            // The two counts add up to getCount, in the same order that getWallpaperName uses.
            return section == 0 ? BUILTIN_NAMES.length : SECOND_SECTION_NAMES.length;
        }

    }
}

/*
 * Robolectric tests of the wallpaper flow: the skins grid opened from the main menu, a tile tapped
 * to reach WallpaperPreviewActivity, and the image then used or saved, plus the custom tile's
 * pick-then-crop chain of intents. tapTile drives the menu through a MenuJobsTest object, whose
 * main activity is later checked for the used background. The static helpers read the grid's
 * unwrapped adapter, a tile's in-use mark, a window's background bitmap and the kept "wallpaper"
 * preference. loadedPreview must run before a test reads the preview's background or clicks its
 * buttons, since it waits for the image to load.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.soltanor.alarmclock.ui.WallpaperPreviewActivity;
import com.soltanor.alarmclock.ui.WallpaperSettingActivity;
import com.soltanor.alarmclock.util.FileUtils;
import com.soltanor.alarmclock.widget.stickygridheaders.StickyHeadersAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Wallpapers: menu -> skins grid -> preview -> use / save, and the custom tile. */
public class WallpaperTest extends AppTestBase {

    // Grid cells: each section's header takes a row of three.
    private static final int TILE_1_3 = 3 + 2, CUSTOM_TILE = 3 + 8;
    /**
     * Used only as a driver: its openFromMenu opens the grid through the given menu button, and
     * its main field is read later as the screen that should take on the used wallpaper.
     */
    private final MenuJobsTest menu = new MenuJobsTest();

    /**
     * cell counts grid positions, header cells included. TILE_1_3 is 3 + 2 = 5: three header
     * cells, then item index 2. CUSTOM_TILE is 3 + 8 = 11, the ninth and last item of the first
     * section.
     */
    WallpaperSettingActivity tapTile(int cell) {
        WallpaperSettingActivity grid = menu.openFromMenu(R.id.btn_skins, WallpaperSettingActivity.class);
        GridView view = grid.findViewById(R.id.gridView);
        // GridView.getChildAt indexes only the children now laid out, so the position is shifted
        // by the first visible one; the click needs that view, the position and an id.
        view.performItemClick(view.getChildAt(cell - view.getFirstVisiblePosition()), cell, 0);
        return grid;
    }

    /**
     * Unwraps the sticky-headers wrapper, so item indexes here count tiles only, with no header
     * cells: cell 5 of the grid is item 2.
     */
    static StickyHeadersAdapter items(Activity grid) {
        GridView view = grid.findViewById(R.id.gridView);
        return (StickyHeadersAdapter) ((StickyGridHeadersBaseAdapterWrapper) view.getAdapter()).getWrappedAdapter();
    }

    static boolean inUse(Activity grid, int item) {
        // A new tile view is built with no view to reuse, so it shows the adapter's current state
        // whether or not the tile is on screen.
        View tile = items(grid).getView(item, null, grid.findViewById(R.id.gridView));
        return tile.findViewById(R.id.using).getVisibility() == View.VISIBLE;
    }

    static Bitmap background(Activity activity) {
        Drawable d = activity.getWindow().getDecorView().getBackground();
        // A background changed with a cross-fade is a TransitionDrawable, and layer 1 holds the
        // new image. Any other drawable, such as a color, gives null, which loadedPreview rejects.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    static WallpaperPreviewActivity loadedPreview(Activity grid) throws Exception {
        WallpaperPreviewActivity preview = next(grid, WallpaperPreviewActivity.class);
        // The use button turning enabled is taken as the sign that the image has loaded; only then
        // is the background checked for a bitmap.
        await(() -> preview.findViewById(R.id.btn_use).isEnabled());
        assertNotNull(background(preview));
        return preview;
    }

    static String kept(Activity activity) {
        // Null while no wallpaper has been used.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("wallpaper", null);
    }

    @Test
    public void gridShowsTwoSectionsWithTheWallpaperInUse() {
        WallpaperSettingActivity grid = menu.openFromMenu(R.id.btn_skins, WallpaperSettingActivity.class);
        StickyHeadersAdapter items = items(grid);
        assertEquals(2, items.getSectionCount());
        assertEquals(9, items.getSectionItemCount(0));
        assertEquals(9, items.getSectionItemCount(1));
        View header = items.getHeaderView(1, null, grid.findViewById(R.id.gridView));
        assertEquals("PIXEL PLANET", text(header, R.id.wallpaper_header_title_en));
        // On a fresh start the first item carries the in-use mark and the second does not.
        assertTrue(inUse(grid, 0));
        assertFalse(inUse(grid, 1));
    }

    @Test
    public void usedWallpaperGoesBehindOpenScreensAndIsKept() throws Exception {
        WallpaperSettingActivity grid = tapTile(TILE_1_3);
        WallpaperPreviewActivity preview = loadedPreview(grid);
        // Cell 5 maps to the asset named 1-3.jpg.
        assertEquals("assets://wallpaper/1-3.jpg", preview.getIntent().getStringExtra("wallpaper"));
        Bitmap chosen = background(preview);

        click(preview.findViewById(R.id.btn_use));
        assertTrue(preview.isFinishing());
        assertEquals(grid.getString(R.string.finished), ShadowToast.getTextOfLatestToast());
        // The main screen, still open under the grid, now shows the very bitmap the preview
        // loaded.
        assertEquals(chosen, background(menu.main));
        // The open grid moves its in-use mark to item 2 without being rebuilt.
        assertTrue(inUse(grid, 2));
        assertEquals("assets://wallpaper/1-3.jpg", kept(grid));
        // A grid built anew reads the kept preference, so the choice survives a restart of the
        // screen.
        assertTrue(inUse(Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get(), 2));
    }

    @Test
    public void saveWritesACopyToPictures() throws Exception {
        WallpaperPreviewActivity preview = loadedPreview(tapTile(TILE_1_3));
        click(preview.findViewById(R.id.btn_save));
        // Saving ends with a toast, so the test waits for one before listing the folder.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only files named with an eight-digit and a six-digit group, joined by an underscore, are
        // counted, so exactly one new copy must exist and hold bytes.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void customTilePicksCropsPreviewsAndUsesAnImage() throws Exception {
        WallpaperSettingActivity grid = tapTile(CUSTOM_TILE);
        ShadowActivity shadow = shadowOf(grid);
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Any content Uri does here: the test hands it back as the picked image, id 7 under the
        // media store's images.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // aspectY is set to the screen height, so the crop keeps the screen's proportions.
        assertEquals(grid.getResources().getDisplayMetrics().heightPixels, crop.intent.getIntExtra("aspectY", 0));

        // The crop app writes the image where it was told.
        Uri output = crop.intent.getParcelableExtra("output");
        assertTrue(FileUtils.copy(grid.getAssets().open("wallpaper/2-4.jpg"), new File(output.getPath())));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        WallpaperPreviewActivity preview = loadedPreview(grid);
        // The preview is started with the crop's output Uri as its wallpaper.
        assertEquals(output.toString(), preview.getIntent().getStringExtra("wallpaper"));

        // Used, the image is first copied into the app's own wallpaper file.
        click(preview.findViewById(R.id.btn_use));
        await(preview::isFinishing);
        assertTrue(kept(grid).startsWith("file://") && !kept(grid).equals(output.toString()));
        // The copy exists and is not empty.
        assertTrue(new File(Uri.parse(kept(grid)).getPath()).length() > 0);
    }

    @Test
    public void cropReturningToARecreatedGridIsPreviewed() {
        WallpaperSettingActivity grid = tapTile(CUSTOM_TILE);
        IntentForResult pick = shadowOf(grid).getNextStartedActivityForResult();
        shadowOf(grid).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        IntentForResult crop = shadowOf(grid).getNextStartedActivityForResult();
        // The grid is destroyed while the crop app runs, and built anew from its saved state.
        Bundle state = new Bundle();
        // Saving the state before the crop result arrives imitates the system destroying the grid
        // while the crop app runs.
        new Instrumentation().callActivityOnSaveInstanceState(grid, state);
        WallpaperSettingActivity again = Robolectric.buildActivity(WallpaperSettingActivity.class).setup(state).get();
        // The new grid gets the crop result; it can only open the preview if the output Uri
        // survived in the saved state.
        shadowOf(again).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(crop.intent.getParcelableExtra("output").toString(),
                shadowOf(again).getNextStartedActivity().getStringExtra("wallpaper"));
    }
}

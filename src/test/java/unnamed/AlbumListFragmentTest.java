/*
 * Robolectric tests for the album tab of the gallery's home screen. placeMedia seeds a fake media
 * store with pictures in three folders and one video, grants storage and runs the splash so the
 * saved media lists exist. openAlbumTab then opens the home screen, selects tab 1 and waits until
 * every album row is laid out. Helpers read albums as the user sees them, find a row by name and
 * drive the long-press menu. Tests cover grouping, order, opening, hiding and deleting albums and
 * their effect on files, media rows and saved lists, plus brightened covers and work that finishes
 * late, staged by an AsyncTask executor that runs or holds tasks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.AlbumPhotoListActivity;
import photography.blackgallery.android.tool.gallery.GalleryScreens;
import photography.blackgallery.android.tool.gallery.MainActivity;
import photography.blackgallery.android.tool.gallery.R;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class AlbumListFragmentTest {

    private MainActivity main;
    private RecyclerView albums;
    /**
     * The files the tests check after hiding or deleting; the sunset file is only read back
     * through its name.
     */
    private File beach, forest, cat, party;

    @Before
    public void placeMedia() throws Exception {
        DeviceMedia.installMediaStore();
        // Dates are epoch milliseconds: beach is oldest, and the video at 1700300000000 is newest.
        beach = DeviceMedia.addImage("Camera", "beach.png", 1700000000000L, Color.BLUE);
        forest = DeviceMedia.addImage("Camera", "forest.png", 1700090000000L, Color.GREEN);
        DeviceMedia.addImage("Trips", "sunset.png", 1700200000000L, Color.YELLOW);
        cat = DeviceMedia.addImage("Pets", "cat.png", 1700250000000L, Color.RED);
        party = DeviceMedia.addVideo("Movies", "party.mp4", 1700300000000L, 65000);
        DeviceMedia.grantStorage();
        // The splash scans the media store into the saved lists.
        Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    private void openAlbumTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // albums is assigned inside the condition, which holds once the adapter exists and every
        // item has a laid-out child, so helpers that walk the children see every album.
        GalleryScreens.waitUntil(() -> (albums = main.findViewById(R.id.listAlbum)) != null && albums.getAdapter() != null
                && albums.getChildCount() == albums.getAdapter().getItemCount());
    }

    /** Each album as the user sees it: its name and count. */
    private List<String> shown() {
        // Name and count joined by a space, e.g. "Camera 2".
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            View cell = albums.getChildAt(i);
            texts.add(((TextView) cell.findViewById(R.id.tvAlbum)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.tvAlbumCount)).getText());
        }
        return texts;
    }

    private View album(String name) {
        for (int i = 0; i < albums.getChildCount(); i++) {
            View cell = albums.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.tvAlbum)).getText().toString().equals(name)) {
                return cell;
            }
        }
        // The failure lists what is on screen, so a missing album is easy to read.
        throw new AssertionError("No album " + name + " in " + shown());
    }

    /** Long-presses an album and picks one of its options (0 Hide, 1 Delete Album, 2 Cancel). */
    private void albumOption(String name, int option) {
        album(name).performLongClick();
        // Checking that item 1 reads Delete Album confirms the option indexes before one is
        // clicked.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Album", options.getListView().getAdapter().getItem(1));
        // A null view is enough here: the option is picked by its position alone.
        options.getListView().performItemClick(null, option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean hasRow(Uri table, File file) {
        // Counts the rows for the file in the given table; a positive count means it is still
        // indexed.
        return DeviceMedia.rows(table, file) > 0;
    }

    @Test
    public void theAlbumTabShowsEachFolderWithCoverNameAndCountAndATapOpensItsPhotos() throws Exception {
        openAlbumTab();

        // The album grid has two columns.
        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        // Newest album first.
        assertEquals(Arrays.asList("Movies 1", "Pets 1", "Trips 1", "Camera 2"), shown());
        // Waits until every cover has a drawable, so that covers have loaded before the tap.
        GalleryScreens.waitUntil(() -> {
            for (int i = 0; i < albums.getChildCount(); i++) {
                if (((ImageView) albums.getChildAt(i).findViewById(R.id.ivAlbum)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        album("Camera").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // Request code 49 and the extras "albumname", "photoount" and "data"; the photo list is
        // newest first, so forest comes before beach.
        assertEquals(49, opened.requestCode);
        assertEquals(AlbumPhotoListActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("Camera", opened.intent.getStringExtra("albumname"));
        assertEquals(2, opened.intent.getIntExtra("photoount", 0));
        List<SavedFolderEntry> photos = (List<SavedFolderEntry>) opened.intent.getSerializableExtra("data");
        assertEquals(Arrays.asList(forest.getPath(), beach.getPath()),
                Arrays.asList(photos.get(0).getImagePath(), photos.get(1).getImagePath()));
    }

    @Test
    public void aVideoAlbumsCoverThatLoadsAtOnceStaysWhenTheListIsDrawnAgain() throws Exception {
        // Background tasks run inline, so the video cover is set at once; a redraw must keep that
        // bitmap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openAlbumTab();

        albums.getAdapter().notifyDataSetChanged();
        GalleryScreens.waitUntil(() -> !albums.isLayoutRequested());
        assertNotNull(((BitmapDrawable) ((ImageView) album("Movies").findViewById(R.id.ivAlbum)).getDrawable()).getBitmap());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void albumsGroupByFolderAndAnAlbumWithoutPhotosDoesNotOpen() throws Exception {
        // A video in a picture folder joins that folder's album; the album counts its pictures.
        DeviceMedia.addVideo("Camera", "clip.mp4", 1700100000000L, 5000);
        // A second splash rescans, so the clip enters the saved lists.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Another app removes the media row of the only picture in Pets.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "_data=?", new String[]{cat.getPath()});
        // An album made in the move dialog, still empty, is a saved folder.
        File saved = DeviceMedia.file("PhotoGallery", "Pictures");
        assertTrue(new File(saved, "Empty").mkdirs());
        // The path list is a JSON array of folder paths, and the empty folder under it becomes an
        // album with count 0.
        PathPreferences.setPathList(RuntimeEnvironment.getApplication(), "[\"" + saved.getPath() + "\"]");
        openAlbumTab();

        // Pets stays, with 0, after its only media row is removed; Camera counts 2 pictures while
        // holding 3 items.
        assertEquals(Arrays.asList("Empty 0", "Movies 1", "Pets 0", "Trips 1", "Camera 2"), shown());
        album("Pets").performClick();
        album("Empty").performClick();
        // Neither tap on an album with 0 pictures starts anything.
        assertNull(shadowOf(main).getNextStartedActivity());

        album("Camera").performClick();
        List<SavedFolderEntry> photos = (List<SavedFolderEntry>) shadowOf(main).getNextStartedActivity()
                .getSerializableExtra("data");
        // Camera's data holds all three items, with the clip last and its type "1".
        assertEquals(3, photos.size());
        assertEquals("1", photos.get(2).getAlbumType());
    }

    @Test
    public void hidingAnAlbumMovesItsFilesIntoTheHiddenFolderAndRefreshesTheAlbums() throws Exception {
        openAlbumTab();

        albumOption("Camera", 0);
        // Hiding is done once the album row is gone and both files have left their folder.
        GalleryScreens.waitUntil(() -> shown().size() == 3 && !beach.exists() && !forest.exists());

        assertEquals(Arrays.asList("Movies 1", "Pets 1", "Trips 1"), shown());
        for (File file : new File[]{beach, forest}) {
            assertFalse(file.exists());
            // Each file keeps its name inside photoDirectory and loses its media-store row.
            assertTrue(new File(AlbumListFragment.photoDirectory, file.getName()).exists());
            assertFalse(hasRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file));
        }
        // The saved image list keeps only the two pictures outside Camera.
        assertEquals(Arrays.asList("cat.png", "sunset.png"), GalleryScreens.savedNames(PathPreferences.getImageList(main)));
        List<HiddenPhoto> hidden = new Gson().fromJson(PathPreferences.getHiddenPhotos(main),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
        // Two hidden records, newest first, each with the path and name the file had before it
        // moved.
        assertEquals(2, hidden.size());
        // The record keeps where the file came from.
        assertEquals(forest.getPath(), hidden.get(0).getImagePath());
        assertEquals("forest.png", hidden.get(0).getImageName());
    }

    @Test
    public void deletingAnAlbumAsksFirstThenRemovesItsRowsAndSavedEntries() throws Exception {
        openAlbumTab();

        albumOption("Movies", 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the confirmation and leaves the video, its row and the four
        // albums in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(hasRow(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, party));
        assertEquals(4, shown().size());

        albumOption("Movies", 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GalleryScreens.waitUntil(() -> shown().size() == 3);

        assertEquals(Arrays.asList("Pets 1", "Trips 1", "Camera 2"), shown());
        assertEquals("Album deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(hasRow(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, party));
        assertFalse(party.exists());
        // The video list is left empty, and the image list keeps its four entries.
        assertEquals(new ArrayList<String>(), GalleryScreens.savedNames(PathPreferences.getVideoList(main)));
        assertEquals(4, GalleryScreens.savedNames(PathPreferences.getImageList(main)).size());
    }

    @Test
    public void hidingAnAlbumWhoseFilesCannotBeMovedOrCopiedKeepsThem() throws Exception {
        // A plain file stands where the hidden folder goes: neither a move nor a copy gets there.
        File hiddenFolder = new File(AlbumListFragment.photoDirectory);
        // The parent folders are made first, so createNewFile can put a plain file where the
        // hidden folder goes.
        hiddenFolder.getParentFile().mkdirs();
        assertTrue(hiddenFolder.createNewFile());
        openAlbumTab();
        // The album count will not change, so the test waits for the reload by noticing a new
        // adapter.
        RecyclerView.Adapter<?> before = albums.getAdapter();

        albumOption("Camera", 0);
        GalleryScreens.waitUntil(() -> albums.getAdapter() != before
                && albums.getChildCount() == albums.getAdapter().getItemCount());

        // Files, album count, media rows and the saved image list are unchanged, and no hidden
        // record is saved ("").
        assertTrue(beach.exists() && forest.exists());
        assertEquals(4, shown().size());
        assertTrue(hasRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, beach));
        assertEquals(4, GalleryScreens.savedNames(PathPreferences.getImageList(main)).size());
        assertEquals("", PathPreferences.getHiddenPhotos(main));
    }

    @Test
    public void hidingTwoAlbumsWithAPhotoOfTheSameNameKeepsBothPhotos() throws Exception {
        // Trips gains a second beach.png; scanMedia brings it into the saved lists.
        File tripsBeach = DeviceMedia.addImage("Trips", "beach.png", 1700210000000L, Color.CYAN);
        GalleryScreens.scanMedia();
        openAlbumTab();

        albumOption("Camera", 0);
        GalleryScreens.waitUntil(() -> shown().size() == 3);
        albumOption("Trips", 0);
        GalleryScreens.waitUntil(() -> shown().size() == 2);

        List<HiddenPhoto> hidden = new Gson().fromJson(PathPreferences.getHiddenPhotos(main),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
        List<String> names = new ArrayList<>();
        for (HiddenPhoto photo : hidden) {
            names.add(photo.getImageName());
            assertTrue(new File(AlbumListFragment.photoDirectory, photo.getImageName()).exists());
        }
        // The clashing name gets a 1_ prefix, Trips' items come newest first (1700210000000 before
        // 1700200000000), and the record keeps Trips' path.
        assertEquals(Arrays.asList("forest.png", "beach.png", "1_beach.png", "sunset.png"), names);
        assertEquals(tripsBeach.getPath(), hidden.get(2).getImagePath());
    }

    @Test
    public void leavingTheAlbumsWhileTheyReloadAfterTheSettingsDoesNotStopTheApp() throws Exception {
        // While holding[0] is true, AsyncTask work is queued in held; otherwise it runs at once.
        List<Runnable> held = new ArrayList<>();
        boolean[] holding = {false};
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (holding[0]) {
                held.add(task);
            } else {
                task.run();
            }
        });
        openAlbumTab();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_setting, 0);
        // The menu action starts settings for a result; the wait ends once that request is queued.
        GalleryScreens.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);

        // Back from the settings the albums load again, and the user goes on to the Photo tab.
        holding[0] = true;
        // The settings result starts a reload whose tasks are held, and the Photo tab is then
        // selected.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The first of the two loads was not cancelled and ends after the album screen has gone.
        holding[0] = false;
        for (Runnable task : held) {
            task.run();
        }
        GalleryScreens.waitUntil(() -> GalleryScreens.grid(main) != null && GalleryScreens.grid(main).getChildCount() > 0);
    }

    /** What an album's cover shows. */
    private static Bitmap cover(View cell) {
        // A TransitionDrawable is unwrapped to layer 1, the picture it fades into.
        Drawable shown = ((ImageView) cell.findViewById(R.id.ivAlbum)).getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        // Glide may wrap its picture; getCurrent unwraps it.
        shown = shown == null ? null : shown.getCurrent();
        if (shown instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) shown).getBitmap();
        }
        // Null when nothing is shown yet or the drawable holds no bitmap.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withBrightnessOnThePictureAlbumCoversAreBrightened() throws Exception {
        // Brightness on before the tab opens, so the covers are drawn with it.
        AppLockPreferences.setBrightnessSetting(RuntimeEnvironment.getApplication(), "param_valid_brightness", 1);
        openAlbumTab();

        GalleryScreens.waitUntil(() -> cover(album("Pets")) != null);
        // Worked example: red 255 plus 26 is capped at 255, while green and blue rise from 0 to
        // 26.
        Bitmap shown = cover(album("Pets"));
        // 0.1 of the full range is added to each channel of the red picture.
        assertEquals(Color.rgb(255, 26, 26), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoCoverThatLoadsAfterItsRowShowsAnotherAlbumStaysOffThatRow() throws Exception {
        // Background work waits once the album list is up: the video's cover is still loading.
        List<Runnable> held = new ArrayList<>();
        // Tasks run inline until the album list has an adapter, and are held from then on.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RecyclerView list = main == null ? null : main.findViewById(R.id.listAlbum);
            if (list != null && list.getAdapter() != null) {
                held.add(task);
            } else {
                task.run();
            }
        });
        openAlbumTab();
        // Only one task is held once the list is up: the video's cover.
        assertEquals(1, held.size());

        // Deleting the video album gives its row to a picture album.
        albumOption("Movies", 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the delete and its refresh run.
        shadowOf(Looper.getMainLooper()).idle();
        // The task queued after the delete (index 1) runs before the held video cover, so that
        // cover finishes last.
        held.remove(1).run();
        GalleryScreens.waitUntil(() -> shown().size() == 3 && cover(albums.getChildAt(0)) != null
                && cover(albums.getChildAt(1)) != null && cover(albums.getChildAt(2)) != null);
        // The late video cover now runs, after its old row has been given to a picture album.
        held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        // None of the three rows may show Color.MAGENTA at its centre once the late cover has
        // finished.
        for (int i = 0; i < 3; i++) {
            Bitmap shown = cover(albums.getChildAt(i));
            assertNotEquals(Color.MAGENTA, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }
}

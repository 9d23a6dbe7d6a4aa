/*
 * Drives the album screen end to end on Robolectric. Each test starts from a fresh media store
 * holding two Camera pictures, a Camera video and a Trips picture. It opens the gallery's album
 * list, taps Camera and builds the album screen from the intent that tap asked for. Helpers then
 * act as a user would, with taps, long presses, menu items and dialog buttons, and idle the main
 * looper so posted work finishes. Assertions check the grid together with the files, media store
 * rows and saved preferences that each action must change. Tests that swap the AsyncTask executor
 * reopen the screen so its load runs under the new executor.
 */
package photography.blackgallery.android.tool.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;
import unnamed.HiddenPhoto;
import unnamed.PathPreferences;
import unnamed.SavedFolderEntry;

@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoListActivityTest {

    private MainActivity main;
    private Intent albumIntent;
    private AlbumPhotoListActivity screen;
    private RecyclerView grid;
    /**
     * Kept so tests can find cells by file name and check the files on disk after a delete or
     * hide.
     */
    private File beach, forest, clip;

    @Before
    public void openCameraAlbum() throws Exception {
        DeviceMedia.installMediaStore();
        // The screen shows the newest first: the pictures of the 7th November, then the video of
        // the 3rd.
        beach = DeviceMedia.addImage("Camera", "beach.png", 1699336800000L, Color.BLUE);
        // Forest is taken later than beach, and clip is the earliest, so the grid order is forest,
        // beach, clip.
        forest = DeviceMedia.addImage("Camera", "forest.png", 1699380000000L, Color.GREEN);
        clip = DeviceMedia.addVideo("Camera", "clip.mp4", 1699012800000L, 5000);
        // Trips gives the gallery a second album, so the album list waits for two rows. Its
        // picture also stays in the saved image list.
        DeviceMedia.addImage("Trips", "sunset.png", 1700200000000L, Color.YELLOW);
        openCameraFromTheGallery();
    }

    private void openCameraFromTheGallery() {
        DeviceMedia.grantStorage();
        // Runs the launcher through its full lifecycle before the main screen, as happens when the
        // app starts.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Polls until both albums, Camera and Trips, are bound as rows. Reading the rows any
        // earlier could miss the Camera row.
        GalleryScreens.waitUntil(() -> {
            RecyclerView albums = main.findViewById(R.id.listAlbum);
            return albums != null && albums.getAdapter() != null && albums.getChildCount() == 2;
        });
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        for (int i = 0; i < albums.getChildCount(); i++) {
            // Rows are matched by their label rather than by index, so the order in which the list
            // shows albums does not matter here.
            if (((TextView) albums.getChildAt(i).findViewById(R.id.tvAlbum)).getText().toString().equals("Camera")) {
                albums.getChildAt(i).performClick();
            }
        }
        // Robolectric records a started activity rather than launching it. The intent is kept so
        // later code can rebuild the screen or hand a result back to the gallery.
        albumIntent = shadowOf(main).getNextStartedActivity();
        openScreen();
    }

    private void openScreen() {
        screen = Robolectric.buildActivity(AlbumPhotoListActivity.class, albumIntent).setup().get();
        grid = screen.findViewById(R.id.gridAlbum);
        // Waiting until every adapter item has a child view means all cells are laid out, which
        // cell() relies on.
        GalleryScreens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
    }

    private View cell(int position) {
        // A child index equals an adapter position only while every item is on screen and nothing
        // has scrolled.
        return grid.getChildAt(position);
    }

    private void menu(int id) {
        // Calls the handler directly instead of going through a menu. It then idles the main
        // looper so any work the handler posts has run before the assertions.
        screen.onOptionsItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean hasRow(Uri table, File file) {
        return DeviceMedia.rows(table, file) > 0;
    }

    private List<String> shownNames(List<SavedFolderEntry> items) {
        List<String> names = new ArrayList<>();
        for (SavedFolderEntry item : items) {
            names.add(new File(item.getImagePath()).getName());
        }
        return names;
    }

    private void longPress(File file) {
        // Looks the file up in the screen's own list, which relies on that list's order matching
        // the grid's child order.
        cell(shownNames(screen.photoItems).indexOf(file.getName())).performLongClick();
    }

    private ShadowActivity.IntentForResult openViewer() {
        cell(0).performClick();
        // Advancing the clock by one second lets delayed work from the tap run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheAlbumInThreeColumnsAndATapOpensTheViewerAtThatItem() throws Exception {
        // The title counts two while the grid shows three cells, so the test expects the video to
        // be left out of the album count.
        assertEquals("Camera(2)", screen.getSupportActionBar().getTitle().toString());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());

        // The pictures, then the video with its play mark.
        assertEquals(View.GONE, cell(0).findViewById(R.id.ivVideoPlay).getVisibility());
        assertEquals(View.GONE, cell(1).findViewById(R.id.ivVideoPlay).getVisibility());
        // Cell 2 holds the video, the oldest item, so it is the only cell showing the play mark.
        assertEquals(View.VISIBLE, cell(2).findViewById(R.id.ivVideoPlay).getVisibility());
        cell(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowActivity.IntentForResult viewer = shadowOf(screen).getNextStartedActivityForResult();
        // The viewer is started for a result with request code 49. The whole album list travels in
        // the "arrylist" extra, and "position" picks out the tapped item.
        assertEquals(49, viewer.requestCode);
        assertEquals(ImageSlidingActivity.class.getName(), viewer.intent.getComponent().getClassName());
        List<SavedFolderEntry> items = (List<SavedFolderEntry>) viewer.intent.getSerializableExtra("arrylist");
        assertEquals(3, items.size());
        assertEquals(2, viewer.intent.getIntExtra("position", -1));
        assertEquals(clip.getPath(), items.get(2).getImagePath());
    }

    @Test
    public void longPressStartsSelectionAndSelectAllSharesEveryItem() throws Exception {
        menu(R.id.menu_share);
        // With nothing selected, sharing only shows this toast and starts no activity.
        assertEquals("Please select at least one photo/video first!..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A long press both enters selection mode and selects the pressed cell, so exactly one
        // item is shared.
        cell(0).performLongClick();
        assertTrue(screen.selectionMode);
        menu(R.id.menu_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        menu(R.id.menu_selectall);
        menu(R.id.menu_share);
        share = shadowOf(screen).getNextStartedActivity();
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        // Files are shared as content URIs, not as file paths.
        assertEquals("content", uris.get(0).getScheme());
    }

    @Test
    public void aVideoThumbnailThatLoadsAtOnceStaysAfterSelectAll() throws Exception {
        // A direct executor runs each AsyncTask as soon as it starts. The screen is reopened so
        // its thumbnails load that way.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openScreen();

        cell(0).performLongClick();
        menu(R.id.menu_selectall);
        // If select all left the video cell without a bitmap drawable, the cast fails and so does
        // the test.
        assertNotNull(((BitmapDrawable) ((ImageView) cell(2).findViewById(R.id.ivPhoto)).getDrawable()).getBitmap());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheSelectedFilesRowsAndSavedEntries() throws Exception {
        menu(R.id.menu_delete);
        // The confirmation dialog appears even when nothing is selected. The empty selection is
        // reported only after the positive button is pressed.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please select at least one photo/video first!..", ShadowToast.getTextOfLatestToast());

        cell(2).performLongClick();
        menu(R.id.menu_delete);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        // The negative button cancels the delete, so the file is still on disk.
        assertTrue(clip.exists());

        menu(R.id.menu_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Deleting finishes later, so the test waits for the toast and for the grid to drop to two
        // cells.
        GalleryScreens.waitUntil(() -> "Photos/videos deleted".equals(ShadowToast.getTextOfLatestToast()) && grid.getChildCount() == 2);

        assertFalse(clip.exists());
        // A delete must remove the media store row and the saved path as well as the file. The
        // three saved images left are beach, forest and sunset.
        assertFalse(hasRow(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip));
        assertEquals(new ArrayList<String>(), GalleryScreens.savedNames(PathPreferences.getVideoList(screen)));
        assertEquals(3, GalleryScreens.savedNames(PathPreferences.getImageList(screen)).size());

        // The grid left selection mode: a tap opens the viewer again.
        cell(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ImageSlidingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void hideMovesTheSelectedIntoTheHiddenFolderAndBackRefreshesTheAlbums() throws Exception {
        cell(0).performLongClick();
        // The newest item sits in cell 0. Its path is read from the selection before the hide
        // moves the file.
        File picture = new File(screen.adapter.getSelectedItems().get(0).getImagePath());
        menu(R.id.menu_hide);
        GalleryScreens.waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);

        assertFalse(picture.exists());
        // The hidden copy keeps the file's name.
        assertTrue(new File(AlbumPhotoListActivity.hiddenDirectory, picture.getName()).exists());
        assertFalse(hasRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture));
        List<String> left = new ArrayList<>(Arrays.asList("sunset.png", "forest.png", "beach.png"));
        left.remove(picture.getName());
        // The saved image list, newest first across albums, loses only the hidden picture.
        assertEquals(left, GalleryScreens.savedNames(PathPreferences.getImageList(screen)));
        List<HiddenPhoto> hidden = new Gson().fromJson(PathPreferences.getHiddenPhotos(screen),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
        // The hidden record stores the path the picture had before it was moved.
        assertEquals(picture.getPath(), hidden.get(0).getImagePath());

        screen.onBackPressed();
        // Back finishes the screen with RESULT_OK. Handing that result to the gallery must refresh
        // its rows, after which Camera counts one picture.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(albumIntent, Activity.RESULT_OK, null);
        GalleryScreens.waitUntil(() -> Arrays.asList("Trips 1", "Camera 1").equals(albumsShown()));
    }

    @Test
    public void theAlbumIsNewestFirstAndEachItemKeepsItsDateAfterTheViewer() throws Exception {
        // "18 November" sorts before "7 November" as text, but it is the newest.
        DeviceMedia.addImage("Camera", "harbour.png", 1700300000000L, Color.RED);
        // The gallery is opened again so the added picture becomes part of the album. Harbour is
        // the newest, so it leads the grid.
        openCameraFromTheGallery();
        assertEquals(Arrays.asList("harbour.png", "forest.png", "beach.png", "clip.mp4"), shownNames(screen.photoItems));

        ShadowActivity.IntentForResult viewer = openViewer();
        List<SavedFolderEntry> items = (List<SavedFolderEntry>) viewer.intent.getSerializableExtra("arrylist");
        List<String> dates = new ArrayList<>();
        for (SavedFolderEntry item : items) {
            dates.add(item.getCreatedDate());
        }
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // The viewer's result returns the same items in its "data" extra, and the screen must
        // rebuild the grid with a new adapter.
        shadowOf(screen).receiveResult(viewer.intent, Activity.RESULT_OK, new Intent().putExtra("data", new ArrayList<>(items)));
        GalleryScreens.waitUntil(() -> grid.getAdapter() != before && grid.getChildCount() == 4);

        items = (List<SavedFolderEntry>) openViewer().intent.getSerializableExtra("arrylist");
        assertEquals(Arrays.asList("harbour.png", "forest.png", "beach.png", "clip.mp4"), shownNames(items));
        for (int i = 0; i < items.size(); i++) {
            // Dates are compared index by index, so both the order and each item's date must
            // survive the round trip through the viewer.
            assertEquals(dates.get(i), items.get(i).getCreatedDate());
        }
    }

    @Test
    public void theMenuWaitsForTheAlbumToLoad() throws Exception {
        // An executor that drops every task keeps the album from ever loading.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        screen = Robolectric.buildActivity(AlbumPhotoListActivity.class, albumIntent).setup().get();

        menu(R.id.menu_hide);
        menu(R.id.menu_share);
        menu(R.id.menu_delete);
        menu(R.id.menu_selectall);
        // No menu action may start an activity or touch a file before the album has loaded.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(beach.exists() && forest.exists() && clip.exists());
    }

    @Test
    public void hidingANameAlreadyHiddenKeepsBothFiles() throws Exception {
        // Writing straight into .PhotoApp/.Photos assumes that folder is the screen's hidden
        // directory. It already holds a different file named beach.png.
        File earlier = DeviceMedia.file(".PhotoApp/.Photos", beach.getName());
        Files.write(earlier.toPath(), new byte[]{1, 2, 3});
        longPress(beach);
        menu(R.id.menu_hide);
        GalleryScreens.waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);

        assertFalse(beach.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(earlier.toPath()));
        // The name clash is settled with a 1_ prefix rather than an overwrite. The hidden record
        // keeps both the new name and the original path.
        assertTrue(new File(AlbumPhotoListActivity.hiddenDirectory, "1_" + beach.getName()).exists());
        List<HiddenPhoto> hidden = new Gson().fromJson(PathPreferences.getHiddenPhotos(screen),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
        assertEquals("1_" + beach.getName(), hidden.get(0).getImageName());
        assertEquals(beach.getPath(), hidden.get(0).getImagePath());
    }

    @Test
    public void aHideThatCannotMoveNorCopyTheFileKeepsItInTheAlbum() throws Exception {
        // A plain file stands where the hidden folder should be.
        File blocker = DeviceMedia.file(".PhotoApp", ".Photos");
        // createNewFile succeeds here because the fresh storage has no .Photos entry yet.
        assertTrue(blocker.createNewFile());
        longPress(beach);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        menu(R.id.menu_hide);
        // A failed hide still rebuilds the grid with a new adapter, which the test waits for
        // before checking that nothing changed.
        GalleryScreens.waitUntil(() -> grid.getAdapter() != before && grid.getChildCount() == grid.getAdapter().getItemCount());

        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(beach.exists());
        assertTrue(hasRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, beach));
        assertTrue(GalleryScreens.savedNames(PathPreferences.getImageList(screen)).contains(beach.getName()));
        assertEquals("", PathPreferences.getHiddenPhotos(screen));
    }

    private List<String> albumsShown() {
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            // Each row is rendered as its label, a space and its count, the form the hide test
            // compares against.
            shown.add(((TextView) albums.getChildAt(i).findViewById(R.id.tvAlbum)).getText() + " "
                    + ((TextView) albums.getChildAt(i).findViewById(R.id.tvAlbumCount)).getText());
        }
        return shown;
    }
}

/*
 * Robolectric tests for the screen that lists hidden files and moves them back to where they came
 * from. Each test builds hidden state the way a hide leaves it: a PNG or video file in the hidden
 * folder and, through hidden(), a record serialized with Gson into the path preferences that names
 * its original place. open() starts the activity and waits for the loading bar to go before the
 * grid is read, and cell() finds a grid child by its file name. After an unhide, the tests check
 * where the file went, its media store row, the saved image or video list and which hidden records
 * remain. A file without a record goes to the storage root, a blocked destination leaves the file
 * hidden, and a name clash gives the file a prefixed name.
 */
package photography.blackgallery.android.tool.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import device.DeviceMedia;
import unnamed.HiddenPhoto;
import unnamed.PathPreferences;
import unnamed.SavedFolderEntry;

@RunWith(RobolectricTestRunner.class)
public class PhotoUnhideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each hidden() call appends here and stores the whole list again as JSON, so records from
     * earlier calls in the same test stay stored.
     */
    private final List<HiddenPhoto> records = new ArrayList<>();

    @Before
    public void setUp() {
        DeviceMedia.installMediaStore();
        DeviceMedia.grantStorage();
        // The hidden folder's path is fixed when the class loads, so it outlives a test's storage.
        File[] left = new File(PhotoUnhideActivity.HIDDEN_DIR).listFiles();
        // listFiles gives null when the folder does not exist, and the loop then runs over no
        // files.
        for (File file : left == null ? new File[0] : left) {
            file.delete();
        }
    }

    /**
     * A file as the Photos and Videos tabs' hide leaves it: in the hidden folder, without its media
     * row, and with a hidden record of the place it came from.
     */
    private void hidden(String folder, String name, String type, String durationMillis) throws IOException {
        hidden(folder, name, name, type, durationMillis);
    }

    /** As above, with the hidden file under another name, as a hide that found its name taken. */
    private void hidden(String folder, String name, String hiddenName, String type, String durationMillis)
            throws IOException {
        hiddenWithoutRecord(hiddenName);
        HiddenPhoto record = new HiddenPhoto();
        // The record's path is the file's original place, while its name is the file's name inside
        // the hidden folder; the two differ when a hide had to rename it.
        record.setImagePath(DeviceMedia.file(folder, name).getPath());
        record.setImageName(hiddenName);
        // The tests pass type "0" for photos and "1" for videos; the duration string is what a
        // returned video's media row carries.
        record.setType(type);
        record.setRotate(0);
        record.setAddedDate("1700000000");
        record.setCreatedDate("1700000000000");
        record.setDurationMillis(durationMillis);
        record.setAlbumName(folder);
        records.add(record);
        // The full list is rewritten on every call, not just the new record.
        PathPreferences.setHiddenPhotos(app, new Gson().toJson(records));
    }

    private static void hiddenWithoutRecord(String name) throws IOException {
        File file = new File(PhotoUnhideActivity.HIDDEN_DIR, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds a decodable 20x20 PNG rather than empty bytes, so the grid can build
            // a thumbnail from it.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static PhotoUnhideActivity open() throws InterruptedException {
        PhotoUnhideActivity activity = Robolectric.buildActivity(PhotoUnhideActivity.class).setup().get();
        // Loading runs off the main thread, and the grid is read only after the loading bar is
        // gone.
        GalleryScreens.waitUntil(() -> activity.loadingBar.getVisibility() == View.GONE);
        return activity;
    }

    /** The grid cell showing the hidden file of this name. */
    private static View cell(PhotoUnhideActivity activity, String name) {
        // Pending main-looper work is run so the grid has laid out its children; only laid-out
        // children are searched, which covers the few cells these tests create.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.gridView.getChildCount(); i++) {
            SavedFolderEntry item = (SavedFolderEntry) activity.gridView.getItemAtPosition(i);
            // Items are matched on the last path segment, so a file hidden as 1_a.jpg is found by
            // that name, not by its original one.
            if (item.getImagePath().endsWith("/" + name)) {
                return activity.gridView.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + name);
    }

    private Cursor row(Uri table, File file) {
        // Media store rows are matched on the _data column, which holds the file path; the row
        // count shows whether unhide inserted a row.
        return app.getContentResolver().query(table, null, "_data=?", new String[]{file.getPath()}, null);
    }

    /**
     * Parses a stored JSON list of folder entries into their paths, for comparison with expected
     * file paths.
     */
    private static List<String> paths(String json) {
        List<String> paths = new ArrayList<>();
        for (SavedFolderEntry e : new Gson().<List<SavedFolderEntry>>fromJson(json,
                new TypeToken<List<SavedFolderEntry>>() {}.getType())) {
            paths.add(e.getImagePath());
        }
        return paths;
    }

    /**
     * Parses the stored hidden records into their hidden-folder names, which show which files
     * remain hidden.
     */
    private static List<String> names(String json) {
        List<String> names = new ArrayList<>();
        for (HiddenPhoto h : new Gson().<List<HiddenPhoto>>fromJson(json, new TypeToken<List<HiddenPhoto>>() {}.getType())) {
            names.add(h.getImageName());
        }
        return names;
    }

    private static void assertChecked(boolean checked, View cell) {
        // The check box has a background only while its cell is selected, so its presence is read
        // as the check state.
        assertEquals(checked, cell.findViewById(R.id.rememberMeCheckBox).getBackground() != null);
    }

    @Test
    public void showsTheHiddenFilesOpensOneAndUnhidesTheSelectedPhotoToItsFolder() throws Exception {
        hidden("Camera", "beach.png", "0", "0");
        hidden("Movies", "clip.mp4", "1", "65000");
        PhotoUnhideActivity activity = open();

        // The play icon shows only on the type "1" record's cell.
        assertEquals(2, activity.gridView.getChildCount());
        assertEquals(View.GONE, cell(activity, "beach.png").findViewById(R.id.ivVideoPlay).getVisibility());
        assertEquals(View.VISIBLE, cell(activity, "clip.mp4").findViewById(R.id.ivVideoPlay).getVisibility());

        cell(activity, "clip.mp4").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click opens the viewer with the whole list and the clicked index; the entry at that
        // index must be the clicked video.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSlidingActivity.class.getName(), viewer.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SavedFolderEntry> shown = (List<SavedFolderEntry>) viewer.getSerializableExtra("arrylist");
        assertTrue(shown.get(viewer.getIntExtra("position", -1)).getImagePath().endsWith("/clip.mp4"));

        // A long click selects the photo; unhide then finishes with a toast, which the wait
        // watches for.
        cell(activity, "beach.png").performLongClick();
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        File back = DeviceMedia.file("Camera", "beach.png");
        GalleryScreens.waitUntil(() -> "Photos Unhidden".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(back.exists());
        assertFalse(new File(PhotoUnhideActivity.HIDDEN_DIR, "beach.png").exists());
        try (Cursor c = row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, back)) {
            assertEquals(1, c.getCount());
        }
        // The returned photo joins the saved image list, and only the video's record stays hidden.
        assertEquals(List.of(back.getPath()), paths(PathPreferences.getImageList(app)));
        assertEquals(List.of("clip.mp4"), names(PathPreferences.getHiddenPhotos(app)));
        // Once the grid drops the returned photo, the remaining video still opens the viewer from
        // its new position.
        GalleryScreens.waitUntil(() -> activity.gridView.getChildCount() == 1);
        cell(activity, "clip.mp4").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImageSlidingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unhideWithNothingSelectedToastsAndSelectAllTogglesThenUnhidesAVideo() throws Exception {
        hidden("Movies", "clip.mp4", "1", "65000");
        PhotoUnhideActivity activity = open();
        File hiddenFile = new File(PhotoUnhideActivity.HIDDEN_DIR, "clip.mp4");

        // With nothing selected, unhide only shows a toast and moves no file.
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        assertEquals("Please select at least one photo first!..", ShadowToast.getTextOfLatestToast());
        assertTrue(hiddenFile.exists());

        // Select all toggles: the first call checks every cell, the second clears them, and the
        // third checks them again before the unhide.
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_selectall));
        assertChecked(true, cell(activity, "clip.mp4"));
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_selectall));
        assertChecked(false, cell(activity, "clip.mp4"));
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_selectall));
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        File back = DeviceMedia.file("Movies", "clip.mp4");
        GalleryScreens.waitUntil(() -> "Photos Unhidden".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(back.exists());
        assertFalse(hiddenFile.exists());
        // A video goes back into the video table with the duration from its record, 65000 from the
        // string "65000".
        try (Cursor c = row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, back)) {
            assertTrue(c.moveToFirst());
            assertEquals(65000L, c.getLong(c.getColumnIndexOrThrow("duration")));
        }
        assertEquals(List.of(back.getPath()), paths(PathPreferences.getVideoList(app)));
        assertEquals(List.of(), names(PathPreferences.getHiddenPhotos(app)));
        // getCount reads the adapter, so this waits until no items are left, not just until no
        // children are drawn.
        GalleryScreens.waitUntil(() -> activity.gridView.getCount() == 0);
    }

    @Test
    public void aHiddenVideosThumbnailThatLoadsAtOnceStaysAfterSelectAll() throws Exception {
        hidden("Movies", "clip.mp4", "1", "65000");
        // The hidden video gets decodable frames, and AsyncTasks run inline, so its thumbnail is
        // already set when select all redraws the cell; the check is that the redraw keeps it.
        DeviceMedia.addFrames(new File(PhotoUnhideActivity.HIDDEN_DIR, "clip.mp4"), 65000);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhotoUnhideActivity activity = open();

        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_selectall));
        ImageView thumbnail = cell(activity, "clip.mp4").findViewById(R.id.ivPhoto);
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }

    @Test
    public void aFileWithNoRecordGoesToTheStorageRootAndLeavesTheOtherRecords() throws Exception {
        // First with no records at all, then next to a recorded file and a record of another one.
        File root = Environment.getExternalStorageDirectory();
        // A file with no record goes to the storage root under its own name, and the stored record
        // list stays empty.
        hiddenWithoutRecord("first.png");
        PhotoUnhideActivity activity = open();
        cell(activity, "first.png").performLongClick();
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        GalleryScreens.waitUntil(() -> "Photos Unhidden".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(root, "first.png").exists());
        assertEquals(List.of(), names(PathPreferences.getHiddenPhotos(app)));

        // beach.png has a record and returns to Camera, and second.png has none and goes to the
        // root; sunset.png is not selected, so its record is the only one left.
        hidden("Camera", "beach.png", "0", "0");
        hidden("Trips", "sunset.png", "0", "0");
        hiddenWithoutRecord("second.png");
        activity = open();
        cell(activity, "beach.png").performLongClick();
        cell(activity, "second.png").performClick();
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        // The toasts are cleared so the wait sees this unhide's toast, not the earlier one with
        // the same text.
        ShadowToast.reset();
        GalleryScreens.waitUntil(() -> "Photos Unhidden".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(DeviceMedia.file("Camera", "beach.png").exists());
        assertTrue(new File(root, "second.png").exists());
        // The file placed at the root also gets an image row there.
        try (Cursor c = row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "second.png"))) {
            assertEquals(1, c.getCount());
        }
        assertEquals(List.of("sunset.png"), names(PathPreferences.getHiddenPhotos(app)));
    }

    @Test
    public void aPhotoOrVideoThatCannotBeMovedBackStaysHiddenWithItsRecord() throws Exception {
        hidden("Camera", "beach.png", "0", "0");
        hidden("Blocked", "pic.png", "0", "0");
        hidden("Blocked", "clip.mp4", "1", "65000");
        // A plain file stands where the folder should be, so neither a rename nor a copy gets there.
        File blocked = new File(Environment.getExternalStorageDirectory(), "Blocked");
        // Whatever stood at this path is removed so the plain file can be created in its place.
        blocked.delete();
        assertTrue(blocked.createNewFile());
        PhotoUnhideActivity activity = open();

        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_selectall));
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        // The success toast still shows even though two of the three files stay hidden.
        GalleryScreens.waitUntil(() -> "Photos Unhidden".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(DeviceMedia.file("Camera", "beach.png").exists());
        assertTrue(new File(PhotoUnhideActivity.HIDDEN_DIR, "pic.png").exists());
        assertTrue(new File(PhotoUnhideActivity.HIDDEN_DIR, "clip.mp4").exists());
        // A set is compared because the order of the remaining records is not checked.
        assertEquals(Set.of("pic.png", "clip.mp4"), Set.copyOf(names(PathPreferences.getHiddenPhotos(app))));
        // No video row was made for a path inside the blocked place.
        assertEquals(0, DeviceMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(blocked, "clip.mp4")));
    }

    @Test
    public void aFileHiddenUnderAFreeNameGoesBackUnderItsOwnName() throws Exception {
        // The record keeps the name a.jpg while the hidden file is 1_a.jpg; with a.jpg free in X,
        // the file returns as a.jpg.
        hidden("X", "a.jpg", "1_a.jpg", "0", "0");
        PhotoUnhideActivity activity = open();

        cell(activity, "1_a.jpg").performLongClick();
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        GalleryScreens.waitUntil(() -> "Photos Unhidden".equals(ShadowToast.getTextOfLatestToast()));

        File back = DeviceMedia.file("X", "a.jpg");
        assertTrue(back.exists());
        assertFalse(new File(PhotoUnhideActivity.HIDDEN_DIR, "1_a.jpg").exists());
        assertEquals(List.of(back.getPath()), paths(PathPreferences.getImageList(app)));
        assertEquals(List.of(), names(PathPreferences.getHiddenPhotos(app)));
    }

    @Test
    public void aFileGoingBackWhereAnotherOfItsNameStandsTakesAFreeName() throws Exception {
        hidden("X", "a.jpg", "0", "0");
        File other = DeviceMedia.file("X", "a.jpg");
        // A one-byte file already holds a.jpg in X; unhide leaves it untouched at length 1 and
        // places the returned file as 1_a.jpg.
        Files.write(other.toPath(), new byte[]{7});
        PhotoUnhideActivity activity = open();

        cell(activity, "a.jpg").performLongClick();
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.menu_unhide));
        GalleryScreens.waitUntil(() -> "Photos Unhidden".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, other.length());
        assertTrue(DeviceMedia.file("X", "1_a.jpg").exists());
    }
}

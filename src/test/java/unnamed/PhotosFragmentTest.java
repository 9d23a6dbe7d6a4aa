/*
 * Drives the photos grid of the gallery under Robolectric. setUp fills a fake media store with
 * three images in two folders and opens the gallery. Tests read the grid as text cells, select
 * photos by long press, invoke toolbar menu items and wait for the fragment's asynchronous load
 * task. They then check files on disk, media-store rows, the saved image list and the hidden-photo
 * records in PathPreferences. PhotosFragment keeps photoList, selectionMode and hiddenFolderPath
 * in static fields shared with these tests, so tearDown resets the selection and reload clears the
 * list before loading again.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.GalleryScreens;
import photography.blackgallery.android.tool.gallery.ImageSlidingActivity;
import photography.blackgallery.android.tool.gallery.MainActivity;
import photography.blackgallery.android.tool.gallery.R;

@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {

    /** Noon (UTC) of 14, 16 and 18 November 2023, so every time zone within 11 hours agrees. */
    private static final long NOV_14 = 1699963200000L;
    private static final long NOV_16 = 1700136000000L;
    private static final long NOV_18 = 1700308800000L;

    /**
     * a and b sit in Camera and c in Trips, and each test changes them through the app.
     */
    private File a;
    private File b;
    private File c;
    private MainActivity gallery;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.installMediaStore();
        a = DeviceMedia.addImage("Camera", "a.png", NOV_14, Color.RED);
        b = DeviceMedia.addImage("Camera", "b.png", NOV_16, Color.GREEN);
        // Two hours after b on the same day, so c comes before b in newest-first orders and after
        // it in oldest-first ones.
        c = DeviceMedia.addImage("Trips", "c.png", NOV_16 + 7200000L, Color.BLUE);
        // a was taken first but changed last.
        ContentValues edited = new ContentValues();
        edited.put(MediaStore.Images.Media.DATA, a.getPath());
        edited.put(MediaStore.Images.Media.DATE_TAKEN, NOV_14);
        // DATE_MODIFIED is in seconds, hence the division; this later time places a under 18
        // November wherever the order uses the modification date.
        edited.put(MediaStore.Images.Media.DATE_MODIFIED, NOV_18 / 1000);
        context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, edited);
        gallery = GalleryScreens.openGallery();
    }

    @After
    public void tearDown() {
        // selectionMode is static and would otherwise carry into the next test's gallery.
        PhotosFragment.selectionMode = false;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private GridView grid() {
        return GalleryScreens.grid(gallery);
    }

    private PhotosFragment fragment() {
        // The photos fragment is looked up by its tag "photo".
        return (PhotosFragment) gallery.getSupportFragmentManager().findFragmentByTag("photo");
    }

    /**
     * Menu items may appear only after a load or a selection, so the test waits for the item and
     * then invokes it as a tap would.
     */
    private void menu(int item) {
        Menu menu = ((Toolbar) gallery.findViewById(R.id.toolbar)).getMenu();
        GalleryScreens.waitUntil(() -> menu.findItem(item) != null);
        menu.performIdentifierAction(item, 0);
    }

    /**
     * Parses the saved image list JSON, which the delete, hide, copy and move actions rewrite.
     */
    private static List<SavedFolderEntry> savedImages() {
        return new Gson().fromJson(PathPreferences.getImageList(context()),
                new TypeToken<List<SavedFolderEntry>>() {}.getType());
    }

    /**
     * Counts the image rows DeviceMedia reports for the file's path.
     */
    private static int mediaRows(File file) {
        return DeviceMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    /** Reloads the grid as the menu does after a change, and waits for the load. */
    private List<String> reload() {
        // Clearing photoList lets the wait below tell the new load apart from the one already
        // shown.
        PhotosFragment.photoList = null;
        fragment().setupGrid();
        // The wait also requires the load task to have stopped running, so the cells read are the
        // final ones.
        GalleryScreens.waitUntil(() -> PhotosFragment.photoList != null && grid().getAdapter() != null
                && grid().getAdapter().getCount() > 0 && !fragment().loadTask.getStatus().equals(android.os.AsyncTask.Status.RUNNING));
        return GalleryScreens.cells(grid());
    }

    @Test
    public void photosShowUnderDateHeadersAndATapOpensTheViewerWhoseResultReloadsTheGrid() throws Exception {
        // Headers appear in the cell list as bracketed text, and the default order groups photos
        // by modification date, newest first.
        assertEquals(Arrays.asList("[18 November 2023]", "a", "[16 November 2023]", "c", "b"),
                GalleryScreens.cells(grid()));
        // Each header fills a row of three: header, two empty cells; the row before a header is
        // filled up too.
        assertEquals(3, grid().getNumColumns());
        // Header plus 2 blanks is 3, a plus 2 fillers is 3, the second header plus 2 blanks is 3,
        // and c and b add 2, for 11 cells.
        assertEquals(3 + 3 + 3 + 2, grid().getAdapter().getCount());

        GalleryScreens.cell(grid(), 1).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(ImageSlidingActivity.class.getName(), viewer.intent.getComponent().getClassName());
        // The position extra is checked against PhotosFragment.photoList, where index 1 holds c.
        assertEquals(1, viewer.intent.getIntExtra("position", -1));
        assertEquals("c", PhotosFragment.photoList.get(1).getImageName());
        // The viewer shows the dates as dates.
        assertTrue(PhotosFragment.photoList.get(1).getCreatedDate().startsWith("16 November 2023 "));
        assertTrue(PhotosFragment.photoList.get(1).getAddedDate().startsWith("16 November 2023 "));

        // A fourth image is scanned in before the viewer returns RESULT_OK, so a list of 4 proves
        // the result made the grid reload.
        DeviceMedia.addImage("Camera", "d.png", NOV_16, Color.BLACK);
        GalleryScreens.scanMedia();
        shadowOf(gallery).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        GalleryScreens.waitUntil(() -> PhotosFragment.photoList.size() == 4);
    }

    @Test
    public void eachSortOrderAndColumnCountRebuildsTheGrid() {
        // Rows are indexed by sort code: name ascending, name descending, modified newest first,
        // modified oldest first, taken newest first and taken oldest first. a's 14 versus 18
        // November header tells taken-date orders from modified-date orders.
        String[][] expected = {
                {"[a : Name start]", "a", "[b : Name start]", "b", "[c : Name start]", "c"},
                {"[c : Name start]", "c", "[b : Name start]", "b", "[a : Name start]", "a"},
                {"[18 November 2023]", "a", "[16 November 2023]", "c", "b"},
                {"[16 November 2023]", "b", "c", "[18 November 2023]", "a"},
                {"[16 November 2023]", "c", "b", "[14 November 2023]", "a"},
                {"[14 November 2023]", "a", "[16 November 2023]", "b", "c"}};
        for (int code = 0; code < expected.length; code++) {
            AppLockPreferences.setSortSetting(context(), "param_valid_sort", code);
            assertEquals("sort " + code, Arrays.asList(expected[code]), reload());
        }

        // With 2 columns the count is 2 + 2 + 2 + 2: header and blank, a and filler, header and
        // blank, then c and b.
        AppLockPreferences.setColumnSetting(context(), "param_valid_column", 2);
        reload();
        GalleryScreens.waitUntil(() -> grid().getNumColumns() == 2 && grid().getAdapter().getCount() == 2 + 2 + 2 + 2);
        // Three gaps of 4dp, one at each edge and one between, are taken from the screen width,
        // and the rest is split between the 2 columns.
        assertEquals((GalleryApplication.displaySize.x - 3 * GalleryApplication.dpToPx(4)) / 2, grid().getRequestedColumnWidth());
    }

    @Test
    public void selectAllThenShareSendsEveryPhoto() {
        // A long press enters selection mode, and select all then shows the count of all 3 photos
        // as the action bar title.
        GalleryScreens.cell(grid(), 0).performLongClick();
        menu(R.id.menu_selectall);
        assertEquals("3", gallery.getSupportActionBar().getTitle().toString());

        menu(R.id.menu_share);
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Share sends one stream per selected photo in a single ACTION_SEND_MULTIPLE intent.
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void deleteAsksThenRemovesFilesMediaRowsAndSavedEntries() {
        select(c);
        menu(R.id.menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Delete it?", shadowOf(confirm).getMessage().toString());
        // Deletion starts only after the dialog's positive button, and the toast marks the end of
        // the asynchronous work.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GalleryScreens.waitUntil(() -> "Photos deleted".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(c.exists());
        assertEquals(0, mediaRows(c));
        // Only c's entry is removed from the three saved ones.
        assertEquals(2, savedImages().size());
        assertFalse(savedImages().contains(entry(c)));
        GalleryScreens.waitUntil(() -> GalleryScreens.cells(grid()).equals(
                Arrays.asList("[18 November 2023]", "a", "[16 November 2023]", "b")));
    }

    @Test
    public void hideMovesTheFileIntoTheHiddenFolderAndRecordsIt() {
        select(a);
        // Select all, then leave only a selected.
        menu(R.id.menu_selectall);
        // After select all, these two taps toggle two photos off, leaving a as the one selected.
        GalleryScreens.cell(grid(), 1).performClick();
        GalleryScreens.cell(grid(), 2).performClick();
        assertEquals("1", gallery.getSupportActionBar().getTitle().toString());
        menu(R.id.menu_hide);
        // The hidden copy keeps the file name a.png.
        File hidden = new File(PhotosFragment.hiddenFolderPath, "a.png");
        // Both conditions are needed: the move to the hidden folder and the reload from 3 to 2
        // photos finish asynchronously.
        GalleryScreens.waitUntil(() -> hidden.exists() && PhotosFragment.photoList.size() == 2);

        assertFalse(a.exists());
        assertEquals(0, mediaRows(a));
        assertFalse(savedImages().contains(entry(a)));
        List<HiddenPhoto> records = new Gson().fromJson(PathPreferences.getHiddenPhotos(context()),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
        assertEquals(1, records.size());
        // The hidden record keeps the photo's original path.
        assertEquals(a.getPath(), records.get(0).getImagePath());

        // The reloaded grid starts a new selection: select all selects every photo left.
        GalleryScreens.waitUntil(() -> grid().getChildCount() > 0);
        GalleryScreens.cell(grid(), 0).performLongClick();
        menu(R.id.menu_selectall);
        assertEquals("2", gallery.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void copyingOrHidingPhotosOfTheSameNameKeepsEachUnderItsOwnName() throws Exception {
        // A second a.png in Trips forces the name clash that the copy and the hide must both
        // resolve.
        File other = DeviceMedia.addImage("Trips", "a.png", NOV_16, Color.BLACK);
        byte[] otherBytes = Files.readAllBytes(other.toPath());
        GalleryScreens.scanMedia();
        reload();
        select(a);
        sendSelectionTo("Trips", 1);
        GalleryScreens.waitUntil(() -> "Photos Copied to Trips".equals(ShadowToast.getTextOfLatestToast()));
        // Copying a into Trips leaves the existing a.png byte for byte as it was and writes the
        // copy as 1_a.png.
        assertArrayEquals(otherBytes, Files.readAllBytes(other.toPath()));
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(DeviceMedia.file("Trips", "1_a.png").toPath()));

        // photoList now has 5 photos, and the load must be finished before new long presses, or
        // they could reach stale cells.
        GalleryScreens.waitUntil(() -> PhotosFragment.photoList.size() == 5 && grid().getChildCount() > 0
                && fragment().loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        select(a);
        select(other);
        menu(R.id.menu_hide);
        GalleryScreens.waitUntil(() -> PhotosFragment.photoList.size() == 3);

        assertTrue(new File(PhotosFragment.hiddenFolderPath, "a.png").exists());
        assertTrue(new File(PhotosFragment.hiddenFolderPath, "1_a.png").exists());
        List<HiddenPhoto> records = new Gson().fromJson(PathPreferences.getHiddenPhotos(context()),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
        // Each record pairs the original path with the name used in the hidden folder: a.png for
        // the first photo hidden and 1_a.png for the second.
        assertEquals(Arrays.asList(a.getPath(), "a.png", other.getPath(), "1_a.png"), Arrays.asList(
                records.get(0).getImagePath(), records.get(0).getImageName(),
                records.get(1).getImagePath(), records.get(1).getImageName()));
    }

    @Test
    public void aHideOrMoveWhoseCopyFailsKeepsThePhotoItsRowAndItsSavedEntry() throws Exception {
        // Plain files stand where the hidden folder and the Trips folder should be.
        assertTrue(DeviceMedia.file(".PhotoApp", ".Photos").createNewFile());
        // c and its folder are removed and a plain file takes the Trips folder's place, so a move
        // there cannot copy.
        assertTrue(c.delete() && c.getParentFile().delete() && c.getParentFile().createNewFile());

        select(a);
        menu(R.id.menu_hide);
        // A failed hide still ends selection mode, but the file, its row and its saved entry all
        // remain.
        GalleryScreens.waitUntil(() -> !PhotosFragment.selectionMode);
        assertTrue(a.exists());
        assertEquals(1, mediaRows(a));
        assertTrue(savedImages().contains(entry(a)));

        GalleryScreens.waitUntil(() -> grid().getChildCount() > 0
                && fragment().loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        select(b);
        sendSelectionTo("Trips", 0);
        // The move reports success by toast even though b stays where it was.
        GalleryScreens.waitUntil(() -> "Photos moved to Trips".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(b.exists());
        assertEquals(1, mediaRows(b));
        // c's entry is still saved, since c was deleted straight from disk, so the count stays 3.
        assertEquals(3, savedImages().size());
        assertTrue(savedImages().contains(entry(b)));
    }

    @Test
    public void anEmptySelectionOnlyToasts() {
        GalleryScreens.cell(grid(), 0).performLongClick();
        menu(R.id.menu_selectall);
        // A second select all deselects every photo, so each action below runs with an empty
        // selection.
        menu(R.id.menu_selectall);
        for (int action : new int[]{R.id.menu_delete, R.id.menu_hide, R.id.menu_share, R.id.action_add_folder}) {
            ShadowToast.reset();
            menu(action);
            assertEquals("Please select at least one photo first!..", ShadowToast.getTextOfLatestToast());
        }
        // None of the four actions touched a file or the saved list.
        assertTrue(a.exists() && b.exists() && c.exists());
        assertEquals(3, savedImages().size());
    }

    /**
     * Builds an entry with only the image path set, for the contains and indexOf checks against
     * the saved list.
     */
    private static SavedFolderEntry entry(File file) {
        SavedFolderEntry entry = new SavedFolderEntry();
        entry.setImagePath(file.getPath());
        return entry;
    }

    /** Picks the album named in the picker of "add to album", then Move (0) or Copy (1). */
    private void sendSelectionTo(String album, int moveOrCopy) {
        menu(R.id.action_add_folder);
        ListView albums = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listAlbum);
        // Finds the album by name in the picker, taps it, then picks Move or Copy in the dialog
        // that follows.
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if (((FolderItem) albums.getAdapter().getItem(i)).getAlbumName().equals(album)) {
                albums.performItemClick(null, i, i);
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(moveOrCopy);
                return;
            }
        }
        throw new AssertionError("No album " + album);
    }

    /** Long-presses the cell of the photo at the given path, which starts selection with it. */
    private void select(File photo) {
        // The photo's index in photoList is passed to GalleryScreens.cell unchanged.
        for (int i = 0; i < PhotosFragment.photoList.size(); i++) {
            if (PhotosFragment.photoList.get(i).getImagePath().equals(photo.getPath())) {
                GalleryScreens.cell(grid(), i).performLongClick();
                return;
            }
        }
        throw new AssertionError("No photo " + photo);
    }

    @Test
    public void copyAndMoveToAnAlbumUpdateFilesMediaRowsAndSavedEntries() {
        select(a);
        sendSelectionTo("Trips", 1);
        GalleryScreens.waitUntil(() -> "Photos Copied to Trips".equals(ShadowToast.getTextOfLatestToast()));
        // Trips has no a.png yet, so the copy keeps its name, and both files and both rows exist
        // afterwards.
        File copy = DeviceMedia.file("Trips", "a.png");
        assertTrue(a.exists() && copy.exists());
        assertEquals(1, mediaRows(a));
        assertEquals(1, mediaRows(copy));
        assertEquals(4, savedImages().size());
        assertTrue(savedImages().contains(entry(a)) && savedImages().contains(entry(copy)));

        GalleryScreens.waitUntil(() -> PhotosFragment.photoList.size() == 4 && grid().getChildCount() > 0);
        // The index is taken before the move, because the move is expected to rewrite c's entry in
        // place with the new path and album, keeping the count at 4.
        int index = savedImages().indexOf(entry(c));
        select(c);
        sendSelectionTo("Camera", 0);
        GalleryScreens.waitUntil(() -> "Photos moved to Camera".equals(ShadowToast.getTextOfLatestToast()));
        File moved = DeviceMedia.file("Camera", "c.png");
        assertTrue(moved.exists());
        assertFalse(c.exists());
        assertEquals(0, mediaRows(c));
        assertEquals(1, mediaRows(moved));
        List<SavedFolderEntry> saved = savedImages();
        assertEquals(4, saved.size());
        assertEquals(moved.getPath(), saved.get(index).getImagePath());
        assertEquals("Camera", saved.get(index).getAlbumName());
    }

    @Test
    public void addAlbumCreatesTheFolderThatThePickerThenOffers() {
        select(a);
        menu(R.id.action_add_folder);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The add-album link opens a second dialog whose save button creates the folder.
        picker.findViewById(R.id.tvAddAlbum).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Holiday");
        add.findViewById(R.id.tvSave).performClick();

        // The new album folder is created under PhotoGallery/Pictures in external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures/Holiday");
        assertTrue(folder.isDirectory());
        // The first picker is dismissed because sendSelectionTo opens a fresh picker, which must
        // now list Holiday.
        picker.dismiss();
        sendSelectionTo("Holiday", 0);
        GalleryScreens.waitUntil(() -> new File(folder, "a.png").exists());
        assertFalse(a.exists());
    }
}

/*
 * Tests ImageSlidingActivity, the full-screen pager, through the files, media-store rows and saved
 * lists the rest of the app keeps. setUp places three images in two albums and one video, then
 * runs the launcher offline so that PathPreferences holds the saved image and video lists.
 * tearDown resets the static fields the screens share, so no selection state or views carry into
 * the next test. Helpers open the viewer with an item list and a position, fire popup items and
 * dialog buttons, and read back rows and saved entries. Each test can then drive one action and
 * check the file, its row and its saved entry together.
 */
package photography.blackgallery.android.tool.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;
import unnamed.AdConfig;
import unnamed.AppLockPreferences;
import unnamed.FolderItem;
import unnamed.PathPreferences;
import unnamed.PhotosFragment;
import unnamed.SavedFolderEntry;
import unnamed.VideoGalleryFragment;

@RunWith(RobolectricTestRunner.class)
public class ImageSlidingActivityTest {

    private Application app;
    /**
     * The files made in setUp. Tests delete, rename or move them, and a fresh set is made before
     * each test.
     */
    private File older, newer, trip;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceMedia.installMediaStore();
        // The times rise from older to newer to trip to the video, which fixes the newest-first
        // orders the tests expect: trip, newer, older.
        older = DeviceMedia.addImage("Camera", "older.png", 1700000000000L, Color.RED);
        newer = DeviceMedia.addImage("Camera", "newer.png", 1700100000000L, Color.GREEN);
        trip = DeviceMedia.addImage("Trips", "trip.png", 1700200000000L, Color.BLUE);
        DeviceMedia.addVideo("Movies", "party.mp4", 1700300000000L, 65000L);
        DeviceMedia.grantStorage();
        // The splash, offline, saves the media lists; its home screen is left unopened.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Three seconds on the looper's clock let the launcher's delayed work run. Its pending
        // starts are then cleared, so started() returns only what the viewer itself starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // These statics are not reset by building a new activity, so each test resets them.
        // bottomLayout and backLayout would otherwise keep views of the last viewer.
        PhotosFragment.photoList = null;
        PhotosFragment.selectionMode = false;
        VideoGalleryFragment.selectionMode = false;
        ImageSlidingActivity.bottomLayout = null;
        ImageSlidingActivity.backLayout = null;
        // A fresh AdConfig drops any ad state a test left on the launcher's static field.
        LauncherActivity.adConfig = new AdConfig();
    }

    private static ArrayList<SavedFolderEntry> saved(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<SavedFolderEntry>>() {}.getType());
    }

    /** The album's entries of the saved image list, as the albums tab groups them. */
    private ArrayList<SavedFolderEntry> album(String name) {
        // The saved order is kept, so an album's list is newest first like the saved list:
        // album("Camera") gives newer, then older.
        ArrayList<SavedFolderEntry> items = new ArrayList<>();
        for (SavedFolderEntry entry : saved(PathPreferences.getImageList(app))) {
            if (entry.getAlbumName().equals(name)) {
                items.add(entry);
            }
        }
        return items;
    }

    /** Opens the viewer with the extras the album, video and hidden screens put. */
    private static ImageSlidingActivity open(ArrayList<SavedFolderEntry> items, int position) {
        // The extra keys must match what the viewer reads. The list travels as a Serializable
        // ArrayList, and position picks the first page shown.
        return open(new Intent(RuntimeEnvironment.getApplication(), ImageSlidingActivity.class)
                .putExtra("arrylist", items).putExtra("position", position));
    }

    private static ImageSlidingActivity open(Intent intent) {
        ImageSlidingActivity viewer = Robolectric.buildActivity(ImageSlidingActivity.class, intent).setup().get();
        // Idling runs the work the viewer posted while starting, so title() reads the name of the
        // page actually shown.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static String title(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.tvPhotoName)).getText().toString();
    }

    private static MenuItem popup(ImageSlidingActivity viewer, int id) {
        // The settings button shows a PopupMenu. The item is then chosen by calling the listener
        // the viewer registered on it, and the looper is idled so the work that listener posts
        // runs.
        viewer.findViewById(R.id.lout_setting).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(id);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    private Intent started() {
        // Each call removes and returns the next recorded start, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean hasRow(File file) {
        // Exactly one row counts; no row and duplicate rows both fail.
        return DeviceMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file) == 1;
    }

    private SavedFolderEntry savedImage(File file) {
        // Matches on the exact path and returns null when no saved entry has it.
        for (SavedFolderEntry entry : saved(PathPreferences.getImageList(app))) {
            if (entry.getImagePath().equals(file.getPath())) {
                return entry;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheItemsOfTheScreenItWasOpenedFrom() throws Exception {
        // Photos tab: a tap opens the viewer on the tab's own list, newest first.
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.grid);
        View cell = null;
        // Waits up to about five seconds for the first cell that holds an ivPhoto view, skipping
        // header cells, which lack one. If none appears, cell stays null and the click fails the
        // test.
        for (int wait = 0; wait < 50 && cell == null; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
                cell = grid.getChildAt(i).findViewById(R.id.ivPhoto) != null ? grid.getChildAt(i) : null;
            }
        }
        cell.performClick();
        ImageSlidingActivity fromPhotos = open(started());
        // Newest first, the first photo cell is trip.png, and the list holds the three images but
        // not the video.
        assertEquals("trip.png", title(fromPhotos));
        assertEquals(3, fromPhotos.pager.getAdapter().getCount());

        // Album screen: its items, at the tapped one.
        ImageSlidingActivity fromAlbum = open(album("Camera"), 1);
        // Position 1 of newer, older is older.png.
        assertEquals(2, fromAlbum.pager.getAdapter().getCount());
        assertEquals("older.png", title(fromAlbum));

        // Videos tab: the saved videos; a video has no rotate button.
        ImageSlidingActivity fromVideos = open(saved(PathPreferences.getVideoList(app)), 0);
        assertEquals("party.mp4", title(fromVideos));
        assertEquals(1, fromVideos.pager.getAdapter().getCount());
        // The video list holds only party.mp4.
        assertEquals(View.GONE, fromVideos.findViewById(R.id.lout_rotate).getVisibility());

        // Hidden screen: the files of the hidden folder, with their path and type only.
        File hidden = DeviceMedia.file(".PhotoApp/.Photos", "secret.png");
        // The hidden entry is built by hand with only a path and an album type, which shows the
        // viewer needs nothing else to show the title.
        Files.copy(older.toPath(), hidden.toPath());
        SavedFolderEntry entry = new SavedFolderEntry();
        entry.setImagePath(hidden.getPath());
        entry.setAlbumType("0");
        ArrayList<SavedFolderEntry> hiddenItems = new ArrayList<>();
        hiddenItems.add(entry);
        assertEquals("secret.png", title(open(hiddenItems, 0)));
    }

    @Test
    public void pagesWithTheNameShownAndStartsEachActionsScreen() {
        // The album's items, newest first: newer, older.
        ArrayList<SavedFolderEntry> camera = album("Camera");
        // Position 0 of newer, older is newer.png, and moving the pager to 1 changes the shown
        // name to older.png.
        ImageSlidingActivity viewer = open(camera, 0);
        assertEquals("newer.png", title(viewer));
        viewer.pager.setCurrentItem(1);
        assertEquals("older.png", title(viewer));

        // A tap on the picture hides both bars, a second shows them.
        View page = viewer.pager.getChildAt(0);
        // A tap on a page view toggles both bars, and a second tap brings the bottom bar back.
        page.performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.loutBottom).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.lout_back).getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.loutBottom).getVisibility());

        viewer.findViewById(R.id.lout_share).performClick();
        // Share goes through a chooser: the started intent carries the real ACTION_SEND in
        // EXTRA_INTENT. Its stream is a content URI under the app's FileProvider authority rather
        // than a file path.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("photography.blackgallery.android.tool.gallery.provider", stream.getAuthority());

        // Details: the bars are hidden while it is open and come back with its RESULT_OK.
        popup(viewer, R.id.menu_details);
        Intent details = started();
        assertEquals(ImageDetailActivity.class.getName(), details.getComponent().getClassName());
        // The current page is older.png because the pager was moved to 1.
        assertEquals(older.getPath(), details.getStringExtra("imagepath"));
        assertEquals("0", details.getStringExtra("albumtype"));
        assertEquals(View.GONE, viewer.findViewById(R.id.loutBottom).getVisibility());
        // Delivering RESULT_OK from the details screen is what shows the bars again.
        shadowOf(viewer).receiveResult(details, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.loutBottom).getVisibility());

        popup(viewer, R.id.menu_setwallpaper);
        // Set-wallpaper is also wrapped in a chooser. Its data equals the app's FileProvider URI
        // for the file, and its only flag is the read grant.
        Intent attach = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(FileProvider.getUriForFile(app, "photography.blackgallery.android.tool.gallery.provider", older), attach.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, attach.getFlags());
        popup(viewer, R.id.menu_crop);
        Intent crop = started();
        // Crop is started directly, not through a chooser, with a content URI as data.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content", crop.getData().getScheme());
        popup(viewer, R.id.menu_edit);
        Intent edit = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, edit.getFlags());
        // Settings opens once the interstitial has failed to load.
        popup(viewer, R.id.menu_setting);
        // The Settings screen opens only after the interstitial has failed to load.
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());

        // Back finishes with RESULT_OK and returns the list under "data", equal to the list passed
        // in because nothing was changed.
        viewer.findViewById(R.id.lout_back).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(camera, shadowOf(viewer).getResultIntent().getSerializableExtra("data"));
    }

    @Test
    public void rotateAndRenameAreSavedInTheImageList() {
        // The Trips album holds only trip.png.
        ImageSlidingActivity viewer = open(album("Trips"), 0);
        // Each tap adds 90, so two taps take the rotation from 0 to 90 to 180. The value is saved
        // on the entry and applied to the page view's rotation.
        viewer.findViewById(R.id.lout_rotate).performClick();
        viewer.findViewById(R.id.lout_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(180, savedImage(trip).getRotate());
        assertEquals(180f, viewer.pager.getChildAt(0).getRotation(), 0f);

        popup(viewer, R.id.menu_rename);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etPhotoName);
        // The rename field is prefilled with the name without its extension.
        assertEquals("trip", name.getText().toString());
        name.setText("journey");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();

        // The extension is kept and the folder is unchanged, so "journey" becomes
        // Trips/journey.png.
        File renamed = DeviceMedia.file("Trips", "journey.png");
        assertEquals("journey.png", title(viewer));
        assertTrue(renamed.exists());
        assertFalse(trip.exists());
        // The rename carries the media-store row and the saved entry over to the new path, and
        // keeps the rotation of 180.
        assertTrue(hasRow(renamed));
        assertFalse(hasRow(trip));
        assertNull(savedImage(trip));
        assertEquals(180, savedImage(renamed).getRotate());
    }

    @Test
    public void deleteAsksFirstAndClosesAfterTheLastItem() {
        // Position 1 of newer, older is older.png.
        ImageSlidingActivity viewer = open(album("Camera"), 1);

        viewer.findViewById(R.id.lout_delete).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves the file in place.
        assertTrue(older.exists());

        viewer.findViewById(R.id.lout_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertFalse(hasRow(older));
        assertNull(savedImage(older));
        // After older.png is deleted, one page is left showing newer.png, and the viewer stays
        // open.
        assertEquals(1, viewer.pager.getAdapter().getCount());
        assertEquals("newer.png", title(viewer));
        assertFalse(viewer.isFinishing());

        // The delete is reached this time from the popup menu. Deleting the last item finishes the
        // viewer with an empty list under "data".
        popup(viewer, R.id.menu_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(newer.exists());
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(new ArrayList<>(), shadowOf(viewer).getResultIntent().getSerializableExtra("data"));
    }

    @Test
    public void copyKeepsTheItemAndMoveTakesItToTheNewAlbum() {
        // The saved images, newest first: trip, newer, older.
        ImageSlidingActivity viewer = open(saved(PathPreferences.getImageList(app)), 2);

        // Position 2 of trip, newer, older is older.png.
        popup(viewer, R.id.menu_copy);
        chooseAlbumAndConfirm("Trips");
        // The copy keeps its name in the new folder.
        File copy = DeviceMedia.file("Trips", "older.png");
        assertEquals("Photo/Video copied to Trips", ShadowToast.getTextOfLatestToast());
        assertTrue(older.exists() && copy.exists());
        assertTrue(hasRow(older) && hasRow(copy));
        assertEquals("Trips", savedImage(copy).getAlbumName());
        // The pager still has three pages: a copy adds a saved entry but not a page.
        assertEquals(3, viewer.pager.getAdapter().getCount());
        // A second copy finds the name taken there and takes a free one.
        popup(viewer, R.id.menu_copy);
        chooseAlbumAndConfirm("Trips");
        // The name older.png is now taken in Trips, so the second copy is saved as 1_older.png.
        assertTrue(copy.exists() && DeviceMedia.file("Trips", "1_older.png").exists());

        // Move the middle one into a new album made from the dialog's "add album".
        viewer.pager.setCurrentItem(1);
        // Page 1 is newer.png.
        viewer.findViewById(R.id.lout_move).performClick();
        // The OK view is taken before "add album" opens, because getLatestDialog then returns the
        // new album dialog.
        View moveDialog = ShadowDialog.getLatestDialog().findViewById(R.id.tvOkay);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAddAlbum).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAlbumName)).setText("Holiday");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        // Saving the name creates the folder under PhotoGallery/Pictures on external storage
        // before OK is pressed.
        File holiday = new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures/Holiday");
        assertTrue(holiday.isDirectory());
        moveDialog.performClick();
        File moved = new File(holiday, "newer.png");
        assertEquals("Photo/Video moved to Holiday", ShadowToast.getTextOfLatestToast());
        assertTrue(moved.exists());
        assertFalse(newer.exists());
        assertTrue(hasRow(moved));
        assertFalse(hasRow(newer));
        assertNull(savedImage(newer));
        assertEquals("Holiday", savedImage(moved).getAlbumName());
        // The pager moves on to the next item, and the name follows.
        assertEquals(2, viewer.pager.getAdapter().getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("older.png", title(viewer));

        // A video keeps its duration in the saved list; the viewer closes with nothing left.
        ImageSlidingActivity videos = open(saved(PathPreferences.getVideoList(app)), 0);
        videos.findViewById(R.id.lout_move).performClick();
        chooseAlbumAndConfirm("Trips");
        // The video is read back from the saved video list after the move.
        SavedFolderEntry video = saved(PathPreferences.getVideoList(app)).get(0);
        assertEquals(DeviceMedia.file("Trips", "party.mp4").getPath(), video.getImagePath());
        // 65000 is the length given to addVideo in setUp, carried over through the move.
        assertEquals(65000L, video.getDurationMillis());
        // The video list had one item, so moving it away finishes the viewer.
        assertTrue(videos.isFinishing());
    }

    private static void chooseAlbumAndConfirm(String name) {
        // Clicks every row whose album name matches, then OK. With no match, OK is pressed with no
        // album chosen.
        ListView albums = ShadowDialog.getLatestDialog().findViewById(R.id.listAlbum);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if (((FolderItem) albums.getAdapter().getItem(i)).getAlbumName().equals(name)) {
                shadowOf(albums).performItemClick(i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkay).performClick();
    }

    /** In the open move or copy dialog: "add album" with this name, then OK. */
    private static void toNewAlbum(String name) {
        // Kept before "add album" opens, since the latest dialog is the album dialog from then on.
        View okay = ShadowDialog.getLatestDialog().findViewById(R.id.tvOkay);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAddAlbum).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAlbumName)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        okay.performClick();
    }

    @Test
    public void renameCopyAndMoveBeforeAnyListIsSavedLeaveEmptyListsNotNull() {
        // Both lists are read before they are blanked, so the viewer still gets items to show.
        ArrayList<SavedFolderEntry> images = saved(PathPreferences.getImageList(app));
        ArrayList<SavedFolderEntry> videos = saved(PathPreferences.getVideoList(app));
        // No list saved yet, as before a first scan; set again before each step that writes one.
        PathPreferences.setImageList(app, "");
        // Only the video list is blanked on this step; the image list is blanked just above.
        PathPreferences.setVideoList(app, "");
        ImageSlidingActivity viewer = open(images, 0);
        popup(viewer, R.id.menu_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPhotoName)).setText("journey");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        assertEquals("journey.png", title(viewer));
        popup(viewer, R.id.menu_copy);
        toNewAlbum("Copies");
        // With no saved list, the copy writes an empty JSON array instead of leaving the value
        // empty, and the copied file is not added to it.
        assertEquals("[]", PathPreferences.getImageList(app));
        // Blanked again so the move also starts from no saved list.
        PathPreferences.setImageList(app, "");
        viewer.findViewById(R.id.lout_move).performClick();
        toNewAlbum("Moved");
        assertEquals("[]", PathPreferences.getImageList(app));

        ImageSlidingActivity clips = open(videos, 0);
        popup(clips, R.id.menu_copy);
        toNewAlbum("Clips");
        assertEquals("[]", PathPreferences.getVideoList(app));
        PathPreferences.setVideoList(app, "");
        clips.findViewById(R.id.lout_move).performClick();
        toNewAlbum("Films");
        assertEquals("[]", PathPreferences.getVideoList(app));
    }

    @Test
    public void aRenameThatFailsLeavesTheItemOnItsFile() throws IOException {
        // Another file already has the new name; it is kept.
        File other = DeviceMedia.file("Trips", "journey.png");
        // The other file gets a single byte, so its length of 1 shows the failed rename left it
        // untouched.
        Files.write(other.toPath(), new byte[]{7});
        ImageSlidingActivity viewer = open(album("Trips"), 0);
        popup(viewer, R.id.menu_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPhotoName)).setText("journey");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        // After the failed rename, the details screen still gets the old path, and both files are
        // intact.
        assertEquals("Failed to rename file", ShadowToast.getTextOfLatestToast());
        popup(viewer, R.id.menu_details);
        assertEquals(trip.getPath(), started().getStringExtra("imagepath"));
        assertTrue(trip.exists());
        assertEquals(1, other.length());
    }

    @Test
    public void aFileWhereTheAlbumFolderWasFailsMoveAndCropButKeepsTheOriginals() throws Exception {
        // A plain file stands where the Trips folder was: nothing can be written into it.
        File trips = trip.getParentFile();
        // The file, then its folder, are deleted, and a plain file is created with the folder's
        // name. All three steps must succeed for the test to mean anything.
        assertTrue(trip.delete() && trips.delete() && trips.createNewFile());
        ImageSlidingActivity viewer = open(album("Camera"), 0);
        viewer.findViewById(R.id.lout_move).performClick();
        chooseAlbumAndConfirm("Trips");
        // The move into Trips fails: the original file and its row stay, and the saved entry keeps
        // the Camera album.
        assertTrue(newer.exists() && hasRow(newer));
        assertEquals("Camera", savedImage(newer).getAlbumName());
        ImageSlidingActivity videos = open(saved(PathPreferences.getVideoList(app)), 0);
        videos.findViewById(R.id.lout_move).performClick();
        chooseAlbumAndConfirm("Trips");
        // The video also stays at Movies/party.mp4, with one row in the video store.
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/party.mp4");
        assertTrue(video.exists());
        assertEquals(1, DeviceMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video));

        // A crop of the Trips photo would be saved into that folder.
        ImageSlidingActivity tripViewer = open(album("Trips"), 0);
        popup(tripViewer, R.id.menu_crop);
        // The "data" extra carries a 20 by 15 bitmap, the form of result a crop hands back.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 15, Bitmap.Config.ARGB_8888));
        shadowOf(tripViewer).receiveResult(started(), Activity.RESULT_OK, cropped);
        // The title is unchanged and the saved list still has three entries, so the crop that
        // could not be saved added nothing.
        assertEquals("trip.png", title(tripViewer));
        assertEquals(3, saved(PathPreferences.getImageList(app)).size());
    }

    @Test
    public void slideshowShowsTheNextItemEachStoredIntervalUntilStoppedOrAtTheEnd() {
        // The slideshow interval is stored as 2 under this key.
        AppLockPreferences.setIntervalSetting(app, "param_valid_slideshow_interval", 2);
        ImageSlidingActivity viewer = open(saved(PathPreferences.getImageList(app)), 0);
        // Once the slideshow runs, the same menu item's title reads "Stop slideshow".
        assertEquals("Stop slideshow", popup(viewer, R.id.menu_startslideshow).getTitle().toString());
        // Checked after each two seconds on the looper's clock: the pages seen are 0, 1, then 2,
        // the last of the three images.
        for (int page : new int[]{0, 1, 2}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(page, viewer.pager.getCurrentItem());
        }
        // At the end it stops: the user pages back and stays there.
        assertFalse(viewer.slideshowRunning);
        // After it stops itself, the user pages back to 0, and six more seconds leave the pager
        // there.
        viewer.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, viewer.pager.getCurrentItem());

        // Restarted from page 0, the slideshow reaches page 1 after four seconds. Stopping it then
        // holds the pager at 1.
        popup(viewer, R.id.menu_startslideshow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, viewer.pager.getCurrentItem());
        // After the stop, the title reads "Start slideshow" again.
        assertEquals("Start slideshow", popup(viewer, R.id.menu_startslideshow).getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void cropAndEditResultsAreSavedAsImagesOfTheSavedList() throws Exception {
        ImageSlidingActivity viewer = open(album("Trips"), 0);
        // A crop handing back its bitmap: saved as a new picture beside the original.
        popup(viewer, R.id.menu_crop);
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 15, Bitmap.Config.ARGB_8888));
        shadowOf(viewer).receiveResult(started(), Activity.RESULT_OK, cropped);
        // The crop is saved in the same folder under a name starting with "trip_". Exactly one
        // such file must exist, with a row and a saved entry in Trips.
        File[] trips = trip.getParentFile().listFiles((dir, name) -> name.startsWith("trip_"));
        assertEquals(1, trips.length);
        assertTrue(hasRow(trips[0]));
        assertEquals("Trips", savedImage(trips[0]).getAlbumName());
        // The viewer keeps showing the original picture.
        assertEquals("trip.png", title(viewer));

        // An editor that saved another file: the page shows it.
        File edited = DeviceMedia.addImage("Edited", "edited.png", 1700400000000L, Color.BLACK);
        long id;
        // The image's _ID is looked up by its DATA path to build the content URI that an editor
        // would return.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{edited.getPath()}, null)) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        popup(viewer, R.id.menu_edit);
        Intent result = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
        // The viewer resolves the returned URI to its file and shows it, and the file gets a saved
        // entry under its own album.
        shadowOf(viewer).receiveResult(started(), Activity.RESULT_OK, result);
        assertEquals("edited.png", title(viewer));
        assertEquals("Edited", savedImage(edited).getAlbumName());
    }
}

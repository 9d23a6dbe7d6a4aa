/*
 * Exercises the app's video tab through Robolectric as a user would reach it. DeviceMedia installs
 * a media store and adds video files, the launcher activity scans them, MainActivity opens, and
 * the third tab is selected. Each test then taps grid cells and options-menu items and checks
 * several results: what the grid shows, the intents started, the files on disk, the media store's
 * rows, and the JSON lists kept in PathPreferences. The tab's work runs on AsyncTask's serial
 * executor and posts back to the main looper, so every action is followed by settle(). tearDown
 * resets static fields, since they belong to no test instance and could carry over into the next
 * test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.ImageSlidingActivity;
import photography.blackgallery.android.tool.gallery.MainActivity;
import photography.blackgallery.android.tool.gallery.R;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;

/** The Video tab (job 8), as a user reaches it: the splash scans the media, the gallery opens, Video is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class VideoGalleryFragmentTest {

    // Noon UTC of 18, 17 and 16 November 2023.
    private static final long NOV18 = 1700308800000L, NOV17 = 1700222400000L, NOV16 = 1700136000000L;

    /**
     * The application context, used for the preferences and for the content resolver that rows()
     * queries.
     */
    private Context app;
    private MainActivity main;
    private VideoGalleryFragment tab;
    /**
     * Set by placeThreeVideos; they stay null in tests that store their own saved list instead.
     */
    private File party, cat, talk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // rows() and the later scans read videos through the content resolver, which needs this
        // media store in place first.
        DeviceMedia.installMediaStore();
        DeviceMedia.grantStorage();
    }

    @After
    public void tearDown() {
        // A test that ends in selection mode would otherwise leave the next test's tab starting in
        // it.
        VideoGalleryFragment.selectionMode = false;
        PhotosFragment.selectionMode = false;
        PhotosFragment.photoList = null;
        LauncherActivity.adConfig = new AdConfig();
    }

    /** Three videos in two folders, scanned by the splash. */
    private void placeThreeVideos() throws Exception {
        // Durations are in milliseconds: 65000 is 1 min 5 s, 5000 is 5 s and 3725000 is 3725 s, or
        // 1 h 2 min 5 s, which the grid shows as "0:1:5", "0:0:5" and "1:2:5".
        party = DeviceMedia.addVideo("Movies", "party.mp4", NOV18, 65000);
        cat = DeviceMedia.addVideo("Clips", "cat.mp4", NOV17, 5000);
        talk = DeviceMedia.addVideo("Movies", "talk.mp4", NOV16, 3725000);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The splash opens the home screen after 3 s; that start is not the tab's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Without this, a later getNextStartedActivity could return the home-screen start instead
        // of the share intent the test expects.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private void openVideoTab() throws Exception {
        // setup() takes the activity through create, start and resume; settle() then lets its
        // first load finish before the tab is chosen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        settle();
        // Null here would mean the tab's fragment was added under another tag, and every later use
        // of tab would fail.
        tab = (VideoGalleryFragment) main.getSupportFragmentManager().findFragmentByTag("video");
    }

    /** Lets the app's background tasks finish, then runs what they posted to the main looper, a few rounds. */
    private static void settle() throws InterruptedException {
        // Six rounds let a chain finish in which a posted callback starts another background task,
        // which posts again.
        for (int i = 0; i < 6; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks in order, so when this countDown runs, every task
            // queued before it has finished; if the latch is not released within 10 s, the test
            // fails.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Idling for 200 ms also runs callbacks posted with short delays, not only those due
            // now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private void menu(int id) throws Exception {
        // A RoboMenuItem carrying only the id reaches the activity's handler as if that menu item
        // had been tapped.
        main.onOptionsItemSelected(new RoboMenuItem(id));
        settle();
    }

    /** The texts of the grid, headers and durations, in grid order. */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        // getChildCount counts only the cells laid out; the tall 1200dp screen in the class's
        // Config lets every cell of these small grids be laid out, which shown() and cell() rely
        // on.
        for (int i = 0; i < tab.gridView.getChildCount(); i++) {
            View cell = tab.gridView.getChildAt(i);
            // Header cells carry R.id.header and video cells carry R.id.tvDuration; a cell with
            // neither is skipped.
            TextView text = cell.findViewById(R.id.header) != null ? cell.findViewById(R.id.header) : cell.findViewById(R.id.tvDuration);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The n-th video cell of the grid. */
    private View cell(int n) {
        for (int i = 0; i < tab.gridView.getChildCount(); i++) {
            View cell = tab.gridView.getChildAt(i);
            // n is compared before it is decremented and counts down only on video cells. For
            // cell(1) the header is skipped, video 0 takes n from 1 to 0, the next header is
            // skipped, and the second video is returned.
            if (cell.findViewById(R.id.tvDuration) != null && n-- == 0) {
                return cell;
            }
        }
        // By this point n has been lowered once per video cell passed, so the message shows what
        // was left of it, not the index asked for.
        throw new AssertionError("no video cell " + n);
    }

    private CharSequence title() {
        // In selection mode the tests read the count of selected videos from this title.
        return main.getSupportActionBar().getTitle();
    }

    private List<SavedFolderEntry> saved() {
        // Parses the JSON video list that the scan and each delete, hide, move or copy store in
        // PathPreferences.
        return new Gson().fromJson(PathPreferences.getVideoList(app), new TypeToken<List<SavedFolderEntry>>() {}.getType());
    }

    /** The media store's video rows: path to duration. */
    private Map<String, Long> rows() {
        Map<String, Long> rows = new HashMap<>();
        // The projection puts the path at column 0 and the duration at column 1; rows are keyed by
        // path, which the stub's UNIQUE _data column keeps distinct.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0), c.getLong(1));
            }
        }
        return rows;
    }

    @Test
    public void theTabShowsEachVideoWithThumbnailAndDurationOpensTheViewerAndSelects() throws Exception {
        placeThreeVideos();
        openVideoTab();

        // Each video has its own day, so each date header is followed by one duration, newest
        // first.
        assertEquals(Arrays.asList("18 November 2023", "0:1:5", "17 November 2023", "0:0:5", "16 November 2023", "1:2:5"), shown());
        // cell(2) is talk, the third video; only a loaded thumbnail gives the ImageView a
        // drawable.
        assertNotNull(((ImageView) cell(2).findViewById(R.id.ivPhoto)).getDrawable());
        assertEquals(3, tab.gridView.getNumColumns());

        // cell(1) is cat; the viewer gets the whole list and cat's position, not just the tapped
        // file.
        cell(1).performClick();
        settle();
        ShadowActivity.IntentForResult viewer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageSlidingActivity.class.getName(), viewer.intent.getComponent().getClassName());
        // "arrylist" is the extra key exactly as the app spells it.
        List<SavedFolderEntry> list = (List<SavedFolderEntry>) viewer.intent.getSerializableExtra("arrylist");
        assertEquals(3, list.size());
        assertEquals(cat.getPath(), list.get(1).getImagePath());
        assertEquals(5000, list.get(1).getDurationMillis());
        assertEquals(1, viewer.intent.getIntExtra("position", -1));
        // The viewer's result reaches the gallery (request 49), which reloads the tab.
        assertEquals(49, viewer.requestCode);
        // The adapter is kept so the test can show that the reload after the viewer's result
        // replaces it.
        Object grid = tab.gridView.getAdapter();
        shadowOf(main).receiveResult(viewer.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertNotSame(grid, tab.gridView.getAdapter());

        // A long click starts selection mode with that video selected, hence the title "1".
        cell(0).performLongClick();
        settle();
        assertTrue(VideoGalleryFragment.selectionMode);
        assertEquals("1", title());
        menu(R.id.menu_selectall);
        assertEquals("3", title());
        menu(R.id.menu_share);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The stream URIs follow grid order, newest first, not the order in which the videos were
        // selected.
        assertEquals(Arrays.asList(Uri.fromFile(party), Uri.fromFile(cat), Uri.fromFile(talk)),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thumbnailsThatLoadAtOnceStayAfterSelectAll() throws Exception {
        // Running AsyncTask work at once on the calling thread makes each thumbnail load during
        // getView, so the test then checks that redrawing for select all keeps those bitmaps.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        placeThreeVideos();
        openVideoTab();

        cell(0).performLongClick();
        menu(R.id.menu_selectall);
        for (int n = 0; n < 3; n++) {
            assertNotNull(((BitmapDrawable) ((ImageView) cell(n).findViewById(R.id.ivPhoto)).getDrawable()).getBitmap());
        }
    }

    /**
     * created is stored as a millisecond string and added as a seconds string, the units in which
     * the scan stores them.
     */
    private static SavedFolderEntry entry(String name, long created, long addedSeconds, long durationMillis) {
        SavedFolderEntry entry = new SavedFolderEntry();
        entry.setImagePath(DeviceMedia.file("Movies", name + ".mp4").getPath());
        entry.setImageName(name);
        entry.setCreatedDate(String.valueOf(created));
        entry.setAddedDate(String.valueOf(addedSeconds));
        entry.setAlbumName("Movies");
        entry.setAlbumId("1");
        entry.setAlbumType("1");
        entry.setDurationMillis(durationMillis);
        return entry;
    }

    @Test
    public void durationsComeFromMillisecondsAndEachSortAndColumnChoiceRebuildsTheGrid() throws Exception {
        // Taken (created) newest first a, c, b, as the splash stores them; modified (added) newest first c, a, b.
        PathPreferences.setVideoList(app, new Gson().toJson(Arrays.asList(
                entry("a", NOV18, NOV17 / 1000, 65000),
                entry("c", NOV17, NOV18 / 1000, 0),
                entry("b", NOV16, 1599998400L, 3725000))));
        // No splash runs here, so the tab reads only the three entries stored above.
        openVideoTab();

        menu(R.id.sort_asc);
        // Name sorts show one "name : Name start" header per video; c's zero duration shows as
        // "0", not "0:0:0".
        assertEquals(Arrays.asList("a : Name start", "0:1:5", "b : Name start", "1:2:5", "c : Name start", "0"), shown());
        menu(R.id.sort_desc);
        assertEquals(Arrays.asList("c : Name start", "0", "b : Name start", "1:2:5", "a : Name start", "0:1:5"), shown());
        menu(R.id.sort_newest_created);
        assertEquals(Arrays.asList("18 November 2023", "0:1:5", "17 November 2023", "0", "16 November 2023", "1:2:5"), shown());
        menu(R.id.sort_oldest_created);
        assertEquals(Arrays.asList("16 November 2023", "1:2:5", "17 November 2023", "0", "18 November 2023", "0:1:5"), shown());
        menu(R.id.sort_newest_added);
        // b's added value of 1599998400 is in seconds, so it gives the 2020 header, while a and c
        // carry the November 2023 times divided by 1000.
        assertEquals(Arrays.asList("18 November 2023", "0", "17 November 2023", "0:1:5", "13 September 2020", "1:2:5"), shown());
        // The viewer gets each video's created date (milliseconds) as a date.
        cell(0).performClick();
        settle();
        List<SavedFolderEntry> list = (List<SavedFolderEntry>) shadowOf(main).getNextStartedActivityForResult().intent.getSerializableExtra("arrylist");
        assertTrue(list.get(0).getCreatedDate(), list.get(0).getCreatedDate().startsWith("17 November 2023 "));
        menu(R.id.sort_oldest_added);
        assertEquals(Arrays.asList("13 September 2020", "1:2:5", "17 November 2023", "0:1:5", "18 November 2023", "0"), shown());
        // The oldest-added choice is saved under "param_valid_sort" as 3.
        assertEquals(3, AppLockPreferences.getSortSetting(app, "param_valid_sort"));

        menu(R.id.menu_twocolums);
        assertEquals(2, tab.gridView.getNumColumns());
    }

    @Test
    public void deleteAsksThenRemovesTheFileItsMediaRowAndSavedEntry() throws Exception {
        placeThreeVideos();
        openVideoTab();

        // cell(1) is cat.
        cell(1).performLongClick();
        menu(R.id.menu_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must leave the file, and the next delete shows that the selection also
        // survives.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(cat.exists());

        menu(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(cat.exists());
        assertFalse(rows().containsKey(cat.getPath()));
        // Only party's and talk's rows remain.
        assertEquals(2, rows().size());
        assertEquals(Arrays.asList(party.getPath(), talk.getPath()),
                Arrays.asList(saved().get(0).getImagePath(), saved().get(1).getImagePath()));
        // The grid is rebuilt without cat and leaves selection mode.
        assertEquals(Arrays.asList("18 November 2023", "0:1:5", "16 November 2023", "1:2:5"), shown());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoGalleryFragment.selectionMode);
    }

    @Test
    public void hideMovesTheFileIntoTheHiddenFolderAndRecordsItWithItsDuration() throws Exception {
        placeThreeVideos();
        openVideoTab();

        // All selected, then two deselected: only party is hidden.
        cell(0).performLongClick();
        menu(R.id.menu_selectall);
        // In selection mode a plain click toggles a cell, so deselecting cat and talk leaves only
        // party.
        cell(1).performClick();
        cell(2).performClick();
        assertEquals("1", title());
        menu(R.id.menu_hide);

        File hidden = new File(VideoGalleryFragment.hiddenVideosDir, "party.mp4");
        assertTrue(hidden.exists());
        assertFalse(party.exists());
        assertFalse(rows().containsKey(party.getPath()));
        assertEquals(2, saved().size());
        List<HiddenPhoto> record = new Gson().fromJson(PathPreferences.getHiddenPhotos(app), new TypeToken<List<HiddenPhoto>>() {}.getType());
        assertEquals(1, record.size());
        assertEquals(party.getPath(), record.get(0).getImagePath());
        // The hidden record keeps the duration as the string "65000", unlike the saved list's
        // number.
        assertEquals("65000", record.get(0).getDurationMillis());
        assertEquals(Arrays.asList("17 November 2023", "0:0:5", "16 November 2023", "1:2:5"), shown());
        // A new selection's "select all" selects all again.
        cell(0).performLongClick();
        menu(R.id.menu_selectall);
        // "2" shows that select all counts the two remaining videos, not the three selected before
        // the hide.
        assertEquals("2", title());
        assertTrue(VideoGalleryFragment.selectionMode);
    }

    /** The video cell of that file. */
    private View cellOf(File video) {
        // A video's index in tab.videos is used as its video-cell index, so this relies on the
        // grid showing videos in the order of that list.
        for (int n = 0; n < tab.videos.size(); n++) {
            if (tab.videos.get(n).getImagePath().equals(video.getPath())) {
                return cell(n);
            }
        }
        throw new AssertionError("no video " + video);
    }

    @Test
    public void copyingOrHidingVideosOfTheSameNameKeepsEachUnderItsOwnName() throws Exception {
        // This second party.mp4 sits in Clips an hour after NOV17, so the scan lists it between
        // party and cat.
        File other = DeviceMedia.addVideo("Clips", "party.mp4", NOV17 + 3600000, 5000);
        // Giving it distinct bytes lets the test detect it if a copy were to overwrite it.
        Files.write(other.toPath(), new byte[]{1, 2, 3});
        placeThreeVideos();
        openVideoTab();

        cellOf(party).performLongClick();
        menu(R.id.action_add_folder);
        // Choice 1 is Copy; since Clips already has a party.mp4, the copy is expected to be
        // written as 1_party.mp4.
        moveOrCopy(ShadowDialog.getLatestDialog().findViewById(R.id.listAlbum), "Clips", 1);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(other.toPath()));
        assertEquals(party.length(), DeviceMedia.file("Clips", "1_party.mp4").length());

        cellOf(party).performLongClick();
        // other joins the selection started by the long click on party.
        cellOf(other).performClick();
        assertEquals("2", title());
        menu(R.id.menu_hide);

        assertTrue(new File(VideoGalleryFragment.hiddenVideosDir, "party.mp4").exists());
        assertTrue(new File(VideoGalleryFragment.hiddenVideosDir, "1_party.mp4").exists());
        List<HiddenPhoto> records = new Gson().fromJson(PathPreferences.getHiddenPhotos(app), new TypeToken<List<HiddenPhoto>>() {}.getType());
        // Each record keeps the video's original path together with the name it has in the hidden
        // folder.
        assertEquals(Arrays.asList(party.getPath(), "party.mp4", other.getPath(), "1_party.mp4"), Arrays.asList(
                records.get(0).getImagePath(), records.get(0).getImageName(),
                records.get(1).getImagePath(), records.get(1).getImageName()));
    }

    @Test
    public void aHideOrMoveWhoseCopyFailsKeepsTheVideoItsRowAndItsSavedEntry() throws Exception {
        placeThreeVideos();
        // Plain files stand where the hidden folder and the Clips folder should be.
        assertTrue(DeviceMedia.file(".PhotoApp", ".Photos").createNewFile());
        // The order matters: the Clips folder can only be deleted once cat, its only file, is
        // gone, and only then can a plain file take its name.
        assertTrue(cat.delete() && cat.getParentFile().delete() && cat.getParentFile().createNewFile());
        openVideoTab();

        // cell(0) is party; the hide cannot copy into the blocked hidden folder.
        cell(0).performLongClick();
        menu(R.id.menu_hide);
        assertTrue(party.exists());
        assertTrue(rows().containsKey(party.getPath()));
        assertEquals(party.getPath(), saved().get(0).getImagePath());

        // cell(2) is talk, and choice 0 below is Move into the blocked Clips.
        cell(2).performLongClick();
        menu(R.id.action_add_folder);
        moveOrCopy(ShadowDialog.getLatestDialog().findViewById(R.id.listAlbum), "Clips", 0);
        assertTrue(talk.exists());
        assertTrue(rows().containsKey(talk.getPath()));
        // cat's entry stays too, even though the test deleted its file, as the saved list is only
        // changed by the app's own actions.
        assertEquals(Arrays.asList(party.getPath(), cat.getPath(), talk.getPath()), Arrays.asList(
                saved().get(0).getImagePath(), saved().get(1).getImagePath(), saved().get(2).getImagePath()));
    }

    @Test
    public void aThumbnailThatLoadsAfterItsViewWasReusedLeavesItToTheNewVideo() throws Exception {
        placeThreeVideos();
        openVideoTab();
        List<Runnable> tasks = new ArrayList<>();
        // Background work is queued without being run, so the test chooses the order in which
        // loads finish.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // Emptying the cache forces getView to start new loads instead of reusing cached bitmaps.
        tab.thumbCache.clear();

        View reused = tab.videoAdapter.getView(0, null, tab.gridView);
        // The same view is handed to position 1, which the assertion ties to cat, so it is no
        // longer party's.
        tab.videoAdapter.getView(1, reused, tab.gridView);
        // The second video's thumbnail is made first, the first one's after it.
        tasks.get(1).run();
        tasks.get(0).run();
        // Runs the results that the two loads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tab.thumbCache.get(cat.getPath()),
                ((BitmapDrawable) ((ImageView) reused.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap());
    }

    /** Picks the album of that name in the "add to album" list, then Move (0) or Copy (1). */
    private void moveOrCopy(ListView albums, String name, int choice) throws Exception {
        // Every album with a matching name is clicked, not just the first.
        for (int i = 0; i < albums.getCount(); i++) {
            if (name.equals(((FolderItem) albums.getAdapter().getItem(i)).getAlbumName())) {
                albums.performItemClick(null, i, i);
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        settle();
    }

    @Test
    public void moveAndCopyToAnAlbumUpdateFilesMediaRowsAndSavedListAndAddAlbumMakesTheFolder() throws Exception {
        placeThreeVideos();
        openVideoTab();

        // Move talk into a new album.
        cell(2).performLongClick();
        menu(R.id.action_add_folder);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView albums = picker.findViewById(R.id.listAlbum);
        // The two albums are Movies and Clips, taken from the scanned videos.
        assertEquals(2, albums.getCount());
        picker.findViewById(R.id.tvAddAlbum).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Best");
        add.findViewById(R.id.tvSave).performClick();
        // New albums are made under PhotoGallery/Pictures in DeviceMedia's storage.
        File best = DeviceMedia.file("PhotoGallery/Pictures/Best", "talk.mp4");
        assertTrue(best.getParentFile().isDirectory());
        // The new album appears in the open picker without it being reopened.
        assertEquals(3, albums.getCount());
        moveOrCopy(albums, "Best", 0);

        assertFalse(talk.exists());
        assertTrue(best.exists());
        assertNull(rows().get(talk.getPath()));
        // The moved file's row keeps talk's duration of 3725000 ms.
        assertEquals(Long.valueOf(3725000), rows().get(best.getPath()));
        // The moved entry keeps its index of 2 in the saved list, with its path and album
        // rewritten.
        SavedFolderEntry moved = saved().get(2);
        assertEquals(best.getPath(), moved.getImagePath());
        assertEquals("Best", moved.getAlbumName());
        assertEquals(3725000, moved.getDurationMillis());
        assertEquals("Videos moved to Best", ShadowToast.getTextOfLatestToast());
        // Index 5 is the duration of the third video cell, after three header and duration pairs.
        assertEquals("1:2:5", shown().get(5));

        // Copy party into the Clips album: both files stay, the copy is added.
        cell(0).performLongClick();
        menu(R.id.action_add_folder);
        moveOrCopy(ShadowDialog.getLatestDialog().findViewById(R.id.listAlbum), "Clips", 1);

        File copy = DeviceMedia.file("Clips", "party.mp4");
        assertTrue(party.exists());
        assertTrue(copy.exists());
        assertEquals(Long.valueOf(65000), rows().get(party.getPath()));
        assertEquals(Long.valueOf(65000), rows().get(copy.getPath()));
        // The copy is appended after the three original entries.
        assertEquals(4, saved().size());
        assertEquals(copy.getPath(), saved().get(3).getImagePath());
        assertEquals(65000, saved().get(3).getDurationMillis());
        assertEquals("Videos Copied to Clips", ShadowToast.getTextOfLatestToast());
    }
}

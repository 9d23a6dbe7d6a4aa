package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
    private File beach, forest, cat, party;

    @Before
    public void placeMedia() throws Exception {
        DeviceMedia.installMediaStore();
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
        GalleryScreens.waitUntil(() -> (albums = main.findViewById(R.id.listAlbum)) != null && albums.getAdapter() != null
                && albums.getChildCount() == albums.getAdapter().getItemCount());
    }

    /** Each album as the user sees it: its name and count. */
    private List<String> shown() {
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
        throw new AssertionError("No album " + name + " in " + shown());
    }

    /** Long-presses an album and picks one of its options (0 Hide, 1 Delete Album, 2 Cancel). */
    private void albumOption(String name, int option) {
        album(name).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Album", options.getListView().getAdapter().getItem(1));
        options.getListView().performItemClick(null, option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean hasRow(Uri table, File file) {
        return DeviceMedia.rows(table, file) > 0;
    }

    @Test
    public void theAlbumTabShowsEachFolderWithCoverNameAndCountAndATapOpensItsPhotos() throws Exception {
        openAlbumTab();

        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        // Newest album first.
        assertEquals(Arrays.asList("Movies 1", "Pets 1", "Trips 1", "Camera 2"), shown());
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
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Another app removes the media row of the only picture in Pets.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "_data=?", new String[]{cat.getPath()});
        // An album made in the move dialog, still empty, is a saved folder.
        File saved = DeviceMedia.file("PhotoGallery", "Pictures");
        assertTrue(new File(saved, "Empty").mkdirs());
        PathPreferences.setPathList(RuntimeEnvironment.getApplication(), "[\"" + saved.getPath() + "\"]");
        openAlbumTab();

        assertEquals(Arrays.asList("Empty 0", "Movies 1", "Pets 0", "Trips 1", "Camera 2"), shown());
        album("Pets").performClick();
        album("Empty").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        album("Camera").performClick();
        List<SavedFolderEntry> photos = (List<SavedFolderEntry>) shadowOf(main).getNextStartedActivity()
                .getSerializableExtra("data");
        assertEquals(3, photos.size());
        assertEquals("1", photos.get(2).getAlbumType());
    }

    @Test
    public void hidingAnAlbumMovesItsFilesIntoTheHiddenFolderAndRefreshesTheAlbums() throws Exception {
        openAlbumTab();

        albumOption("Camera", 0);
        GalleryScreens.waitUntil(() -> shown().size() == 3 && !beach.exists() && !forest.exists());

        assertEquals(Arrays.asList("Movies 1", "Pets 1", "Trips 1"), shown());
        for (File file : new File[]{beach, forest}) {
            assertFalse(file.exists());
            assertTrue(new File(AlbumListFragment.photoDirectory, file.getName()).exists());
            assertFalse(hasRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file));
        }
        assertEquals(Arrays.asList("cat.png", "sunset.png"), GalleryScreens.savedNames(PathPreferences.getImageList(main)));
        List<HiddenPhoto> hidden = new Gson().fromJson(PathPreferences.getHiddenPhotos(main),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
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
        assertEquals(new ArrayList<String>(), GalleryScreens.savedNames(PathPreferences.getVideoList(main)));
        assertEquals(4, GalleryScreens.savedNames(PathPreferences.getImageList(main)).size());
    }
}

package photography.blackgallery.android.tool.gallery;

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
    private File beach, forest, clip;

    @Before
    public void openCameraAlbum() throws Exception {
        DeviceMedia.installMediaStore();
        // The screen orders its items by the text of their local date ("7 November 2023 ..."): on
        // the 7th and the 3rd of a month, in any time zone, the video comes after the pictures.
        beach = DeviceMedia.addImage("Camera", "beach.png", 1699336800000L, Color.BLUE);
        forest = DeviceMedia.addImage("Camera", "forest.png", 1699380000000L, Color.GREEN);
        clip = DeviceMedia.addVideo("Camera", "clip.mp4", 1699012800000L, 5000);
        DeviceMedia.addImage("Trips", "sunset.png", 1700200000000L, Color.YELLOW);
        DeviceMedia.grantStorage();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        GalleryScreens.waitUntil(() -> {
            RecyclerView albums = main.findViewById(R.id.listAlbum);
            return albums != null && albums.getAdapter() != null && albums.getChildCount() == 2;
        });
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (((TextView) albums.getChildAt(i).findViewById(R.id.tvAlbum)).getText().toString().equals("Camera")) {
                albums.getChildAt(i).performClick();
            }
        }
        albumIntent = shadowOf(main).getNextStartedActivity();
        openScreen();
    }

    private void openScreen() {
        screen = Robolectric.buildActivity(AlbumPhotoListActivity.class, albumIntent).setup().get();
        grid = screen.findViewById(R.id.gridAlbum);
        GalleryScreens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
    }

    private View cell(int position) {
        return grid.getChildAt(position);
    }

    private void menu(int id) {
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

    @Test
    public void showsTheAlbumInThreeColumnsAndATapOpensTheViewerAtThatItem() throws Exception {
        assertEquals("Camera(2)", screen.getSupportActionBar().getTitle().toString());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());

        // The pictures, then the video with its play mark.
        assertEquals(View.GONE, cell(0).findViewById(R.id.ivVideoPlay).getVisibility());
        assertEquals(View.GONE, cell(1).findViewById(R.id.ivVideoPlay).getVisibility());
        assertEquals(View.VISIBLE, cell(2).findViewById(R.id.ivVideoPlay).getVisibility());
        cell(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowActivity.IntentForResult viewer = shadowOf(screen).getNextStartedActivityForResult();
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
        assertEquals("Please select at least one photo/video first!..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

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
        assertEquals("content", uris.get(0).getScheme());
    }

    @Test
    public void aVideoThumbnailThatLoadsAtOnceStaysAfterSelectAll() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openScreen();

        cell(0).performLongClick();
        menu(R.id.menu_selectall);
        assertNotNull(((BitmapDrawable) ((ImageView) cell(2).findViewById(R.id.ivPhoto)).getDrawable()).getBitmap());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheSelectedFilesRowsAndSavedEntries() throws Exception {
        menu(R.id.menu_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please select at least one photo/video first!..", ShadowToast.getTextOfLatestToast());

        cell(2).performLongClick();
        menu(R.id.menu_delete);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(clip.exists());

        menu(R.id.menu_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        GalleryScreens.waitUntil(() -> "Photos/videos deleted".equals(ShadowToast.getTextOfLatestToast()) && grid.getChildCount() == 2);

        assertFalse(clip.exists());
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
        File picture = new File(screen.adapter.getSelectedItems().get(0).getImagePath());
        menu(R.id.menu_hide);
        GalleryScreens.waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);

        assertFalse(picture.exists());
        assertTrue(new File(AlbumPhotoListActivity.hiddenDirectory, picture.getName()).exists());
        assertFalse(hasRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture));
        List<String> left = new ArrayList<>(Arrays.asList("sunset.png", "forest.png", "beach.png"));
        left.remove(picture.getName());
        assertEquals(left, GalleryScreens.savedNames(PathPreferences.getImageList(screen)));
        List<HiddenPhoto> hidden = new Gson().fromJson(PathPreferences.getHiddenPhotos(screen),
                new TypeToken<List<HiddenPhoto>>() {}.getType());
        assertEquals(picture.getPath(), hidden.get(0).getImagePath());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(albumIntent, Activity.RESULT_OK, null);
        GalleryScreens.waitUntil(() -> Arrays.asList("Trips 1", "Camera 1").equals(albumsShown()));
    }

    private List<String> albumsShown() {
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            shown.add(((TextView) albums.getChildAt(i).findViewById(R.id.tvAlbum)).getText() + " "
                    + ((TextView) albums.getChildAt(i).findViewById(R.id.tvAlbumCount)).getText());
        }
        return shown;
    }
}

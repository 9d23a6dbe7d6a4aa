/*
 * Robolectric tests that drive the gallery's main screen through its tabs, drawer, toolbar menu
 * and grid, then check what each action leaves behind: the fragment shown, the stored column and
 * sort settings, activities started for a result, toasts and selection mode. setUp fills a fake
 * media store with two images and one video before the screen opens, so each test starts from a
 * loaded grid. The menu() helper waits for the sort item to exist before handing back the toolbar
 * menu. Tests call it again after every action so they read the menu as it was rebuilt. Selection
 * mode is a static flag on the fragments, and tearDown resets it.
 */
package photography.blackgallery.android.tool.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.adClass.PolicyActivity;
import unnamed.AlbumListFragment;
import unnamed.AppLockPreferences;
import unnamed.PhotosFragment;
import unnamed.VideoGalleryFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity gallery;

    @Before
    public void setUp() throws Exception {
        // The media store is installed before any media is added, and the screen opens last, so
        // its first load sees the two images and the video.
        DeviceMedia.installMediaStore();
        DeviceMedia.addImage("Camera", "a.png", 1700000000000L, Color.RED);
        DeviceMedia.addImage("Trips", "b.png", 1700200000000L, Color.BLUE);
        DeviceMedia.addVideo("Movies", "c.mp4", 1700300000000L, 5000L);
        gallery = GalleryScreens.openGallery();
    }

    @After
    public void tearDown() {
        // Both flags are static, so a test that long-clicks a cell would otherwise start the next
        // test already in selection mode.
        PhotosFragment.selectionMode = false;
        VideoGalleryFragment.selectionMode = false;
    }

    private Menu menu() {
        // The sort item appearing shows that the options menu has been inflated; before that,
        // lookups on the menu would return null.
        GalleryScreens.waitUntil(() -> gallery.toolbar.getMenu().findItem(R.id.menu_sort) != null);
        return gallery.toolbar.getMenu();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void tabsAndDrawerEntriesShowTheirFragment() {
        // The photo fragment is the one shown on open and is found by its "photo" tag.
        assertTrue(gallery.getSupportFragmentManager().findFragmentByTag("photo") instanceof PhotosFragment);

        gallery.tabLayout.getTabAt(1).select();
        // Selecting a tab commits its fragment transaction later, so pending transactions are run
        // before the tag lookup.
        gallery.getSupportFragmentManager().executePendingTransactions();
        assertTrue(gallery.getSupportFragmentManager().findFragmentByTag("album") instanceof AlbumListFragment);

        // Drawer entries also move the tab selection: the video entry selects tab 2, and the photo
        // entry brings it back to tab 0.
        gallery.navigationView.getMenu().performIdentifierAction(R.id.nav_video, 0);
        gallery.getSupportFragmentManager().executePendingTransactions();
        assertTrue(gallery.getSupportFragmentManager().findFragmentByTag("video") instanceof VideoGalleryFragment);
        assertEquals(2, gallery.tabLayout.getSelectedTabPosition());

        gallery.navigationView.getMenu().performIdentifierAction(R.id.nav_photo, 0);
        gallery.getSupportFragmentManager().executePendingTransactions();
        assertTrue(gallery.getSupportFragmentManager().findFragmentByTag("photo") instanceof PhotosFragment);
        assertEquals(0, gallery.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void columnsAndSortOrdersAreStoredAndTheMenuShowsThem() {
        // With no stored preference, three columns and newest-added sort are the checked defaults.
        assertTrue(menu().findItem(R.id.menu_threecolums).isChecked());
        assertTrue(menu().findItem(R.id.sort_newest_added).isChecked());

        menu().performIdentifierAction(R.id.menu_twocolums, 0);
        // The column count is stored under this key, and the grid picks up the value once it is
        // redrawn.
        assertEquals(2, AppLockPreferences.getColumnSetting(app(), "param_valid_column"));
        GalleryScreens.waitUntil(() -> GalleryScreens.grid(gallery).getNumColumns() == 2);

        // The array order matches the stored sort codes: the item at index i stores code i, so
        // sort_oldest_added at index 3 stores 3.
        int[] items = {R.id.sort_asc, R.id.sort_desc, R.id.sort_newest_added, R.id.sort_oldest_added,
                R.id.sort_newest_created, R.id.sort_oldest_created};
        for (int code = 0; code < items.length; code++) {
            menu().performIdentifierAction(items[code], 0);
            assertEquals(code, AppLockPreferences.getSortSetting(app(), "param_valid_sort"));
            // The rebuilt menu takes its check marks from the stored setting, and the wait then
            // confirms the item just chosen is the checked one.
            gallery.invalidateOptionsMenu();
            // A final copy is needed because the lambda cannot capture the changing loop variable.
            final int item = items[code];
            GalleryScreens.waitUntil(() -> menu().findItem(item).isChecked());
        }
        // Changing the sort order leaves the earlier two-column choice in place.
        assertTrue(menu().findItem(R.id.menu_twocolums).isChecked());
    }

    /** Places one more picture, scanned into the saved lists, that a reloaded grid shows. */
    private static void addAPicture() throws Exception {
        // Clearing the static list first means the size waits in the test see only a fresh reload,
        // not a leftover count.
        PhotosFragment.photoList.clear();
        // The nanoTime suffix keeps the name unique, so each call adds a new file.
        DeviceMedia.addImage("Camera", "new" + System.nanoTime() + ".png", 1700400000000L, Color.GREEN);
        GalleryScreens.scanMedia();
    }

    @Test
    public void settingsAndHiddenPhotosOpenAfterTheLoadingDialogAndReloadTheGridOnReturn() throws Exception {
        ShadowActivity shadow = shadowOf(gallery);
        // The setting item first shows a loading dialog; the activity starts only afterwards, and
        // by then the dialog is closed.
        menu().performIdentifierAction(R.id.menu_setting, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GalleryScreens.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings is started with request code 50, and the unhide screen below with 51.
        assertEquals(50, settings.requestCode);
        addAPicture();
        // RESULT_OK makes the grid reload: photoList then holds the two seeded images plus the new
        // one, so 3; the video is not counted.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        GalleryScreens.waitUntil(() -> PhotosFragment.photoList.size() == 3);

        // With no hidden folder the item only shows a toast, and with an empty folder it starts
        // nothing; the unhide screen opens only once a file is inside.
        menu().performIdentifierAction(R.id.menu_hidden, 0);
        assertEquals("You don't have hidden photos.", ShadowToast.getTextOfLatestToast());
        File hidden = new File(MainActivity.HIDDEN_PHOTOS_PATH);
        hidden.mkdirs();
        menu().performIdentifierAction(R.id.menu_hidden, 0);
        assertNull(shadow.peekNextStartedActivityForResult());
        assertTrue(new File(hidden, "x.png").createNewFile());
        menu().performIdentifierAction(R.id.menu_hidden, 0);
        GalleryScreens.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult unhide = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoUnhideActivity.class.getName(), unhide.intent.getComponent().getClassName());
        assertEquals(51, unhide.requestCode);
        addAPicture();
        shadow.receiveResult(unhide.intent, Activity.RESULT_OK, null);
        // A second added picture brings the reloaded list to 4.
        GalleryScreens.waitUntil(() -> PhotosFragment.photoList.size() == 4);
    }

    @Test
    public void drawerRateUsAndPrivacyNeedTheirTargets() {
        gallery.navigationView.getMenu().performIdentifierAction(R.id.rateus, 0);
        Intent store = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate entry opens the store page whose id is the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + gallery.getPackageName(), store.getDataString());

        gallery.navigationView.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals(PolicyActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        // With no active network, the privacy entry starts nothing and shows a toast instead.
        shadowOf((ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        gallery.navigationView.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionModeShowsItsActionsAndTheBackArrowLeavesIt() {
        // Long-clicking the first cell enters selection mode with one item selected, so the title
        // shows the count "1" and the sort and column items are hidden.
        GalleryScreens.cell(GalleryScreens.grid(gallery), 0).performLongClick();
        gallery.invalidateOptionsMenu();
        GalleryScreens.waitUntil(() -> menu().findItem(R.id.menu_hide).isVisible());
        assertTrue(menu().findItem(R.id.menu_delete).isVisible());
        assertTrue(menu().findItem(R.id.menu_selectall).isVisible());
        assertTrue(menu().findItem(R.id.menu_share).isVisible());
        assertFalse(menu().findItem(R.id.menu_sort).isVisible());
        assertFalse(menu().findItem(R.id.menu_twocolums).isVisible());
        assertEquals("1", gallery.getSupportActionBar().getTitle().toString());

        // Every ImageButton child of the toolbar is clicked, which covers the back arrow. Clicking
        // it leaves selection mode and restores the app name as the title.
        for (int i = 0; i < gallery.toolbar.getChildCount(); i++) {
            if (gallery.toolbar.getChildAt(i) instanceof ImageButton) {
                gallery.toolbar.getChildAt(i).performClick();
            }
        }
        assertFalse(PhotosFragment.selectionMode);
        GalleryScreens.waitUntil(() -> !menu().findItem(R.id.menu_hide).isVisible());
        assertTrue(menu().findItem(R.id.menu_sort).isVisible());
        assertEquals(gallery.getString(R.string.app_name), gallery.getSupportActionBar().getTitle().toString());
    }
}

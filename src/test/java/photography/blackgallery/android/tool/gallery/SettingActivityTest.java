/*
 * Robolectric tests for the settings screen. Each test opens SettingActivity through open(),
 * drives its rows with clicks and dialogs, then checks the summary texts and toggle icons against
 * the integers that stored() reads back from the preference file. The dialog helpers idle the main
 * looper after each click, so posted UI work has run before anything is asserted. The last test
 * runs end to end: it starts the home screen on a fake media store, opens settings from the menu,
 * changes every option and hands the result back. It then checks that the album and photo tabs
 * follow the new values. Each test resets the static ad config when it ends.
 */
package photography.blackgallery.android.tool.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;
import unnamed.AdConfig;
import unnamed.AppLockPreferences;
import unnamed.PhotosFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Robolectric's application; stored() reads the preference file through it and the tests seed
     * settings through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // LauncherActivity.adConfig is static, so it outlives a test; assigning a fresh AdConfig
        // keeps one test's config out of the next.
        LauncherActivity.adConfig = new AdConfig();
    }

    private static SettingActivity open() {
        // setup() runs create, start and resume; idling the looper afterwards lets posted work
        // finish, so the views already show the loaded values.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Returns the drawable resource the view's background came from, which is how the tests
        // tell iv_checked from iv_unchecked.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static AlertDialog dialog(Activity a, int row) {
        // The row click opens the dialog; idling shows it, and the newest AlertDialog is returned,
        // so the caller must be sure the click opened one.
        a.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the interval dialog and presses Ok. */
    private static void typeInterval(Activity a, String typed) {
        // This clicks the row again, so it works on a freshly opened dialog; the dialog's custom
        // view is an EditText whose text is replaced before Ok.
        AlertDialog dialog = dialog(a, R.id.lout_slideshow_interval);
        ((EditText) shadowOf(dialog).getView()).setText(typed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the stored value and the summary text update before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int stored(String key) {
        // Mode 0 is private; -1 comes back only for a key never written, so a default shown on
        // screen does not prove that anything was saved.
        return app.getSharedPreferences("ApplockPreferences", 0).getInt(key, -1);
    }

    @Test
    public void theTogglesAndDialogsStoreTheirValuesAndBackReturnsOk() {
        SettingActivity activity = open();
        // Nothing is seeded yet, so these are the screen's defaults: a 3-second interval, 3
        // columns, videos included, camera and brightness off.
        assertEquals("3 seconds", text(activity, R.id.tvinterval));
        assertEquals("3 in portrait", text(activity, R.id.tvColumns));
        assertEquals(R.drawable.iv_checked, icon(activity, R.id.ivIncludeVideos));
        assertEquals(R.drawable.iv_unchecked, icon(activity, R.id.ivCameraPosition));
        assertEquals(R.drawable.iv_unchecked, icon(activity, R.id.ivBrightness));

        // Each tap flips one toggle: videos go from on to off (stored 0), camera and brightness
        // from off to on (stored 1), and each icon follows.
        activity.findViewById(R.id.lout_includeVideo).performClick();
        activity.findViewById(R.id.lout_Camera).performClick();
        activity.findViewById(R.id.lout_brightness).performClick();
        assertEquals(0, stored("param_valid_video_included"));
        assertEquals(1, stored("param_valid_camera_first"));
        assertEquals(1, stored("param_valid_brightness"));
        assertEquals(R.drawable.iv_unchecked, icon(activity, R.id.ivIncludeVideos));
        assertEquals(R.drawable.iv_checked, icon(activity, R.id.ivCameraPosition));
        assertEquals(R.drawable.iv_checked, icon(activity, R.id.ivBrightness));

        // Item 2 of the column list stores 4, and the last test shows that item 0 stores 2, so the
        // list starts at 2 rather than 1.
        shadowOf(dialog(activity, R.id.lout_thumbnaillist)).clickOnItem(2);
        assertEquals(4, stored("param_valid_column"));
        assertEquals("4 in portrait", text(activity, R.id.tvColumns));

        AlertDialog interval = dialog(activity, R.id.lout_slideshow_interval);
        // The interval dialog opens with the current value, 3, already typed in.
        assertEquals("3", ((EditText) shadowOf(interval).getView()).getText().toString());
        typeInterval(activity, "7");
        assertEquals(7, stored("param_valid_slideshow_interval"));
        assertEquals("7 seconds", text(activity, R.id.tvinterval));

        // Back finishes the screen with RESULT_OK; the home screen is given this code in the last
        // test.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void opensOnTheStoredValuesAnEmptyIntervalKeepsTheOldOneAndTheArrowReturnsOk() {
        // Every setting is seeded before the activity is built, so the checks below prove that the
        // screen reads them when it is created.
        AppLockPreferences.setIntervalSetting(app, "param_valid_slideshow_interval", 5);
        AppLockPreferences.setColumnSetting(app, "param_valid_column", 2);
        AppLockPreferences.setVideoSetting(app, "param_valid_video_included", 0);
        AppLockPreferences.setCameraSetting(app, "param_valid_camera_first", 1);
        AppLockPreferences.setBrightnessSetting(app, "param_valid_brightness", 1);
        SettingActivity activity = open();
        assertEquals("5 seconds", text(activity, R.id.tvinterval));
        assertEquals("2 in portrait", text(activity, R.id.tvColumns));
        assertEquals(R.drawable.iv_unchecked, icon(activity, R.id.ivIncludeVideos));
        assertEquals(R.drawable.iv_checked, icon(activity, R.id.ivCameraPosition));
        assertEquals(R.drawable.iv_checked, icon(activity, R.id.ivBrightness));

        // A toggle that opens on, goes off with the first tap.
        activity.findViewById(R.id.lout_brightness).performClick();
        // Brightness started at 1, so one tap stores 0.
        assertEquals(0, stored("param_valid_brightness"));

        // An empty entry leaves both the stored 5 and its summary unchanged.
        typeInterval(activity, "");
        assertEquals(5, stored("param_valid_slideshow_interval"));
        assertEquals("5 seconds", text(activity, R.id.tvinterval));

        // The navigation arrow is an ImageButton child of the toolbar; clicking every ImageButton
        // child presses it without needing an id.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anIntervalBeyondTheIntRangeKeepsTheOldOne() {
        AppLockPreferences.setIntervalSetting(app, "param_valid_slideshow_interval", 5);
        SettingActivity activity = open();

        // Eleven digits exceed the int maximum of 2147483647; the value is rejected and the stored
        // 5 and its summary stay.
        typeInterval(activity, "99999999999");
        assertEquals(5, stored("param_valid_slideshow_interval"));
        assertEquals("5 seconds", text(activity, R.id.tvinterval));
    }

    private static List<String> albumNames(MainActivity main) {
        // Only rows that are laid out are read, so albums scrolled off screen would be missing
        // from the result.
        RecyclerView list = main.findViewById(R.id.listAlbum);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAlbum)).getText().toString());
        }
        return names;
    }

    @Test
    public void theScreensThatUseTheSettingsReadWhatItStores() throws Exception {
        // Two image folders and one video folder, storage granted and no active network, so the
        // splash scans without fetching any config.
        DeviceMedia.installMediaStore();
        DeviceMedia.addImage("Camera", "a.png", 1000L, Color.RED);
        DeviceMedia.addImage("Trips", "b.png", 2000L, Color.BLUE);
        DeviceMedia.addVideo("Movies", "c.mp4", 3000L, 65000L);
        DeviceMedia.grantStorage();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The splash runs first, so the saved media lists exist before the home screen loads them.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Nothing stored: the screens read the defaults the settings screen shows.
        assertEquals(3, ((PhotosFragment) main.currentFragment).photoGrid.getNumColumns());
        main.tabLayout.getTabAt(1).select();
        // The default includes videos, so Movies is listed, and the albums come newest first by
        // date (3000, 2000, 1000).
        GalleryScreens.waitUntil(() -> albumNames(main).equals(List.of("Movies", "Trips", "Camera")));

        // The menu item starts the settings screen; the two idle seconds also let the splash's
        // delayed launch of the home screen fire.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash has opened the home screen meanwhile; the settings screen comes after it.
        Intent started;
        // Started intents are popped until the one for SettingActivity, which skips the launch the
        // splash queued first.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(SettingActivity.class.getName()));
        // The settings screen is built from the very intent main started, so the result below is
        // delivered against that request.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        // Videos go off, camera and brightness go on, column item 0 gives 2 columns, and the
        // interval becomes 9 seconds.
        settings.findViewById(R.id.lout_includeVideo).performClick();
        settings.findViewById(R.id.lout_Camera).performClick();
        settings.findViewById(R.id.lout_brightness).performClick();
        shadowOf(dialog(settings, R.id.lout_thumbnaillist)).clickOnItem(0);
        typeInterval(settings, "9");
        settings.onBackPressed();
        // The result code from settings is delivered to main for the started intent, as the
        // framework does when settings closes.
        shadowOf(main).receiveResult(started, shadowOf(settings).getResultCode(), null);

        // With videos excluded the Movies album drops out; the two picture albums keep their
        // order.
        GalleryScreens.waitUntil(() -> albumNames(main).equals(List.of("Camera", "Trips")));
        main.tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The Photos grid is rebuilt with the 2 columns chosen above.
        GalleryScreens.waitUntil(() -> ((PhotosFragment) main.currentFragment).photoGrid.getNumColumns() == 2);
        // The Photos tab and the viewer's slideshow read these two under the same keys and getters.
        assertEquals(1, AppLockPreferences.getBrightnessSetting(main, "param_valid_brightness"));
        assertEquals(9, AppLockPreferences.getIntervalSetting(main, "param_valid_slideshow_interval"));
    }
}

/*
 * Robolectric tests for the splash screen, which scans a fake media store into saved JSON lists of
 * SavedFolderEntry and later opens the home screen. When it is online it also reads the ad config
 * from the database stub named by the database.file system property. setUp seeds two images and
 * one video before each test, goOffline() removes the active network, and tearDown clears the
 * property and the static ad config. idle() moves the paused main looper forward by a given time
 * and returns the next started intent, which lets the tests pin the moment the home screen opens.
 */
package photography.blackgallery.android.tool.gallery.adClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import device.DeviceMedia;
import unnamed.AdConfig;
import unnamed.PathPreferences;
import unnamed.SavedFolderEntry;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Robolectric's application, used to read the saved lists and to reach the connectivity
        // service.
        app = RuntimeEnvironment.getApplication();
        DeviceMedia.installMediaStore();
        DeviceMedia.addImage("Camera", "a.png", 1000L, Color.RED);
        DeviceMedia.addImage("Trips", "b.png", 2000L, Color.BLUE);
        DeviceMedia.addVideo("Movies", "c.mp4", 3000L, 65000L);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so the stub path is cleared or later tests
        // would read it too.
        System.clearProperty("database.file");
        LauncherActivity.adConfig = new AdConfig();
    }

    private static List<SavedFolderEntry> saved(String json) {
        // The TypeToken keeps the list's element type; with a bare List Gson would return maps
        // instead of SavedFolderEntry objects.
        return new Gson().fromJson(json, new TypeToken<List<SavedFolderEntry>>() {}.getType());
    }

    private Intent idle(long millis) {
        // Runs every task that comes due within millis on the paused looper, then pops the next
        // started intent, or returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineSavesTheMediaListsAndOpensTheHomeScreenAfterThreeSeconds() {
        // With no network the splash skips the config and relies on its timer alone.
        goOffline();
        DeviceMedia.grantStorage();
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        List<SavedFolderEntry> images = saved(PathPreferences.getImageList(app));
        assertEquals(2, images.size());
        // Newest first by date taken.
        assertEquals(DeviceMedia.file("Trips", "b.png").getPath(), images.get(0).getImagePath());
        assertEquals("b", images.get(0).getImageName());
        assertEquals("Trips", images.get(0).getAlbumName());
        // Album type is "0" for images and "1" for videos, and the name drops the extension: b.png
        // is saved as b.
        assertEquals("0", images.get(0).getAlbumType());
        List<SavedFolderEntry> videos = saved(PathPreferences.getVideoList(app));
        assertEquals(1, videos.size());
        assertEquals("1", videos.get(0).getAlbumType());
        // The video entry keeps the 65000 ms duration given to addVideo and a WIDTHxHEIGHT
        // resolution string.
        assertEquals(65000L, videos.get(0).getDurationMillis());
        assertEquals("640x480", videos.get(0).getResolution());

        // At 2900 ms nothing has started; 100 ms more reaches 3000 ms, and the home screen opens
        // while the splash finishes.
        assertNull(idle(2900));
        Intent home = idle(100);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineTakesTheConfigAndOpensTheHomeScreenThreeSecondsAfterTheAdFails() {
        // The stub supplies the config that the assertions below read.
        System.setProperty("database.file", "stubs/database.json");
        DeviceMedia.grantStorage();
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The config is already loaded by 2900 ms, yet the launch still waits; the next 200 ms
        // bring it.
        assertNull(idle(2900));
        assertEquals("sample-admob-interstitial", LauncherActivity.adConfig.getAdMobInter());
        assertEquals("sample-facebook-interstitial", LauncherActivity.adConfig.getFbInter());
        assertEquals(1, LauncherActivity.adConfig.getIsfbEnable());
        assertEquals("https://example.com/more-apps", LauncherActivity.adConfig.getMoreapps());
        Intent home = idle(200);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineWithNoConfigInTheDatabaseOpensTheHomeScreenAfterThreeSeconds() {
        // Without a stub the device is online but the database holds no config; the launch fires
        // once, and 10 more seconds start nothing else.
        System.clearProperty("database.file");
        DeviceMedia.grantStorage();
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertNull(idle(2900));
        Intent home = idle(200);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(idle(10000));
    }

    @Test
    public void aSplashDestroyedBeforeTheConfigArrivesOpensNothing() {
        System.setProperty("database.file", "stubs/database.json");
        DeviceMedia.grantStorage();
        // Created then destroyed without resuming: a config arriving later must start no activity.
        Robolectric.buildActivity(LauncherActivity.class).create().destroy();

        assertNull(idle(10000));
    }

    @Test
    public void aSecondScanAddsOnlyNewMediaAndBackDoesNothing() throws Exception {
        goOffline();
        DeviceMedia.grantStorage();
        // The first scan saves two images; the image added afterwards dated 5000 is the newest of
        // all.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        DeviceMedia.addImage("Camera", "new.png", 5000L, Color.GREEN);
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        List<SavedFolderEntry> images = saved(PathPreferences.getImageList(app));
        // The second scan appends only the new file, placing it last (index 2) despite its newer
        // date, and leaves the video list at one entry.
        assertEquals(3, images.size());
        assertEquals(DeviceMedia.file("Camera", "new.png").getPath(), images.get(2).getImagePath());
        assertEquals(1, saved(PathPreferences.getVideoList(app)).size());

        // Back is ignored on the splash.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withoutStoragePermissionItAsksAndScansOnceGranted() {
        goOffline();
        // No storage grant yet, so the splash requests WRITE_EXTERNAL_STORAGE first and saves no
        // list ("").
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity splash = controller.get();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", PathPreferences.getImageList(app));

        DeviceMedia.grantStorage();
        // A grant delivered with request code 1 runs the scan that was skipped.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, saved(PathPreferences.getImageList(app)).size());
    }
}

/*
 * Robolectric tests for the home screen in this package (a MainActivity separate from the
 * gallery's), its exit screen and its policy screen. Most tests build the home screen with storage
 * already granted through home(), click one view, and take the next started intent from the
 * application shadow through started(). Ad behaviour is switched through the static
 * LauncherActivity.adConfig, which tests set from JSON with Gson and which is reset to a fresh
 * AdConfig after each test.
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.R;
import unnamed.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void tearDown() {
        // The static config would otherwise carry isfbEnable or moreapps into later tests.
        LauncherActivity.adConfig = new AdConfig();
    }

    private static MainActivity home() {
        // Storage is granted first, so the screen does not close on a permission refusal (see the
        // refusal test).
        DeviceMedia.grantStorage();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent started() {
        // Each call pops one queued intent, so repeated calls see later starts; null means nothing
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startOpensTheGallery() {
        MainActivity home = home();
        // The native ad finds no fill, and its container is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.fb_nativead).getVisibility());
        // Without Facebook ads, Start opens the gallery's MainActivity at once; the full class
        // name is needed because this package has a MainActivity of its own.
        home.findViewById(R.id.iv_start).performClick();

        assertEquals(photography.blackgallery.android.tool.gallery.MainActivity.class.getName(),
                started().getComponent().getClassName());
    }

    @Test
    public void withFacebookAdsOnStartWaitsForTheAdThenOpensTheGallery() {
        // isfbEnable set to 1 makes Start show a dialog and hold the launch.
        LauncherActivity.adConfig = new Gson().fromJson("{\"isfbEnable\":1}", AdConfig.class);
        MainActivity home = home();
        home.findViewById(R.id.iv_start).performClick();

        // Before idling, the dialog is up and nothing has started; after idling, the dialog is
        // gone and the gallery is started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(photography.blackgallery.android.tool.gallery.MainActivity.class.getName(),
                started().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheLauncherImageThroughTheFileProvider() {
        MainActivity home = home();
        home.findViewById(R.id.iv_share).performClick();

        // Share goes through a chooser that wraps an ACTION_SEND intent with an image stream.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority, and the image.png behind
        // it in the external cache was written with some bytes.
        assertEquals("content", stream.getScheme());
        assertEquals("photography.blackgallery.android.tool.gallery.provider", stream.getAuthority());
        assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void rateUsOpensTheStorePageAndPolicyOpensThePolicyScreen() {
        MainActivity home = home();
        home.findViewById(R.id.txt_rateus).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=photography.blackgallery.android.tool.gallery",
                store.getDataString());

        home.findViewById(R.id.txt_policy).performClick();
        assertEquals(PolicyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void moreAppsOpensTheConfiguredLinkOnlyWhenOnline() {
        // The configured moreapps value is the link that the button opens.
        LauncherActivity.adConfig = new Gson().fromJson("{\"moreapps\":\"https://example.com/apps\"}", AdConfig.class);
        MainActivity home = home();
        home.findViewById(R.id.txt_moreapps).performClick();
        assertEquals("https://example.com/apps", started().getDataString());

        // With no active network the same click starts nothing and shows a toast instead.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.txt_moreapps).performClick();
        assertNull(started());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitScreen() {
        MainActivity home = home();
        home.onBackPressed();

        // Back starts the exit screen and leaves the home screen running.
        assertEquals(FinishActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void refusingStoragePermissionClosesTheScreenWithItsToast() {
        // This screen is built without granting storage, so it asks for two permissions.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);

        // Request code 1 with write denied and read granted: one denial is enough to show the
        // toast and finish.
        home.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenNoReturnsYesClosesTheTaskBackDoesNothing() {
        FinishActivity exit = Robolectric.buildActivity(FinishActivity.class).setup().get();
        // Back on the exit screen is ignored, No finishes it, and Yes on a second instance
        // finishes that one too.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.txt_no).performClick();
        assertTrue(exit.isFinishing());

        FinishActivity again = Robolectric.buildActivity(FinishActivity.class).setup().get();
        again.findViewById(R.id.txt_yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void policyScreenShowsThePolicy() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The policy text is the first child of the content root's first view.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();

        assertTrue(text.startsWith("Privacy policy"));
        assertTrue(text.contains("photos and videos stored on your device"));
    }
}

/*
 * Tests GridLoutActivity against the media store that DeviceMedia installs. The first test adds
 * three images and one video with out-of-order times. It checks that the grid lists only the
 * images, oldest first, and that back finishes with RESULT_OK. The second test routes queries
 * through CountingMediaStore, which captures every cursor the load opens, and checks that the
 * cursor is closed once the grid is filled.
 */
package photography.blackgallery.android.tool.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.DeviceMedia;
import device.MediaStoreProvider;
import unnamed.SavedFolderEntry;

@RunWith(RobolectricTestRunner.class)
public class GridLoutActivityTest {

    @Test
    public void showsEveryImageOfTheMediaStoreOldestFirstAndBackReturnsOk() throws Exception {
        DeviceMedia.installMediaStore();
        // The images are added out of order: times 3000, 1000 and 2000 make the expected grid
        // order a, c, b. The video, at 500, would be first if it were listed, so its absence is
        // checked too.
        String newest = DeviceMedia.addImage("Trips", "b.png", 3000L, Color.BLUE).getPath();
        String oldest = DeviceMedia.addImage("Camera", "a.png", 1000L, Color.RED).getPath();
        String middle = DeviceMedia.addImage("Camera", "c.png", 2000L, Color.GREEN).getPath();
        DeviceMedia.addVideo("Movies", "d.mp4", 500L, 65000L);
        DeviceMedia.grantStorage();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GridLoutActivity.class);
        // Checks that the manifest declares the activity, so a missing declaration fails here
        // rather than inside buildActivity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        GridLoutActivity activity = Robolectric.buildActivity(GridLoutActivity.class, intent).setup().get();
        // The load finishes off the main thread, so the test alternates real sleeps with draining
        // the main looper, for about two seconds at most, until the loading bar is gone.
        for (int i = 0; i < 100 && activity.loadingBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < activity.gridAlbum.getCount(); i++) {
            shown.add(((SavedFolderEntry) activity.gridAlbum.getItemAtPosition(i)).getImagePath());
        }
        assertEquals(List.of(oldest, middle, newest), shown);
        // The child count checks that three cells were actually laid out, not just held by the
        // adapter.
        assertEquals(3, activity.gridAlbum.getChildCount());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The device's media store, keeping every cursor it hands out. */
    public static class CountingMediaStore extends MediaStoreProvider {
        /**
         * Static so the test can read it after the provider instance created by Robolectric has
         * handled the query. It is cleared at the start of the test that uses it.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each cursor is recorded and returned unchanged, so the activity sees the normal
            // results.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void theLoadClosesTheMediaStoreCursor() throws Exception {
        DeviceMedia.installMediaStore();
        // Registered under the "media" authority after installMediaStore, so the queries in this
        // test reach the counting provider.
        Robolectric.setupContentProvider(CountingMediaStore.class, "media");
        CountingMediaStore.cursors.clear();
        DeviceMedia.addImage("Camera", "a.png", 1000L, Color.RED);
        DeviceMedia.grantStorage();

        GridLoutActivity activity = Robolectric.buildActivity(GridLoutActivity.class).setup().get();
        GalleryScreens.waitUntil(() -> activity.gridAlbum.getCount() == 1);
        // Exactly one query is expected, so a second load would also fail this test.
        assertEquals(1, CountingMediaStore.cursors.size());
        assertTrue(CountingMediaStore.cursors.get(0).isClosed());
    }
}

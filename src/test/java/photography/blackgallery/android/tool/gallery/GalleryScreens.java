package photography.blackgallery.android.tool.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;
import unnamed.SavedFolderEntry;

/**
 * Opens the gallery as a user reaches it: the splash scans the media placed in storage into the
 * saved lists, then the gallery's main screen starts on its Photo tab.
 */
public final class GalleryScreens {

    private GalleryScreens() {
    }

    /** Runs the splash's media scan over what the test placed in storage and the media store. */
    public static void scanMedia() {
        DeviceMedia.grantStorage();
        // The launcher is run only for its scan; the activity is not kept.
        Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    public static MainActivity openGallery() {
        scanMedia();
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is null until the content frame holds it, and empty until its adapter binds.
        waitUntil(() -> grid(gallery) != null && grid(gallery).getAdapter() != null
                && grid(gallery).getChildCount() > 0);
        return gallery;
    }

    /** Idles the main looper, giving background tasks time, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Bounded by wall-clock time, since background tasks run on real threads. Each round
        // advances looper time by 50 ms.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short real pause lets background threads make progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("The screen did not get there in time");
    }

    public static GridView grid(MainActivity gallery) {
        View content = gallery.findViewById(R.id.content_frame);
        return content == null ? null : (GridView) content.findViewById(R.id.grid);
    }

    /** The grid cell that shows the given position of the wrapped adapter, scrolled into view. */
    public static View cell(GridView grid, int index) {
        ListAdapter adapter = grid.getAdapter();
        int seen = -1;
        for (int position = 0; position < adapter.getCount(); position++) {
            // Null items are headers, and index counts photos only. Example: header, a, b gives
            // index 1 at position 2.
            if (adapter.getItem(position) != null && ++seen == index) {
                final int wanted = position;
                if (wanted < grid.getFirstVisiblePosition() || wanted > grid.getLastVisiblePosition()) {
                    grid.setSelection(wanted);
                    // setSelection scrolls only after layout runs, so the test waits for the
                    // position to come into view.
                    waitUntil(() -> wanted >= grid.getFirstVisiblePosition() && wanted <= grid.getLastVisiblePosition());
                }
                // Child views are numbered from the first visible position.
                return grid.getChildAt(wanted - grid.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("No cell " + index);
    }

    /** The file names of the entries of a saved list, in their saved order. */
    public static List<String> savedNames(String json) {
        List<String> names = new ArrayList<>();
        for (SavedFolderEntry entry : new Gson().<List<SavedFolderEntry>>fromJson(json,
                new TypeToken<List<SavedFolderEntry>>() {}.getType())) {
            names.add(new File(entry.getImagePath()).getName());
        }
        return names;
    }

    /** The grid's cells in order: "[title]" for a header, the image name for a photo. */
    public static List<String> cells(GridView grid) {
        List<String> cells = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) {
                cells.add(((SavedFolderEntry) item).getImageName());
            } else {
                // A header has no item, so its title is read from a freshly built view. A view
                // without a header field adds nothing.
                TextView header = adapter.getView(i, null, grid).findViewById(R.id.header);
                if (header != null) {
                    cells.add("[" + header.getText() + "]");
                }
            }
        }
        return cells;
    }
}

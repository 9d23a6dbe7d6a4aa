/*
 * Tests ImageDetailActivity by starting it with the extras the viewer passes and reading back its
 * text views. open fills fixed extras, varying only the file and album type, and builds the
 * activity through resume; text reads a TextView by id. One test checks each label, the resolution
 * read from a real 40 by 30 PNG, and the back button's RESULT_OK. The other checks that a video
 * and an image that does not decode both hide the resolution row.
 */
package photography.blackgallery.android.tool.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    /**
     * Each test gets fresh files, which are removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ImageDetailActivity open(File file, String albumType) {
        // resolution is passed empty, yet the first test expects "40 x 30", so the shown value
        // must come from the file itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra("imagepath", file.getPath())
                .putExtra("rotate", 90)
                .putExtra("createdate", "01-02-2024")
                .putExtra("addeddate", "03-04-2024")
                .putExtra("albumtype", albumType)
                .putExtra("resolution", "");
        return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheImageDetailsAndItsResolution() throws Exception {
        File file = tmp.newFile("beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageDetailActivity activity = open(file, "0");

        assertEquals("Title: beach.png", text(activity, R.id.tvTitle));
        // Two spaces after "Created:" are what the screen shows, and they are matched exactly.
        assertEquals("Created:  01-02-2024", text(activity, R.id.tvCreated));
        assertEquals("Added: 03-04-2024", text(activity, R.id.tvAdded));
        assertEquals("Orientation: 90", text(activity, R.id.tvOrientation));
        assertEquals("Path: " + file.getPath(), text(activity, R.id.tvPath));
        // The size is expected as whole kilobytes by integer division, followed by ".00": a
        // 300-byte PNG gives "0.00 KB".
        assertEquals("File Size: " + (file.length() / 1024) + ".00 KB", text(activity, R.id.tvSize));
        assertEquals("Resolution: 40 x 30", text(activity, R.id.tvResolution));

        activity.findViewById(R.id.loutBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's decoder: no picture from a file that is not one
    public void hidesTheResolutionForAVideoAndAnImageThatDoesNotDecode() throws Exception {
        // albumtype "1" marks a video and "0" an image. newFile makes an empty file, so neither
        // file decodes.
        ImageDetailActivity activity = open(tmp.newFile("clip.mp4"), "1");

        assertEquals("Title: clip.mp4", text(activity, R.id.tvTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.tvResolution).getVisibility());

        ImageDetailActivity broken = open(tmp.newFile("broken.png"), "0");
        assertEquals("Title: broken.png", text(broken, R.id.tvTitle));
        assertEquals(View.GONE, broken.findViewById(R.id.tvResolution).getVisibility());
    }
}

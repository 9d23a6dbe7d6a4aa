/*
 * Tests how MediaFolderScanner builds the album list from three lists saved in PathPreferences:
 * image entries, video entries and root paths whose subfolders can become albums. The helper below
 * builds the JSON entries. The first test checks which source wins for a shared album id, the type
 * and path each album takes, and the final order. The second checks that a root that cannot be
 * listed does not stop the scan of later roots.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaFolderScannerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one saved entry as JSON text with rotate fixed at 0. The values are inserted without
     * escaping, so paths and names here must not contain quotes.
     */
    private static String entry(String path, String albumId, String album, String created) {
        return "{\"imagePath\":\"" + path + "\",\"albumId\":\"" + albumId + "\",\"albumName\":\""
                + album + "\",\"createdDate\":\"" + created + "\",\"rotate\":0}";
    }

    @Test
    public void albumsComeFromImagesThenVideosThenEmptyFoldersNewestFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Camera keeps its first entry, a at "300", so b's later "900" does not lift it above
        // Trips ("500") and Clips ("400").
        PathPreferences.setImageList(context, "[" + entry("/p/Camera/a.jpg", "1", "Camera", "300")
                + "," + entry("/p/Camera/b.jpg", "1", "Camera", "900")
                + "," + entry("/p/Trips/c.jpg", "2", "Trips", "500") + "]");
        // The video in bucket 1 is skipped: the image album with that id is already present.
        PathPreferences.setVideoList(context, "[" + entry("/p/Camera/v.mp4", "1", "Camera", "950")
                + "," + entry("/p/Clips/w.mp4", "3", "Clips", "400") + "]");
        File root = tmp.newFolder("root");
        new File(root, "Empty").mkdir();
        // Full holds a file and is not among the four albums expected, so Empty is the only album
        // taken from the root.
        File full = new File(root, "Full");
        full.mkdir();
        new File(full, "x.jpg").createNewFile();
        // A small fixed modification time puts Empty behind the other albums in the newest-first
        // order.
        new File(root, "Empty").setLastModified(100000L);
        PathPreferences.setPathList(context, "[\"" + root.getPath() + "\"]");

        // The scanner reads all three lists from the context's preferences, so a new instance is
        // enough.
        ArrayList<FolderItem> albums = new MediaFolderScanner().getMediaFolders(context);

        assertEquals(4, albums.size());
        // Sorted by the first entry's date of each album, newest first, as strings.
        assertEquals("Trips", albums.get(0).getAlbumName());
        assertEquals("Clips", albums.get(1).getAlbumName());
        assertEquals("Camera", albums.get(2).getAlbumName());
        assertEquals("/p/Camera/a.jpg", albums.get(2).getAlbumPath());
        // Albums from image entries carry type "0" and albums from video entries carry "1".
        assertEquals("0", albums.get(2).getAlbumType());
        assertEquals("1", albums.get(1).getAlbumType());
        assertEquals("Empty", albums.get(3).getAlbumName());
        assertEquals("", albums.get(3).getAlbumId());
    }

    @Test
    public void aSavedFolderThatCannotBeListedIsSkippedAndTheOthersStillCount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PathPreferences.setImageList(context, "[" + entry("/p/Camera/a.jpg", "1", "Camera", "300") + "]");
        // An empty string for the video list gives no video albums.
        PathPreferences.setVideoList(context, "");
        // The first saved path now names a plain file, which gives no listing.
        File gone = tmp.newFile("gone");
        File root = tmp.newFolder("root");
        new File(root, "Empty").mkdir();
        new File(root, "Empty").setLastModified(100000L);
        // The unlistable path comes first, so an Empty album in the result shows that the scan
        // goes on to the next root instead of stopping.
        PathPreferences.setPathList(context, "[\"" + gone.getPath() + "\",\"" + root.getPath() + "\"]");

        ArrayList<FolderItem> albums = new MediaFolderScanner().getMediaFolders(context);

        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).getAlbumName());
        assertEquals("Empty", albums.get(1).getAlbumName());
    }
}

package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The device around the app: its media store, the files in its storage and the storage permission
 * a user grants.
 */
public final class DeviceMedia {

    /**
     * Holds only static helpers.
     */
    private DeviceMedia() {
    }

    /**
     * The device's storage: one folder for the whole run, emptied for each test, because the app
     * takes its folder paths from it once.
     */
    private static File storage;

    /** Gives the device empty storage and registers its media store, as the device provides it. */
    public static void installMediaStore() {
        try {
            // The folder is made once per run. Later calls reuse it, so paths the app already took
            // from it stay valid.
            if (storage == null) {
                storage = Files.createTempDirectory("storage").toFile();
            }
            // Paths sort in reverse, so a file or subfolder comes before its parent folder and
            // each folder is already empty when deleted. The root itself is kept.
            try (Stream<Path> files = Files.walk(storage.toPath())) {
                files.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(storage.toPath()))
                        .forEach(path -> path.toFile().delete());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set again on every call, since each test points external storage at this folder anew.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Registered under the authority "media", which the MediaStore content URIs use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file in the given folder of the external storage. */
    public static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // An existing folder is fine; the result of mkdirs is not checked.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Writes a small one-colour picture, modified when it was taken, and its media store row. */
    public static File addImage(String folder, String name, long dateTaken, int color) throws IOException {
        File file = file(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream is closed, because writing the file would move its modified time.
        file.setLastModified(dateTaken);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /**
     * Writes a video file and its media store row, with its duration and resolution. Its frames
     * are one-colour pictures, which the device's video decoder hands out for the file.
     */
    public static File addVideo(String folder, String name, long dateTaken, long durationMillis) throws IOException {
        File file = file(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2048 zero bytes, not a playable video. Width, height, duration and frames come from
            // the entries addFrames registers for this path.
            out.write(new byte[2048]);
        }
        file.setLastModified(dateTaken);
        addFrames(file, durationMillis);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        row.put(MediaStore.Video.Media.DURATION, durationMillis);
        row.put(MediaStore.Video.Media.RESOLUTION, "640x480");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** Lets the device's video decoder hand out a one-colour frame of this file, as a video's. */
    public static void addFrames(File file, long durationMillis) {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        // Entries are keyed by path string, so the app must open the file by this same path to see
        // them.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMillis));
        // Thumbnails are taken from the middle of the video, in microseconds.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), durationMillis * 1000 / 2, frame);
    }

    /** How many rows of the given media store table hold the file. */
    public static int rows(Uri table, File file) {
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(table, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            // Zero when no row holds the path.
            return rows.getCount();
        }
    }

    /** Copies a file into the given folder of the storage, with its media store row. */
    public static File copyIn(File source, String folder) throws IOException {
        File file = file(folder, source.getName());
        // Copying the same name into the same folder again overwrites the file but inserts a
        // second row.
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Case-insensitive, so "Clip.MP4" counts as a video. Any other name goes to the images
        // table.
        boolean video = source.getName().matches("(?i).*\\.(mp4|3gp|mkv|webm)");
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The copy's date taken is the source's modified time.
        row.put(MediaStore.MediaColumns.DATE_TAKEN, source.lastModified());
        RuntimeEnvironment.getApplication().getContentResolver().insert(video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}

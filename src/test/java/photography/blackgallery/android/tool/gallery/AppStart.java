/*
 * Drives the app from its launcher in a Robolectric host and follows the chain of activities it
 * starts, saving a picture of each. run sets the database property, fills and grants storage
 * through DeviceMedia, and then loops over screens. For each screen, show prints the visible texts
 * that collectTexts gathers and draws the decor view into a PNG. The main looper is then idled one
 * second at a time until the application records a started activity, and classOf turns that intent
 * into the next class to build. The loop stops after ten screens, or when ten idle seconds pass
 * with no new start.
 */
package photography.blackgallery.android.tool.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;

/**
 * Runs the app in its host as a user starts it: the device's media store filled from a folder of
 * pictures and videos (the system property "media.dir"; without it, a few that this makes), the
 * database at its sample, storage permission granted, then the launcher entry. Prints each screen
 * the app reaches, with its visible texts, and writes a PNG of each to target/screens/.
 *
 *     mvn -B test -Dtest=AppStart [-Dmedia.dir=/path/to/pictures]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws IOException {
        // The default is set only when no -Ddatabase.file was given, so a path from the command
        // line wins. It is set before any app code runs in this test.
        if (System.getProperty("database.file") == null) {
            System.setProperty("database.file", "stubs/database.json");
        }
        // The media store is installed before any media is placed, and storage is granted before
        // the launcher is built, the same order the other tests use.
        DeviceMedia.installMediaStore();
        placeMedia();
        DeviceMedia.grantStorage();

        File screens = new File("target/screens");
        screens.mkdirs();
        // setup() runs create, start and resume, so the first screen is laid out before it is
        // captured.
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        int shown = 0;
        // At most ten screens are captured. Because shown is pre-incremented, the files are
        // numbered from 1, for example "1-LauncherActivity.png".
        for (int idle = 0; idle < 10 && screen != null; idle++) {
            show(screen, new File(screens, (++shown) + "-" + screen.getClass().getSimpleName() + ".png"));
            Intent next = null;
            // The main looper's clock advances one second per step, for up to ten steps, until the
            // current screen starts another activity. getNextStartedActivity removes the intent it
            // returns, so the same start is never followed twice.
            for (int second = 0; second < 10 && next == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The next screen is built with the intent that started it, so its extras reach it.
            // The unchecked cast holds when the component names an Activity subclass.
            screen = next == null ? null : Robolectric.buildActivity(
                    (Class<? extends Activity>) classOf(next), next).setup().get();
        }
        System.out.println("The app stays on its last screen.");
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The class is resolved from the intent's explicit component. A missing class becomes
            // an IllegalStateException, so the run fails at that screen.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void placeMedia() throws IOException {
        String dir = System.getProperty("media.dir");
        // Without media.dir, three images in two albums and one video are made. The long values
        // are their times and set their order; the last argument to addVideo is its length in
        // milliseconds (65000 is 65 seconds).
        if (dir == null) {
            System.out.println("Placed " + Arrays.asList(
                    DeviceMedia.addImage("Camera", "beach.png", 1700000000000L, Color.rgb(30, 144, 255)),
                    DeviceMedia.addImage("Camera", "forest.png", 1700090000000L, Color.rgb(34, 139, 34)),
                    DeviceMedia.addImage("Trips", "sunset.png", 1700200000000L, Color.rgb(255, 140, 0)),
                    DeviceMedia.addVideo("Movies", "party.mp4", 1700300000000L, 65000)));
            return;
        }
        // listFiles returns null when the path is not a readable directory, and that case is
        // reported as an IOException.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            throw new IOException("No folder " + dir);
        }
        for (File file : files) {
            // Only one level is read. A subfolder becomes an album of its own name holding its
            // direct files, and a loose file goes to "Pictures": dir/Trips/a.jpg lands in Trips,
            // dir/b.jpg in Pictures. The isFile check skips deeper folders.
            File[] inner = file.isDirectory() ? file.listFiles() : new File[]{file};
            for (File media : inner) {
                if (media.isFile()) {
                    System.out.println("Placed " + DeviceMedia.copyIn(media, file.isDirectory() ? file.getName() : "Pictures"));
                }
            }
        }
    }

    private static void show(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName() + " " + texts);
        // A view that has not been laid out has a width or height of 0, and createBitmap rejects a
        // zero size, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks ancestors, so a hidden view and its whole subtree are skipped and
        // only what the user can see is printed.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews, including subclasses such as buttons, are left out. Texts are collected
        // depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

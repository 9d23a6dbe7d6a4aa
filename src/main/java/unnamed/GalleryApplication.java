/*
 * Android Application subclass. On creation it fills static fields used app-wide: the application
 * context, a main-thread Handler, the display size and the screen density. It then initialises the
 * Universal Image Loader singleton. These statics are set only in onCreate. Until then appContext
 * and mainHandler are null and density is 1.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import photography.blackgallery.android.tool.gallery.R;

public class GalleryApplication extends Application {

    /** The application context. */
    public static Context appContext;
    public static volatile Handler mainHandler = null;
    public static float density = 1f;
    public static Point displaySize = new Point();

    /**
     * Rounds up. Example: density 2.5 and value 3 give ceil(7.5) = 8 pixels.
     */
    public static int dpToPx(float value) {
        return (int) Math.ceil(density * value);
    }

    /**
     * Fills the shared displaySize in place. If there is no window manager or display, or if any
     * exception occurs, the previous size is kept. Before onCreate sets appContext, the call
     * throws inside the try and changes nothing.
     */
    public static void updateDisplaySize() {
        try {
            WindowManager manager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
            if (manager == null) {
                return;
            }
            Display display = manager.getDefaultDisplay();
            if (display == null) {
                return;
            }
            // Display.getSize only exists from API 13, so older devices use the width and height
            // getters.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                displaySize.set(display.getWidth(), display.getHeight());
            } else {
                display.getSize(displaySize);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        // The Handler is bound to the main looper, so work posted to it runs on the UI thread
        // whatever thread posts it.
        mainHandler = new Handler(appContext.getMainLooper());
        GalleryApplication.updateDisplaySize();
        density = appContext.getResources().getDisplayMetrics().density;


        // Every image shows iv_photo_back while loading and on failure. EXIF orientation is
        // applied, and each target view is reset before its load starts.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.iv_photo_back)
                .showImageOnFail(R.drawable.iv_photo_back)
                .delayBeforeLoading(0)
                .build();
        // Images decoded into the memory cache are limited to 480x800, and five threads load
        // images at once.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheExtraOptions(480, 800)

                .threadPoolSize(5)
                .build();
        // The singleton must be initialised before any other code uses ImageLoader.getInstance()
        // to display images.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

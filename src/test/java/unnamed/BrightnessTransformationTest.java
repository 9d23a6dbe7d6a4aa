/*
 * Checks that a brightness setting saved before the gallery opens is applied to the photo
 * thumbnails. One grey image is added to the fake media store and the setting is written. The
 * gallery is then opened, and the test compares the centre pixel of the first grid cell's bitmap
 * with a lighter grey.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import device.DeviceMedia;
import photography.blackgallery.android.tool.gallery.GalleryScreens;
import photography.blackgallery.android.tool.gallery.MainActivity;
import photography.blackgallery.android.tool.gallery.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrightnessTransformationTest {

    /**
     * Gets the bitmap an ImageView currently shows. A TransitionDrawable is read at layer 1, the
     * image being faded in, and any drawable that holds no bitmap gives null, which the wait below
     * reads as not loaded yet.
     */
    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Glide's bitmap drawable gets its own branch, because the last instanceof test covers
        // only BitmapDrawable.
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void withBrightnessOnThePhotoThumbnailsAreBrightened() throws Exception {
        DeviceMedia.installMediaStore();
        DeviceMedia.addImage("Camera", "grey.png", 1700000000000L, Color.rgb(100, 100, 100));
        // Written before openGallery so that the first thumbnail load already uses the setting.
        AppLockPreferences.setBrightnessSetting(RuntimeEnvironment.getApplication(), "param_valid_brightness", 1);
        MainActivity gallery = GalleryScreens.openGallery();

        ImageView thumbnail = GalleryScreens.cell(GalleryScreens.grid(gallery), 0).findViewById(R.id.ivPhoto);
        // Thumbnails load asynchronously, so the bitmap is read only once one is shown.
        GalleryScreens.waitUntil(() -> shown(thumbnail) != null);
        // With a uniform grey source the centre pixel has 100 + 25.5 = 125.5 in each channel,
        // which rounds to the 126 expected.
        Bitmap bitmap = shown(thumbnail);
        // 0.1 of the full range, 25.5, is added to each channel.
        assertEquals(Color.rgb(126, 126, 126), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}

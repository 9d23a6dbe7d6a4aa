package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An image transformation to adjust the brightness of an image.
 */
public class BrightnessTransformation extends FilterTransformation {
    private float brightness = 0.0f;

    /**
     * Gets the bitmap pool through Glide.get(context).getBitmapPool() and applies the given brightness to a new
     * brightness filter.
     */
    public BrightnessTransformation(Context context, float brightness) {
        this(context, Glide.get(context).getBitmapPool(), brightness);
    }

    public BrightnessTransformation(Context context, BitmapPool pool, float brightness) {
        super(context, pool, new GPUImageBrightnessFilter());
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) getTransformation()).setBrightness(this.brightness);
    }

    /**
     * The brightness value is part of the id, so results made with different values are kept
     * apart.
     */
    @Override
    public String getId() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }
}

/*
 * Runs one GPUImage filter over a bitmap that Glide has loaded. The constructor keeps the
 * application context, the bitmap pool and the filter. transform() then renders the input through
 * a new GPUImage and wraps the result so that it is tied to the pool. Subclasses such as
 * BrightnessTransformation configure the filter through getTransformation() and override getId().
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * A transformation that applies a GPUImage filter to a bitmap.
 */
public class FilterTransformation implements Transformation<Bitmap> {

    private Context appContext;
    private BitmapPool bitmapPool;
    private GPUImageFilter transformation;

    public FilterTransformation(Context context, BitmapPool pool, GPUImageFilter filter) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held for the transformation's lifetime.
        appContext = context.getApplicationContext();
        bitmapPool = pool;
        transformation = filter;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int width, int height) {
        Bitmap bitmap = resource.get();

        // A new renderer is built on every call, so no GPUImage state carries over between
        // bitmaps.
        GPUImage renderer = new GPUImage(appContext);
        renderer.setImage(bitmap);
        renderer.setFilter(transformation);

        return BitmapResource.obtain(renderer.getBitmapWithFilterApplied(), bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of the cache key. Subclasses that set filter parameters must
        // put them in the id, as BrightnessTransformation does.
        return this.getClass().getSimpleName();
    }

    public <T> T getTransformation() {
        // The cast is unchecked and the caller chooses T. A wrong type fails with
        // ClassCastException where the result is used.
        return (T) transformation;
    }
}

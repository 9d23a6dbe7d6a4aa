/*
 * Holds a synchronized map of bitmaps by key, plus a size limit set to a quarter of the heap
 * maximum.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache {


    /**
     * accessOrder true makes iteration run from least to most recently accessed.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long maxSize = 1000000;
    private long currentSize = 0;

    public  BitmapLruCache(){
        // Example: a maxMemory of 268435456 bytes gives a maxSize of 67108864.
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }
    public void setMaxSize(long _maxSize)
    {
        maxSize = _maxSize;
    }






}

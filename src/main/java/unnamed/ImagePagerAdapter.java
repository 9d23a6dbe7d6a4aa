package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import photography.blackgallery.android.tool.gallery.ImageSlidingActivity;

/**
 * One page per entry of the list it is given. The list is kept by reference, so changes made to it
 * show once the adapter is set on the pager again. Images are shown turned by their rotation and
 * videos by a thumbnail; a tap shows or hides the viewer's bars.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<SavedFolderEntry> items;

    public ImagePagerAdapter(Context context, ArrayList<SavedFolderEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SavedFolderEntry item = items.get(position);
        ImageView imageView = new ImageView(context);
        // Only type "0" is decoded as an image; any other value gets a video thumbnail.
        if (item.getAlbumType().equals("0")) {
            imageView.setImageBitmap(decodeForScreen(item.getImagePath()));
            imageView.setRotation(item.getRotate());
        } else {
            // createVideoThumbnail returns null when no frame can be read, which leaves the page
            // blank.
            imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.getImagePath(),
                    MediaStore.Images.Thumbnails.MINI_KIND));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bars follow the bottom bar's state, so they always show or hide together.
                int visibility = ImageSlidingActivity.bottomLayout.getVisibility() == View.VISIBLE
                        ? View.GONE : View.VISIBLE;
                ImageSlidingActivity.bottomLayout.setVisibility(visibility);
                ImageSlidingActivity.backLayout.setVisibility(visibility);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    /**
     * Decodes the image at a power-of-two reduction that keeps it at least as large as the screen.
     */
    private static Bitmap decodeForScreen(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longestScreenSide = Math.max(GalleryApplication.displaySize.x, GalleryApplication.displaySize.y);
        int longestSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // With a longest side of 4000 and a screen side of 1080, 4000 / 2 = 2000 >= 1080 doubles
        // the size to 2, and 4000 / 4 = 1000 stops the loop, giving 2000 pixels. A screen size of
        // 0, or an unreadable file, leaves inSampleSize at 1.
        while (longestScreenSide > 0 && longestSide / (options.inSampleSize * 2) >= longestScreenSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the view that instantiateItem added.
        container.removeView((View) object);
    }
}

/*
 * Binds a list of FolderItem albums to rows that show a thumbnail, the album name and a count in
 * parentheses. The row whose folder equals the path given to setAlbums gets an overlay and a check
 * view. setAlbums replaces the list and that path together and then refreshes the view. getView
 * reads both on each bind and reuses row views through a ViewHolder kept as the view tag.
 * Thumbnails load through Glide, and albums with a nonzero rotation are decoded again and turned
 * by loadRotatedBitmap, while the constructor also configures the Universal Image Loader
 * singleton.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import photography.blackgallery.android.tool.gallery.R;

public class AlbumAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * setAlbums copies the caller's entries into this list, so later changes to the caller's list
     * object do not show until setAlbums runs again.
     */
    ArrayList<FolderItem> albums = new ArrayList<>();
    int selectedIndex = 0;
    /**
     * Folder path that getView compares with each album's folder to choose the marked row; only
     * setAlbums sets it.
     */
    String albumPath;
    ImageLoader imageLoader;

    public AlbumAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Runs after context is assigned, because the loader configuration is built from it.
        initImageLoader();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int i) {
        return getAlbum(i);
    }

    public FolderItem getAlbum(int i) {
        return albums.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an album's id changes when setAlbums reorders the list.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        final ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_movephoto, null);
            holder.albumTitle = v.findViewById(R.id.tvAlbum);
            holder.thumbnail = v.findViewById(R.id.ivAlbum);
            holder.overlayView = v.findViewById(R.id.ivtransparent);
            holder.doneView = v.findViewById(R.id.ivDone);
            holder.albumCount = v.findViewById(R.id.tvAlbumCount);
            v.setTag(holder);
        } else {
            // A reused row already carries its ViewHolder, so the subviews are not looked up
            // again.
            holder = (ViewHolder) view.getTag();
        }
        File f;
        String folderPath = null;
        // Any exception from here on, such as a null parent path or a null listFiles result for an
        // unreadable directory, ends the binding at that step, and the row is still returned.
        try {
            f = new File(albums.get(position).getAlbumPath());
            // For a file the folder is its parent; for an empty directory it is the directory
            // itself. A non-empty directory leaves folderPath null, and the row is not marked.
            if (!f.isDirectory()) {
                folderPath = f.getParent().toString();
            } else if (f.listFiles().length == 0) {
                folderPath = f.getPath();
            }
            // The match is an exact string compare: an album path "/sdcard/DCIM/Camera/a.jpg"
            // gives folder "/sdcard/DCIM/Camera", which matches that albumPath but not
            // "/sdcard/DCIM/Camera/" with a trailing slash.
            if (folderPath != null && folderPath.equals(albumPath)) {
                holder.doneView.setVisibility(View.VISIBLE);
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.overlayView.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.doneView.setVisibility(View.GONE);
                holder.overlayView.setVisibility(View.GONE);
            }
            String imagePath = albums.get(position).getAlbumPath();
            if (imagePath != null && !imagePath.equals("")) {
                // With rotation 0 Glide shows the file as decoded; otherwise the bitmap Glide
                // delivers is replaced by one decoded again from the same path and turned.
                if (albums.get(position).getRotate() == 0) {
                    Glide.with(context).load("file://" + imagePath).into(holder.thumbnail);
                } else {
                    Glide.with(context).load("file://" + imagePath).asBitmap().into(new BitmapImageViewTarget(holder.thumbnail) {
                        @Override
                        public void setResource(Bitmap bitmap) {
                            super.setResource(loadRotatedBitmap(albums.get(position).getAlbumPath(), albums.get(position).getRotate(), holder.thumbnail));
                        }
                    });
                }
            }
            holder.albumTitle.setText(albums.get(position).getAlbumName());
            holder.albumCount.setText("(" + albums.get(position).getPhotoCount() + ")");
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Decodes the whole file, scales it to 512 pixels wide with the aspect kept, then rotates it
     * by nRotate degrees. A 4000 x 3000 image gets height 3000 * 512 / 4000 = 384, and a 90 degree
     * turn gives 384 x 512. decodeFile returns null for a file it cannot decode, and getHeight
     * then throws a NullPointerException.
     */
    public Bitmap loadRotatedBitmap(String imagePath, int nRotate, ImageView v) {
        Bitmap curThumb = BitmapFactory.decodeFile(imagePath);
        int width = 512;
        int height = curThumb.getHeight() * width / curThumb.getWidth();
        curThumb = Bitmap.createScaledBitmap(curThumb, width, height, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(nRotate);
        curThumb = Bitmap.createBitmap(curThumb, 0, 0, curThumb.getWidth(), curThumb.getHeight(), matrix, true);
        return curThumb;
    }

    /**
     * If albums is null, addAll throws after clear has run, so the list is left empty;
     * notifyDataSetChanged runs in every case.
     */
    public void setAlbums(List<FolderItem> albums, String albumPath) {
        try {
            this.albumPath = albumPath;
            this.albums.clear();
            this.albums.addAll(albums);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    private void initImageLoader() {
        try {
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.iv_photo_back)
                            .cacheInMemory(true)
                            .showImageForEmptyUri(R.drawable.iv_photo_back)
                            .resetViewBeforeLoading(true)
                            .cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .showImageOnFail(R.drawable.iv_photo_back)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true)
                            .displayer(new FadeInBitmapDisplayer(300))
                            .build())
                    .threadPoolSize(10)
                    .memoryCache(new LruMemoryCache(19 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .imageDownloader(new BaseImageDownloader(context))
                    .build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetched again outside the try, so the field is set even when building the configuration
        // throws.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Holds a row's subviews so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView thumbnail, overlayView, doneView;
        TextView albumTitle, albumCount;
    }
}

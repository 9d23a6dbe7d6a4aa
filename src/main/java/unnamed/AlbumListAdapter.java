/*
 * Backs a RecyclerView of albums. Each row shows a thumbnail, a name and a count, and opens the
 * album's photo list when tapped. Image thumbnails load through Glide, and rotation or brightness
 * changes are applied by the selected branch. Video thumbnails are built on a background task and
 * kept in a weak cache keyed by path. A long press offers two actions on the album's MediaStore
 * bucket. Hide moves each file into PHOTO_DIR and moves its saved entry into the hidden-photo JSON
 * list. Delete removes the bucket's MediaStore rows and saved entries. Both actions share one
 * progress dialog, one Gson instance and the same JSON list type.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import photography.blackgallery.android.tool.gallery.AlbumPhotoListActivity;
import photography.blackgallery.android.tool.gallery.R;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    Activity activity;
    /**
     * Backs every position, count and listener in the adapter. The constructor stores the caller's
     * list itself rather than a copy, so DeleteAlbumTask's removal changes that same list object.
     */
    ArrayList<FolderItem> albums;
    /**
     * Typed as Fragment but cast to AlbumListFragment in dismissProgress. The cast holds because
     * the constructor only accepts an AlbumListFragment.
     */
    Fragment albumListFragment;
    /**
     * Built once when the class loads. It ends with a slash, so file names and numbered prefixes
     * are appended to it directly with no separator.
     */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    /**
     * Shared by HideAlbumTask and DeleteAlbumTask. Each task's onPreExecute replaces it, and that
     * task's progress updates and dismissal act on whatever instance the field holds at the time.
     */
    ProgressDialog progressDialog;
    /**
     * Maps a video path to its thumbnail, with a null value while a load is running. Keys are held
     * weakly, so an entry may vanish once nothing else refers to that path string, and the next
     * bind then loads that path again.
     */
    WeakHashMap<String, Bitmap> thumbnailCache = new WeakHashMap<>();
     /**
      * Used for every JSON read and write of the saved image, video and hidden lists, always
      * together with albumListType or a TypeToken list type.
      */
     Gson gson = new Gson();

    /**
     * The fragment is kept so that finishing a hide can ask it to rebuild the album list.
     */
    public AlbumListAdapter(Activity activity, ArrayList<FolderItem> arrayList, AlbumListFragment albumListFragment) {
        this.activity = activity;
        this.albums = arrayList;
        this.albumListFragment = albumListFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutinflater = LayoutInflater.from(parent.getContext());
        // Only view type 1 is inflated, and onBindViewHolder ignores every other type.
        // getItemViewType takes the type from each FolderItem.
        if (viewType != 1) {
            return null;
        }
        view = layoutinflater.inflate(R.layout.list_item_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() != 1) {
            return;
        }
        final AlbumViewHolder viewHolder = (AlbumViewHolder) holder;

           // A null or empty path skips all thumbnail work, but the title, count and listeners
           // below are still set.
           String path = this.albums.get(position).getAlbumPath();
            if (path != null && !path.equals("")) {
                // A video thumbnail task shows its bitmap only while this view still holds its
                // path. The key keeps clear of the tag Glide uses.
                viewHolder.thumbnail.setTag(R.id.ivAlbum, path);

                // The type string "0" selects the Glide image path. Any other value, including
                // another number, takes the video thumbnail path.
                if (this.albums.get(position).getAlbumType().equals("0")) {
                    //IMAGE
                    if (this.albums.get(position).getRotate() == 0 && AppLockPreferences.getBrightnessSetting(this.activity, "param_valid_brightness")==0) {
                        Glide.with(activity)
                                .load("file://" + path)
                                .into(viewHolder.thumbnail);
                    } else if (this.albums.get(position).getRotate() != 0 && AppLockPreferences.getBrightnessSetting(this.activity, "param_valid_brightness")==0){
                        // The target discards Glide's decoded bitmap in setResource and shows one
                        // decoded again from the path and turned by the item's rotate value.
                        Glide.with(activity)
                                .load("file://" + path)
                                .asBitmap().into(new BitmapImageViewTarget(viewHolder.thumbnail) {
                                    @Override
                                    public void setResource(Bitmap bmp) {
                                        bmp = loadRotatedBitmap(albums.get(position).getAlbumPath(), albums.get(position).getRotate(), viewHolder.thumbnail);
                                        super.setResource(bmp);
                                    }
                                });
                    }else if (this.albums.get(position).getRotate() == 0 && AppLockPreferences.getBrightnessSetting(this.activity, "param_valid_brightness")==1){
                        // The transformation is built with the activity and the factor 0.10F, and
                        // is applied to the bitmap before it reaches the view.
                        Glide.with(activity)
                                .load( "file://" + path)
                                .asBitmap()
                                .transform(new Transformation[]{new BrightnessTransformation(this.activity,0.10F)})
                                .into(viewHolder.thumbnail);
                    }else{
                        Glide.with(activity)
                                .load("file://" + path)
                                .asBitmap().into(new BitmapImageViewTarget(viewHolder.thumbnail) {
                                    @Override
                                    public void setResource(Bitmap bmp) {
                                        bmp = loadRotatedBitmap(albums.get(position).getAlbumPath(), albums.get(position).getRotate(), viewHolder.thumbnail);
                                        super.setResource(bmp);
                                    }
                                });
                    }


                    // With brightness on, the brightened load above stands alone; this second load
                    // would replace it.
                    if (this.albums.get(position).getRotate() == 0 && AppLockPreferences.getBrightnessSetting(this.activity, "param_valid_brightness")==0) {
                        Glide.with(activity)
                                .load("file://" + path)
                                .into(viewHolder.thumbnail);
                    } else if (AppLockPreferences.getBrightnessSetting(this.activity, "param_valid_brightness")==0) {
                        Glide.with(activity)
                                .load("file://" + path)
                                .asBitmap().into(new BitmapImageViewTarget(viewHolder.thumbnail) {
                                    @Override
                                    public void setResource(Bitmap bmp) {
                                        bmp = loadRotatedBitmap(albums.get(position).getAlbumPath(), albums.get(position).getRotate(), viewHolder.thumbnail);
                                        super.setResource(bmp);
                                    }
                                });
                    }



                } else {
                    //VIDEO
                    try  {

                            // containsKey is also true for the null in-flight marker. In that case
                            // the view is cleared here, and the running task fills it later if the
                            // view's tag still holds this path.
                            if (thumbnailCache.containsKey(path)) {
                                viewHolder.thumbnail.setImageBitmap(thumbnailCache.get(path));
                            } else {
                                // Storing null before the task starts marks this path as in
                                // flight, so rebinding the row while the thumbnail is still
                                // loading does not start a second task for the same file.
                                thumbnailCache.put(path, null);
                                // The task keeps the ImageView so that onPostExecute can set the
                                // bitmap on the main thread once decoding finishes in the
                                // background.
                                ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(viewHolder.thumbnail);
                                thumbnailLoadTask.execute(path);
                            }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }


        // The name is set in every case, even when the thumbnail is skipped because the path is
        // empty.
        viewHolder.titleText.setText(this.albums.get(position).getAlbumName());
        // Appending "" turns the int count into a String. The CharSequence overload of setText
        // then shows the number rather than treating the int as a resource id.
        viewHolder.countText.setText(this.albums.get(position).getPhotoCount() + "");
        // A tap opens the album only when it holds at least one item and no long-press handling is
        // under way.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!longPressed && albums.get(position).getPhotoCount() > 0) {


                    // The extras are passed under the keys exactly as spelled here. Request code
                    // 49 comes back to the activity's onActivityResult when the photo list closes.
                    Intent intent = new Intent(activity, AlbumPhotoListActivity.class);
                    intent.putExtra("data", albums.get(position).getPhotos());
                    intent.putExtra("albumname", albums.get(position).getAlbumName() + "");
                    intent.putExtra("albumid", albums.get(position).getAlbumId() + "");
                    intent.putExtra("photoount", albums.get(position).getPhotoCount());
                    activity.startActivityForResult(intent, 49);
                    // Called after the new activity has been started, so the interstitial request
                    // follows the navigation.
                    AlbumListFragment.showInterstitialIfReady();
                }

            }
        });

        // Returning true consumes the long press, so the tap listener does not also fire for the
        // same touch.
        viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                longPressed = true;
                if (longPressed) {
                    showAlbumOptions(position);
                    longPressed = false;
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item. Only type 1 gets a real row from
        // onCreateViewHolder and onBindViewHolder.
        return albums.get(position).getType();
    }

    /**
     * Looks up its views once by id from list_item_album, so binding reuses them without searching
     * the layout again.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleText, countText;
        RelativeLayout container;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.ivAlbum);
            this.titleText = itemView.findViewById(R.id.tvAlbum);
            this.countText = itemView.findViewById(R.id.tvAlbumCount);
            this.container = itemView.findViewById(R.id.lout_main);
        }
    }

    /**
     * Read by the tap listener. The long-press listener sets it and clears it around
     * showAlbumOptions, and both run on the main thread.
     */
    public boolean longPressed = false;

    /**
     * Takes a micro-kind frame from the video and center-crops it to 80 by 80.
     * OPTIONS_RECYCLE_INPUT frees the intermediate frame. If the frame can't be read, the null
     * result throws at compress, the exception is caught, and null is returned.
     */
    public Bitmap loadVideoThumbnail(String path) {
        Bitmap previewBitmap = null;
        try {
            Bitmap microThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
            previewBitmap = ThumbnailUtils.extractThumbnail(microThumbnail, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            previewBitmap.compress(Bitmap.CompressFormat.JPEG, 20, new ByteArrayOutputStream());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return previewBitmap;
    }

    /**
     * Runs loadThumbnail off the main thread and showThumbnail on it. The result is written into
     * thumbnailCache, replacing the null marker set by onBindViewHolder.
     */
    class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        String imagePath;
        private ImageView imageView;

        public ThumbnailLoadTask(ImageView view) {
            this.imageView = view;
        }

        /**
         * Only the first parameter is used as the path. A null thumbnail is cached as well, so
         * that path stays marked and is not requested again while the entry lives.
         */
        public Bitmap loadThumbnail(String... params) {
            this.imagePath = params[0];

            Bitmap thumbnail = loadVideoThumbnail(params[0]);
            thumbnailCache.put(this.imagePath, thumbnail);

            return thumbnail;
        }

        public void showThumbnail(Bitmap result) {
            // A cancelled task shows nothing. A null result, or a view rebound to another path,
            // also leaves the view unchanged.
            if (isCancelled()) {
                result = null;
            }
            // The view's tag is compared with the path this task loaded. If the recycled row now
            // shows another album, the late bitmap is dropped.
            if (imageView != null && result != null && imagePath.equals(imageView.getTag(R.id.ivAlbum))) {
                imageView.setImageBitmap(result);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showThumbnail(result);
        }
    }

    /**
     * Decodes the full file, scales it to 512 pixels wide keeping the aspect ratio, then rotates
     * it by deg. For example, 4000x3000 gives h = 3000*512/4000 = 384, and a 90 turn gives
     * 384x512. Integer division truncates, so 1000x333 gives 170.
     */
    public Bitmap loadRotatedBitmap(String path, int deg, ImageView imageView) {
        Bitmap scaledBitmap;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int w = 512;
        int h = (bitmap.getHeight() * w) / bitmap.getWidth();
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(deg);
        return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
    }

    /**
     * The item order must match the which checks below: index 0 is Hide, index 1 is Delete Album,
     * index 2 is Cancel.
     */
    public void showAlbumOptions(final int position) {
        List items;
        items = new ArrayList();
        items.add("Hide");
        items.add("Delete Album");
        items.add("Cancel");

        // toArray gives a String[]. Java arrays are covariant, so the cast to CharSequence[]
        // succeeds.
        final CharSequence[] itemArray = (CharSequence[]) items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setItems(itemArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    dialog.cancel();
                } else if (which == 1) {
                    confirmDeleteAlbum(position);
                } else if (which == 0) {
                    // The target folder is made first so that the renames and copies in
                    // HideAlbumTask have somewhere to go.
                    ensureDirectory();
                    new HideAlbumTask(albums.get(position).getAlbumId()).execute(new Void[0]);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Hides one MediaStore bucket. It runs images first and then videos, and sends a media-scan
     * broadcast at the end. Each task instance can run once, so each Hide choice creates a new
     * one.
     */
    public class HideAlbumTask extends AsyncTask<Void, String, Void> {
        String albumId;


        public HideAlbumTask(String albumId) {
            this.albumId = albumId;
        }

        /**
         * Runs on the main thread before the background work starts. Any failure while showing the
         * dialog is swallowed, so the hide still goes ahead.
         */
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Hide Album... ");
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        /**
         * The hidden list is loaded once and added to across both passes. After each file whose
         * saved entry was found, the hidden list and the shrunk source list are written back. Work
         * already done therefore stays recorded even if a later file fails.
         */
        public Void hideFiles(Void... params) {
            ArrayList<HiddenPhoto> imageList = new ArrayList();

            int fileCount = 0;
            Type listType = new TypeToken<List<HiddenPhoto>>() {
            }.getType();
            // An empty stored string means nothing has been hidden yet, and Gson is not called.
            if (PathPreferences.getHiddenPhotos(activity).equals("")) {
                imageList = new ArrayList<HiddenPhoto>();
            } else {
                imageList = gson.fromJson(PathPreferences.getHiddenPhotos(activity), listType);
            }

            try {
                String[] imageProjection = new String[]{"_data", "datetaken", "date_modified"};
                // Selects rows whose bucket_id equals this album's id, newest first. Only the
                // _data path column is read from each row.
                Cursor innerCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, "bucket_id = ?", new String[]{this.albumId}, "datetaken DESC");
                // The total is used only in progress text such as "3/10".
                int imageCount = innerCursor.getCount();
                if (innerCursor.getCount() > 0) {
                    ArrayList<SavedFolderEntry> photodatalist = new ArrayList();

                    if (PathPreferences.getImageList(activity).equals("")) {
                        photodatalist = new ArrayList<SavedFolderEntry>();
                    } else {
                        photodatalist = gson.fromJson(PathPreferences.getImageList(activity), albumListType);
                    }

                    // The loop walks rows by index. The files being moved do not change the
                    // cursor, which was already queried.
                    for (int i = 0; i < innerCursor.getCount(); i++) {
                        innerCursor.moveToPosition(i);
                        String imagePath = innerCursor.getString(innerCursor.getColumnIndexOrThrow("_data"));
                        File original = new File(imagePath);
                        File hiddenImageFile = new File(PHOTO_DIR + original.getName());
                        // A name already taken in the hidden folder gets a free numbered one.
                        for (int n = 1; hiddenImageFile.exists(); n++) {
                            hiddenImageFile = new File(PHOTO_DIR + n + "_" + original.getName());
                        }
                        // renameTo returns false when the move can't be done in place, for example
                        // across storage volumes. That case falls through to the copy branch.
                        if (original.renameTo(hiddenImageFile)) {
                            try {
                                // Removes the MediaStore row under the old path, so media queries
                                // no longer list the moved file.
                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{original.getPath()});
                                SavedFolderEntry searchedData = new SavedFolderEntry();
                                searchedData.setImagePath(imagePath);
                                // The probe carries only the image path, so a match needs
                                // SavedFolderEntry equality that works from the path. Entries not in the
                                // cached list are still moved, but no HiddenPhoto record is
                                // written for them.
                                if (photodatalist.contains(searchedData)) {
                                    // indexOf uses the same equality as contains, so the index
                                    // found here is the one that matched.
                                    if (photodatalist.indexOf(searchedData) != -1) {
                                        int index = photodatalist.indexOf(searchedData);
                                        HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                        // The record keeps the original path, not the PHOTO_DIR
                                        // path, so the file's former location is still known
                                        // after hiding. The name is the hidden file's own.
                                        hiddenPhoto.setImagePath(original.getPath());
                                        hiddenPhoto.setImageName(hiddenImageFile.getName());
                                        hiddenPhoto.setDuration(photodatalist.get(index).getDuration());
                                        // The type comes from the saved entry's album type, and
                                        // the same field is copied for images and videos.
                                        hiddenPhoto.setType(photodatalist.get(index).getAlbumType());
                                        hiddenPhoto.setRotate(photodatalist.get(index).getRotate());

                                        hiddenPhoto.setAddedDate(photodatalist.get(index).getAddedDate());
                                        hiddenPhoto.setCreatedDate(photodatalist.get(index).getCreatedDate());

                                        hiddenPhoto.setDurationMillis(String.valueOf(photodatalist.get(index).getDurationMillis()));
                                        hiddenPhoto.setAlbumId(photodatalist.get(index).getAlbumId());
                                        hiddenPhoto.setAlbumName(photodatalist.get(index).getAlbumName());
                                        hiddenPhoto.setResolution(photodatalist.get(index).getResolution());

                                        imageList.add(hiddenPhoto);
                                        // Writing after every file keeps the stored hidden list
                                        // current. The source list is written just below, after
                                        // its entry is removed.
                                        PathPreferences.setHiddenPhotos(activity, gson.toJson(imageList));
                                        photodatalist.remove(index);
                                    }
                                    // The image list is written back whenever its entry matched,
                                    // after the removal above.
                                    PathPreferences.setImageList(activity, gson.toJson(photodatalist));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The count rises after every successful rename, even when the
                            // bookkeeping above threw. Files taken by the copy branch publish no
                            // progress.
                            fileCount++;
                            // publishProgress hands the text to onProgressUpdate on the main
                            // thread, which shows it as, for example, "3/10  Hide Album... ".
                            publishProgress(new String[]{fileCount + "/" + imageCount});
                        }else {
                                // Moving failed: copy the file instead and remove the original. If
                                // the copy fails too, the file, its row and its saved entry stay.
                                try {
                                    copyFile(original, hiddenImageFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                // The original's row goes only after a successful copy. The
                                // continue above skips this step when the copy throws.
                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{original.getPath()});
                                SavedFolderEntry searchedData = new SavedFolderEntry();
                                searchedData.setImagePath(imagePath);
                                if (photodatalist.contains(searchedData)) {
                                    if (photodatalist.indexOf(searchedData) != -1) {
                                        int index = photodatalist.indexOf(searchedData);
                                        HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                        hiddenPhoto.setImagePath(original.getPath());
                                        hiddenPhoto.setImageName(hiddenImageFile.getName());
                                        hiddenPhoto.setDuration(photodatalist.get(index).getDuration());
                                        hiddenPhoto.setType(photodatalist.get(index).getAlbumType());
                                        hiddenPhoto.setRotate(photodatalist.get(index).getRotate());

                                        hiddenPhoto.setAddedDate(photodatalist.get(index).getAddedDate());
                                        hiddenPhoto.setCreatedDate(photodatalist.get(index).getCreatedDate());

                                        hiddenPhoto.setDurationMillis(String.valueOf(photodatalist.get(index).getDurationMillis()));
                                        hiddenPhoto.setAlbumId(photodatalist.get(index).getAlbumId());
                                        hiddenPhoto.setAlbumName(photodatalist.get(index).getAlbumName());
                                        hiddenPhoto.setResolution(photodatalist.get(index).getResolution());

                                        imageList.add(hiddenPhoto);
                                        PathPreferences.setHiddenPhotos(activity, gson.toJson(imageList));
                                        photodatalist.remove(index);
                                    }
                                    PathPreferences.setImageList(activity, gson.toJson(photodatalist));
                                }
                                // The source file is deleted last, after its copy exists and its
                                // records have moved.
                                original.delete();

                        }

                    }
                }
                // Closed only on the normal path. An exception thrown earlier in this block jumps
                // straight to the catch.
                innerCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                String[] videoProjection = new String[]{"_data", "datetaken", "date_modified", "duration"};

                // The same bucket id is queried in the video table, because one album can hold
                // both kinds.
                Cursor videoCursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, "bucket_id = ?", new String[]{this.albumId}, "datetaken DESC");
                int videoCount = videoCursor.getCount();
                // The videos are counted over their own total.
                fileCount = 0;
                if (videoCursor.getCount() > 0) {
                    ArrayList<SavedFolderEntry> videodatalist = new ArrayList();

                    if (PathPreferences.getVideoList(activity).equals("")) {
                        videodatalist = new ArrayList<SavedFolderEntry>();
                    } else {
                        // Video entries are parsed with the same list type as images, since both
                        // are stored as SavedFolderEntry lists.
                        videodatalist = gson.fromJson(PathPreferences.getVideoList(activity), albumListType);
                    }
                    videoCursor.getColumnIndex("duration");
                    for (int i = 0; i < videoCursor.getCount(); i++) {
                        videoCursor.moveToPosition(i);
                        String videoPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow("_data"));
                        File original = new File(videoPath);
                        File hiddenVideoFile = new File(PHOTO_DIR + original.getName());
                        // A name already taken in the hidden folder gets a free numbered one.
                        for (int n = 1; hiddenVideoFile.exists(); n++) {
                            hiddenVideoFile = new File(PHOTO_DIR + n + "_" + original.getName());
                        }
                        if (original.renameTo(hiddenVideoFile)) {


                                try {
                                    // The row is removed from the video table, matching the table
                                    // it was queried from.
                                    activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{original.getPath()});
                                    SavedFolderEntry searchedData = new SavedFolderEntry();
                                    searchedData.setImagePath(videoPath);
                                    if (videodatalist.contains(searchedData)) {
                                        if (videodatalist.indexOf(searchedData) != -1) {
                                            int index = videodatalist.indexOf(searchedData);
                                            HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                            hiddenPhoto.setImagePath(original.getPath());
                                            hiddenPhoto.setImageName(hiddenVideoFile.getName());
                                            hiddenPhoto.setDuration(videodatalist.get(index).getDuration());
                                            hiddenPhoto.setType(videodatalist.get(index).getAlbumType());
                                            hiddenPhoto.setRotate(videodatalist.get(index).getRotate());


                                            hiddenPhoto.setAddedDate(videodatalist.get(index).getAddedDate());
                                            hiddenPhoto.setCreatedDate(videodatalist.get(index).getCreatedDate());

                                            hiddenPhoto.setDurationMillis(String.valueOf(videodatalist.get(index).getDurationMillis()));
                                            hiddenPhoto.setAlbumId(videodatalist.get(index).getAlbumId());
                                            hiddenPhoto.setAlbumName(videodatalist.get(index).getAlbumName());
                                            hiddenPhoto.setResolution(videodatalist.get(index).getResolution());

                                            // Videos are added to the same hidden list as images.
                                            // Each record's type field, copied from the saved
                                            // entry, tells them apart.
                                            imageList.add(hiddenPhoto);
                                            PathPreferences.setHiddenPhotos(activity, gson.toJson(imageList));
                                            videodatalist.remove(index);
                                        }
                                        PathPreferences.setVideoList(activity, gson.toJson(videodatalist));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                fileCount++;
                                publishProgress(new String[]{fileCount + "/" + videoCount});

                        } else {
                            // Moving failed: copy the file instead and remove the original. If
                            // the copy fails too, the file, its row and its saved entry stay.
                            try {
                                    copyFile(original, hiddenVideoFile);
                            } catch (IOException e) {
                                    e.printStackTrace();
                                    continue;
                            }
                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{original.getPath()});
                            SavedFolderEntry searchedData = new SavedFolderEntry();
                            searchedData.setImagePath(videoPath);
                            if (videodatalist.contains(searchedData)) {
                                if (videodatalist.indexOf(searchedData) != -1) {
                                    int index = videodatalist.indexOf(searchedData);
                                    HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                    hiddenPhoto.setImagePath(original.getPath());
                                    hiddenPhoto.setImageName(hiddenVideoFile.getName());
                                    hiddenPhoto.setDuration(videodatalist.get(index).getDuration());
                                    hiddenPhoto.setType(videodatalist.get(index).getAlbumType());
                                    hiddenPhoto.setRotate(videodatalist.get(index).getRotate());


                                    hiddenPhoto.setAddedDate(videodatalist.get(index).getAddedDate());
                                    hiddenPhoto.setCreatedDate(videodatalist.get(index).getCreatedDate());

                                    hiddenPhoto.setDurationMillis(String.valueOf(videodatalist.get(index).getDurationMillis()));
                                    hiddenPhoto.setAlbumId(videodatalist.get(index).getAlbumId());
                                    hiddenPhoto.setAlbumName(videodatalist.get(index).getAlbumName());
                                    hiddenPhoto.setResolution(videodatalist.get(index).getResolution());

                                    imageList.add(hiddenPhoto);
                                    PathPreferences.setHiddenPhotos(activity, gson.toJson(imageList));
                                    videodatalist.remove(index);
                                }
                                PathPreferences.setVideoList(activity, gson.toJson(videodatalist));
                            }
                            original.delete();
                        }
                    }
                }
                videoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks the media scanner to look at external storage again. KitKat and later get a
            // scan-file broadcast for the storage root, and earlier versions get a media-mounted
            // broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        /**
         * Relies on onPreExecute having set progressDialog, since this is called only after the
         * task has started.
         */
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setMessage(progress[0] + "  Hide Album... ");
        }

        /**
         * Runs on the main thread after hideFiles. It closes the dialog and asks the fragment to
         * rebuild its list, so the hidden album drops out of view.
         */
        public void dismissProgress(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            ((AlbumListFragment) albumListFragment).setupAlbumList();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return hideFiles(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dismissProgress(aVoid);
        }
    }

    /**
     * Returns early if the folder exists. Otherwise mkdirs also creates any missing parent
     * folders.
     */
    public void ensureDirectory() {
        File file = new File(PHOTO_DIR);
        if (file.exists() && file.isDirectory()) {
            System.out.println("Directory exist");
            return;
        }
        try {
            file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Yes, the album id and boxed position are passed in that order. deleteFiles casts
     * params[0] to String and params[1] to Integer.
     */
    public void confirmDeleteAlbum(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("Do you want to Delete it?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new DeleteAlbumTask().execute(new Object[]{albums.get(position).getAlbumId(), Integer.valueOf(position)});
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Declared as a raw AsyncTask, so its parameters and result are plain Objects and cast by
     * hand.
     */
    public class DeleteAlbumTask extends AsyncTask {
        String albumId;
        int position;

        /**
         * Same dialog handling as HideAlbumTask. A failure while showing it is swallowed, and the
         * delete still runs.
         */
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Delete Album... ");
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        /**
         * Removes each image and video row of the bucket from MediaStore by path. It drops any
         * matching saved entry and writes the shrunk list back. The hidden list is not touched.
         * Returns null, which onPostExecute casts to String without error.
         */
        public String deleteFiles(Object... params) {
            this.albumId = (String) params[0];
            this.position = ((Integer) params[1]).intValue();
            ArrayList<SavedFolderEntry> photodatalist = new ArrayList();
            try {
                String[] imageProjection = new String[]{"_data", "datetaken", "date_modified"};
                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, "bucket_id = ?", new String[]{this.albumId}, "datetaken DESC");
                cursor.getCount();

                if (cursor.getCount() > 0) {
                    if (PathPreferences.getImageList(activity).equals("")) {
                        photodatalist = new ArrayList<SavedFolderEntry>();
                    } else {
                        photodatalist = gson.fromJson(PathPreferences.getImageList(activity), albumListType);
                    }
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        try {


                                File original = new File(imagePath);
                                // The row is matched by the exact _data path read from this same
                                // cursor.
                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{original.getPath()});
                                SavedFolderEntry searchedData = new SavedFolderEntry();
                                searchedData.setImagePath(imagePath);
                                if (photodatalist.contains(searchedData)) {
                                    if (photodatalist.indexOf(searchedData) != -1) {
                                        // Only the first equal entry is removed. Any duplicate
                                        // with the same path would stay in the list.
                                        photodatalist.remove(photodatalist.indexOf(searchedData));
                                    }
                                    PathPreferences.setImageList(activity, gson.toJson(photodatalist));
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ArrayList<SavedFolderEntry> videodatalist = new ArrayList<SavedFolderEntry>();
                String[] videoProjection = new String[]{"_data", "datetaken", "date_modified", "duration"};
                // Runs even if the image pass failed, because each pass has its own try.
                Cursor innerCursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, "bucket_id = ?", new String[]{this.albumId}, "datetaken DESC");
                innerCursor.getCount();
                if (innerCursor.getCount() > 0) {
                    if (PathPreferences.getVideoList(activity).equals("")) {
                        videodatalist = new ArrayList<SavedFolderEntry>();
                    } else {
                        videodatalist = gson.fromJson(PathPreferences.getVideoList(activity), albumListType);
                    }
                    innerCursor.getColumnIndex("duration");
                    for (int i2 = 0; i2 < innerCursor.getCount(); i2++) {
                        innerCursor.moveToPosition(i2);
                        String videoPath = innerCursor.getString(innerCursor.getColumnIndexOrThrow("_data"));
                        try {
                            File original = new File(videoPath);
                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{original.getPath()});
                            SavedFolderEntry searchedData = new SavedFolderEntry();
                            searchedData.setImagePath(videoPath);
                            if (videodatalist.contains(searchedData)) {
                                if (videodatalist.indexOf(searchedData) != -1) {
                                    // As with images, one matching entry is removed and the list
                                    // is written back at once.
                                    videodatalist.remove(videodatalist.indexOf(searchedData));
                                }
                                PathPreferences.setVideoList(activity, gson.toJson(videodatalist));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                innerCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        /**
         * Runs on the main thread. The album is removed at the position captured when the dialog
         * was confirmed. notifyDataSetChanged then rebinds every row, so the listeners pick up the
         * shifted positions.
         */
        public void onDeleteFinished(String s) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            scanMedia();
            // Removes from the same list object the caller passed in, so the caller's list shrinks
            // too.
            albums.remove(this.position);
            notifyDataSetChanged();
            Toast.makeText(activity, "Album deleted", Toast.LENGTH_LONG).show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return deleteFiles(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDeleteFinished((String) o);
        }
    }

    /**
     * Sends the same broadcast that both tasks send at the end of their background work: a
     * scan-file request on KitKat and later, and a media-mounted request before.
     */
    public void scanMedia() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            activity.sendBroadcast(mediaScanIntent);
            return;
        }
        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Copies sourceFile to destFile in 1 KB chunks. try-with-resources closes both streams even
     * when a read or write throws, and the IOException then reaches the caller, which skips that
     * file.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {
        // Opening a FileOutputStream on the source itself would truncate it before anything is
        // read, so identical absolute paths return false without opening either stream.
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return false;
        }
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                // read returns -1 at end of file. A positive length is always written before the
                // next read.
                if (len <= 0) {
                    break;
                }
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * The anonymous subclass keeps the generic List<SavedFolderEntry> type at runtime so JSON can be
     * parsed into a typed list. It is a field initializer, so it is set before any method can use
     * it.
     */
    Type albumListType = new TypeToken<List<SavedFolderEntry>>() {
    }.getType();
}

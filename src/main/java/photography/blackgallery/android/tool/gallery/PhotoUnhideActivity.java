/*
 * Lists the files kept in a hidden folder on external storage as a selectable grid and moves the
 * chosen ones back into shared storage, re-registering each with the media store and with the
 * saved image and video lists. onCreate prepares the ads and calls initViews, which starts
 * LoadPhotosTask; that task builds photoList and installs a PhotoAdapter. The adapter and the menu
 * share the selectedItems array and the selectionMode flag. The Unhide item runs UnhideTask, which
 * rewrites the hidden-photo record in PathPreferences one file at a time and finally calls
 * initViews to reload the grid. Tapping a cell outside selection mode opens the viewer through
 * startWithAd, so an interstitial may come before or after it.
 */
package photography.blackgallery.android.tool.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.SavedFolderEntry;

import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;
import photography.blackgallery.android.tool.gallery.adClass.MyApplication;

import unnamed.AdMobInterstitial;
import unnamed.AdRequest;
import unnamed.AppLockPreferences;
import unnamed.BaseActivity;
import unnamed.BrightnessTransformation;
import unnamed.HiddenPhoto;
import unnamed.InterstitialListener;
import unnamed.PathPreferences;

public class PhotoUnhideActivity extends BaseActivity {

    // region Fields
    public static final String HIDDEN_DIR = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    /**
     * True while taps toggle selection instead of opening the viewer; set by a long press or by
     * select-all, and cleared when the last checked cell is unchecked or the list reloads.
     */
    public boolean selectionMode = false;
    public PhotoAdapter photoAdapter;
    public LoadPhotosTask loadTask;
    /**
     * Grid position to checked flag, keyed by index into photoList. The adapter holds this same
     * object, so toggles made in a cell are seen by the menu handlers until either side replaces
     * the array.
     */
    SparseBooleanArray selectedItems;
    GridView gridView;
    ArrayList<SavedFolderEntry> photoList;
    ProgressBar loadingBar;
    Menu menu;
    Toolbar toolbar;
    ImageLoader imageLoader;
    Type listType;
    boolean allSelected = false;
    ProgressDialog unhideDialog = null;
    Gson gson;
    /**
     * Video thumbnails by file path; weak keys let entries go once no one else holds the path
     * string. A key mapped to null means a decode is already running.
     */
    WeakHashMap<String, Bitmap> thumbnailCache = new WeakHashMap();
    private ProgressDialog progressDialog;
    /**
     * Holds the last exception thrown while building a media-store entry; only stored and printed
     * here.
     */
    private Exception lastError;
    private FirebaseAnalytics analytics;
    private InterstitialAd fbInterstitial;
    private AdMobInterstitial adMobInterstitial;
    // endregion
    // region Constructor

    public PhotoUnhideActivity() {
        // Gson needs the full generic type, built once here, to read the saved image and video
        // lists back as SavedFolderEntry lists.
        gson = new Gson();
        listType = new TypeToken<List<SavedFolderEntry>>() {
        }.getType();
    }
    // endregion

    public static boolean isImageFile(String path) {
        // Guesses the MIME type from the file name only; for example "a.png" gives "image/png" and
        // passes, while a name with no known extension gives null and fails, so such files are
        // shown as videos.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.indexOf("image") == 0;
    }

    /**
     * The interstitial is created and starts loading before the grid, so one may be ready by the
     * first tap on a photo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unhidephoto);

        this.analytics = FirebaseAnalytics.getInstance(this);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Ads Loading Please Wait....");
        initAdMob(this);
        loadAdMob();
        MyApplication.loadBanner(this, findViewById(R.id.adView));
        initViews();

    }

    /**
     * Also run again after each unhide to rebuild the toolbar and start a fresh LoadPhotosTask,
     * which replaces loadTask and rebuilds the adapter.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Hidden Files");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is returned both here and on back, so the caller gets the same result
                // however the screen is left.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        gridView = findViewById(R.id.gridUnhidePhoto);
        loadingBar = findViewById(R.id.pb_loading);
        loadTask = new LoadPhotosTask();
        loadTask.execute();
    }

    /**
     * The menu is kept because the cell click handlers show and hide the select-all item while
     * selection changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_unhidephotos, menu);
        return true;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public boolean onOptionsItemSelected(MenuItem item) {
        // Select-all toggles: the first press checks every position, the next clears all and
        // leaves selection mode. Each press builds a new adapter on the new array.
        switch (item.getItemId()) {
            case R.id.menu_selectall:
                if (allSelected) {
                    menu.findItem(R.id.menu_selectall).setVisible(false);
                    allSelected = false;
                    selectionMode = false;
                    selectedItems = new SparseBooleanArray();
                    setupAdapter();

                } else {
                    allSelected = true;
                    selectionMode = true;
                    // For a list of 4 files this gives positions 0 to 3 all true; the adapter
                    // built next takes this array as its selection.
                    selectedItems = photoAdapter.selectAll();
                    setupAdapter();
                }
                return true;
            case R.id.menu_unhide:
                // Only type and path are copied for each checked position, which is all UnhideTask
                // reads from these entries.
                ArrayList<SavedFolderEntry> selectedPhotos = photoAdapter.getSelectedPhotos();
                if (selectedPhotos.size() > 0) {
                    new UnhideTask(selectedPhotos).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replacing the adapter redraws every visible cell from the current selectedItems, so the
     * checked marks follow the array just assigned.
     */
    public void setupAdapter() {
        photoAdapter = new PhotoAdapter(getApplicationContext(), R.layout.list_item_photo, photoList, selectedItems);
        gridView.setAdapter(photoAdapter);
    }

    public void initImageLoader() {
        // The loader is configured with placeholder drawables for loading, empty and failed
        // images, caching in memory and on disk, RGB_565 bitmaps and a 300 ms fade.
        try {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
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
                    .memoryCache(new LruMemoryCache(19456))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .imageDownloader(new BaseImageDownloader(this))
                    .build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetched again outside the try so the field is set even when building or initialising the
        // configuration throws.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Builds a small video preview: a MICRO_KIND frame cut to 80 by 80, with the larger source
     * bitmap recycled by OPTIONS_RECYCLE_INPUT.
     */
    public Bitmap loadThumbnail(String videoPath) {
        Bitmap thumb = null;
        // Any failure is printed and the current value of thumb is returned, which may be null;
        // ThumbnailTask then leaves the cell as it was.
        try {
            thumb =
                    ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND), 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, new ByteArrayOutputStream());
            return thumb;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return thumb;
            } catch (Exception e2) {
                e2.printStackTrace();
                return thumb;
            }
        }
    }

    /**
     * Nothing happens when the path is already a directory; otherwise mkdirs creates it with any
     * missing parents, and the result is only printed, never returned.
     */
    public void createDirectory(String destDir) {
        File dir = new File(destDir);

        // if the directory does not exist, create it

        if (!dir.exists() || !dir.isDirectory()) {
            try {
                if (dir.mkdirs())

                    System.out.println("Directory created");
                else
                    System.out.println("Directory is not created");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies by 1024-byte chunks until read reports end of stream; both streams are closed by
     * try-with-resources even when a read or write throws, and the IOException reaches the caller.
     */
    public boolean copyFile(File srcFile, File destFile) throws IOException {

        // When source and destination resolve to the same absolute path nothing is copied, because
        // opening the output would truncate the file being read; true is returned in that case
        // too.
        if (!srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            try (InputStream oInStream = new FileInputStream(srcFile);
                 OutputStream oOutStream = new FileOutputStream(destFile)) {

                byte[] oBytes = new byte[1024];

                int nLength;

                // To read the source file from the input stream

                while ((nLength = oInStream.read(oBytes)) > 0) {

                    oOutStream.write(oBytes, 0, nLength);

                }
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Records a restored video in the saved video list by looking up its media-store row by path;
     * orignalPath is not read here.
     */
    public void saveVideoEntries(String imagePath, String orignalPath) {

        // Selects rows whose _data column equals the new path, so normally zero or one row comes
        // back.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "title", "datetaken", "date_modified", "bucket_display_name",
                        "bucket_id", "duration", "resolution"}, "_data=?",
                new String[]{imagePath}, null);
        if (cursor != null) {
            int albumNameIndex = cursor.getColumnIndex("bucket_display_name");
            int albumIdIndex = cursor.getColumnIndex("bucket_id");
            int videoNameIndex = cursor.getColumnIndex("title");
            int videoDurationIndex = cursor.getColumnIndex("duration");
            int videoResolutionIndex = cursor.getColumnIndex("resolution");
            // Starts from the saved list, so a query that finds no row writes it back unchanged.
            ArrayList<SavedFolderEntry> videoArray = PathPreferences.getVideoList(getApplicationContext()).equals("")
                    ? new ArrayList<SavedFolderEntry>()
                    : gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), listType);
            // For each row an entry is built with album type "1"; the saved list is read again
            // from preferences, and the entry is added only if no entry equal to a probe carrying
            // just the path is already there.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                String addedDate = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
                String videoName = cursor.getString(videoNameIndex);
                String videoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                try {
                    SavedFolderEntry video = new SavedFolderEntry();
                    video.setImagePath(videoPath);
                    video.setImageName(videoName);
                    video.setCreatedDate(dateTaken);
                    video.setAddedDate(addedDate);
                    video.setAlbumName(cursor.getString(albumNameIndex));
                    video.setAlbumId(cursor.getString(albumIdIndex));
                    video.setAlbumType("1");
                    video.setRotate(0);
                    video.setResolution(cursor.getString(videoResolutionIndex));
                    video.setDurationMillis(cursor.getLong(videoDurationIndex));
                    // An empty stored string means no list has been saved yet, so a fresh list is
                    // started instead of passing "" to Gson.
                    if (PathPreferences.getVideoList(getApplicationContext()).equals("")) {
                        videoArray = new ArrayList<SavedFolderEntry>();
                        try {
                            SavedFolderEntry probe = new SavedFolderEntry();
                            probe.setImagePath(imagePath);
                            if (!videoArray.contains(probe)) {
                                videoArray.add(video);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        videoArray = gson.fromJson(PathPreferences.getVideoList(getApplicationContext()),
                                listType);
                        SavedFolderEntry probe = new SavedFolderEntry();
                        probe.setImagePath(imagePath);
                        if (!videoArray.contains(probe)) {
                            videoArray.add(video);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one row is remembered and printed, and the loop goes on to the
                    // next row.
                    lastError = e;
                    lastError.printStackTrace();
                }
            }
            // The list is written back even when nothing was added, and the cursor is closed only
            // after that.
            PathPreferences.setVideoList(getApplicationContext(), gson.toJson(videoArray));
            cursor.close();
        }
    }

    /**
     * Same flow as saveVideoEntries for images: album type "0", an empty resolution, and the
     * rotation passed in from the hidden-photo record.
     */
    public void saveImageEntries(String imagePath, int rotation) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "title", "datetaken", "date_modified", "bucket_display_name",
                        "bucket_id", "orientation"}, "_data=?", new String[]{imagePath},
                null);
        if (cursor != null) {
            int albumNameIndex = cursor.getColumnIndex("bucket_display_name");
            int albumIdIndex = cursor.getColumnIndex("bucket_id");
            int imageTitleIndex = cursor.getColumnIndex("title");
            // Nothing below reads the orientation column.
            int orientationIndex = cursor.getColumnIndex("orientation");

            // Starts from the saved list, so a query that finds no row writes it back unchanged.
            ArrayList<SavedFolderEntry> imageArray = PathPreferences.getImageList(getApplicationContext()).equals("")
                    ? new ArrayList<SavedFolderEntry>()
                    : gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                String addedDate = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
                String imageName = cursor.getString(imageTitleIndex);
                String imgPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                try {
                    SavedFolderEntry image = new SavedFolderEntry();
                    image.setImagePath(imgPath);
                    image.setImageName(imageName);
                    image.setCreatedDate(dateTaken);
                    image.setAddedDate(addedDate);
                    image.setAlbumName(cursor.getString(albumNameIndex));
                    image.setAlbumId(cursor.getString(albumIdIndex));
                    // Type "0" marks an image here, matching the values used by LoadPhotosTask and
                    // the adapter.
                    image.setAlbumType("0");
                    image.setResolution("");
                    image.setRotate(rotation);
                    if (PathPreferences.getImageList(getApplicationContext()).equals("")) {
                        imageArray = new ArrayList<SavedFolderEntry>();
                        try {
                            SavedFolderEntry probe = new SavedFolderEntry();
                            probe.setImagePath(imagePath);
                            if (!imageArray.contains(probe)) {
                                imageArray.add(image);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        imageArray = gson.fromJson(PathPreferences.getImageList(getApplicationContext()),
                                listType);
                        SavedFolderEntry probe = new SavedFolderEntry();
                        probe.setImagePath(imagePath);
                        if (!imageArray.contains(probe)) {
                            imageArray.add(image);
                        }
                    }
                } catch (Exception e) {
                    lastError = e;
                    lastError.printStackTrace();
                }
            }
            // Overwrites the stored image list with the merged JSON.
            PathPreferences.setImageList(getApplicationContext(), gson.toJson(imageArray));
            cursor.close();
        }
    }

    @Override
    public void onDestroy() {
        // An unfinished load is cancelled with interruption; a cancelled AsyncTask skips
        // onPostExecute, so no adapter is set on a finished screen.
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
        }
        super.onDestroy();
    }

    /**
     * Routes a navigation through an interstitial chosen by the remote ad config: with the
     * Facebook flag at 1 the intent waits for that ad to close or fail; otherwise the intent
     * starts at once and an AdMob ad already loaded is shown over it.
     */
    public void startWithAd(Intent i, final int requestCode) {
        if (LauncherActivity.adConfig.getIsfbEnable() == 1) {
            showFbInterstitial(i, requestCode);
        } else {


            // A null intent shows an ad without navigating.
            if (i != null) startActivityForResult(i, requestCode);
            showAdMob();


        }
    }

    /**
     * The AdMob interstitial is built once per activity with the unit id from the launcher's ad
     * config.
     */
    private void initAdMob(Context context) {
        this.adMobInterstitial = new AdMobInterstitial(context);
        this.adMobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        this.adMobInterstitial.setAdListener(new InterstitialListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            // Loading again after each close keeps an ad ready for the next showAdMob call.
            @Override
            public void onAdClosed() {
                loadAdMob();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    private void loadAdMob() {
        // Skips the request while an ad is already loaded, so repeated calls do not queue extra
        // requests.
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.loadAd(new AdRequest.AdRequestBuilder().build());
        }

    }

    /**
     * Shows nothing when no ad has finished loading; the caller has already started its intent.
     */
    private void showAdMob() {
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.show();
        }

    }

    /**
     * Each call creates and loads a new Facebook interstitial while a progress dialog covers the
     * screen; every listener path dismisses that dialog first.
     */
    private void showFbInterstitial(final Intent intent, final int requestCode) {
        this.progressDialog.show();
        this.fbInterstitial = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());
        this.fbInterstitial.setAdListener(new InterstitialAdListener() {
            // Navigation happens only after the ad is closed, so the user sees the ad before the
            // viewer.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (intent != null) {
                    startActivityForResult(intent, requestCode);
                }

            }

            // A failed load still starts the intent, so the tap is not lost, and the failure is
            // logged to analytics with the ad id.
            @Override
            public void onError(Ad ad, AdError adError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (intent != null) {
                    startActivityForResult(intent, requestCode);
                }

                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterError", bundle);
            }

            // The ad is shown as soon as it loads; the intent waits for onInterstitialDismissed.
            @Override
            public void onAdLoaded(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                fbInterstitial.show();
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterLoaded", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The loading event is logged right after the request starts, so analytics can compare
        // loading, loaded and error counts.
        this.fbInterstitial.loadAd();
        Bundle bundle = new Bundle();
        bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
        this.analytics.logEvent("FbInterLoading", bundle);
    }

    /**
     * Holds the views of one grid cell so recycled cells skip the findViewById lookups.
     */
    public class ViewHolder {
        ImageView photoView;
        ImageButton checkButton;
        ImageView selectionOverlay;
        ImageView videoPlayIcon;
    }

    /**
     * Binds photoList entries to grid cells: images through Glide, videos through ThumbnailTask
     * and thumbnailCache, and a checked look for each selected position.
     */
    public class PhotoAdapter extends BaseAdapter {

        Context context;
        SparseBooleanArray selectedItems;
        ArrayList<SavedFolderEntry> photos;
        LayoutInflater inflater;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        /**
         * The layout id argument is not kept; getView always inflates list_item_photo. Each new
         * adapter also reinitialises the image loader.
         */
        public PhotoAdapter(Context _context, int layoutResourceId, ArrayList<SavedFolderEntry> data,
                            SparseBooleanArray flags) {
            this.context = _context;
            this.inflater = LayoutInflater.from(this.context);
            this.selectedItems = flags;
            this.photos = data;
            PhotoUnhideActivity.this.initImageLoader();
        }

        /**
         * Builds a new array with every index from 0 to size minus 1 set true; this adapter's own
         * array is left unchanged.
         */
        public SparseBooleanArray selectAll() {
            SparseBooleanArray sparseArray = new SparseBooleanArray();
            for (int i = 0; i < photos.size(); i++) {
                sparseArray.put(i, true);
            }
            return sparseArray;
        }

        /**
         * Walks positions in order, so the result keeps grid order; positions absent from the
         * array read as false.
         */
        public ArrayList<SavedFolderEntry> getSelectedPhotos() {
            ArrayList<SavedFolderEntry> arrayList = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                if (selectedItems.get(i)) {
                    SavedFolderEntry photo = new SavedFolderEntry();
                    photo.setAlbumType(photos.get(i).getAlbumType());
                    photo.setImagePath(photos.get(i).getImagePath());
                    arrayList.add(photo);
                }
            }
            return arrayList;
        }

        /**
         * Counted by scanning every position, so the cost grows with the list size on each tap.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int i = 0; i < photos.size(); i++) {
                if (selectedItems.get(i)) {
                    count = count + 1;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        @Override
        public Object getItem(int i) {
            return this.photos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * A recycled cell keeps its old holder, so every branch below sets its state explicitly;
         * otherwise a reused cell would keep the previous file's checkmark or image.
         */
        @Override
        @SuppressLint({"ResourceType"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vholder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.list_item_photo, null);
                vholder = new ViewHolder();
                vholder.photoView = convertView.findViewById(R.id.ivPhoto);
                vholder.checkButton = convertView.findViewById(R.id.rememberMeCheckBox);
                vholder.selectionOverlay = convertView.findViewById(R.id.picture);
                vholder.videoPlayIcon = convertView.findViewById(R.id.ivVideoPlay);
                convertView.setTag(vholder);
            } else {
                vholder = (ViewHolder) convertView.getTag();
            }
            try {
                // A checked cell gets the check drawable and a translucent dark overlay; an
                // unchecked one gets neither.
                if (this.selectedItems.get(position)) {
                    vholder.checkButton.setBackgroundResource(R.drawable.iv_photo_checked);
                    vholder.selectionOverlay.setBackgroundColor(Color.parseColor("#55000000"));
                } else {
                    vholder.checkButton.setBackgroundResource(0);
                    vholder.selectionOverlay
                            .setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                String imagePath = this.photos.get(position).getImagePath();
                // Keyed, since Glide uses the plain tag; a thumbnail task draws only while it matches.
                vholder.photoView.setTag(R.id.ivPhoto, imagePath);
                // Cells with no path get no image, play icon or thumbnail request, but still get
                // click listeners.
                if (!(imagePath == null || imagePath.equals(""))) {
                    // Album type "0" marks an image, loaded by Glide from a file URI; any other
                    // type is treated as a video.
                    if (this.photos.get(position).getAlbumType().equals("0")) {
                        vholder.videoPlayIcon.setVisibility(View.GONE);
                        // A nonzero brightness setting routes the image through
                        // BrightnessTransformation with 0.1f; zero loads it unchanged.
                        if (AppLockPreferences.getBrightnessSetting(getApplicationContext(), "param_valid_brightness") == 0) {
                            Glide.with(this.context).load("file://" + imagePath).into(vholder.photoView);
                        } else {
                            Glide.with(this.context).load("file://" + imagePath)
                                    .bitmapTransform(new Transformation[]{new BrightnessTransformation(this.context, 0.1f)})
                                    .into(vholder.photoView);
                        }
                    } else {
                        // A cached null placeholder also takes this branch and clears the view
                        // until the decode finishes.
                        if (PhotoUnhideActivity.this.thumbnailCache.containsKey(imagePath)) {
                            vholder.photoView.setImageBitmap(PhotoUnhideActivity.this.thumbnailCache.get(imagePath));
                        } else {
                            // Saves a null placeholder before the task starts, so scrolling back
                            // does not start a second decode and the task's bitmap replaces it.
                            PhotoUnhideActivity.this.thumbnailCache.put(imagePath, null);
                            new ThumbnailTask(vholder.photoView).execute(imagePath);
                        }
                        vholder.videoPlayIcon.setVisibility(View.VISIBLE);
                    }
                }
                // A new listener is set on every bind, so the captured position always matches the
                // cell's current entry.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode a tap flips the check for this position and redraws
                        // the mark on the tapped view directly, without rebuilding the adapter.
                        if (PhotoUnhideActivity.this.selectionMode) {
                            PhotoUnhideActivity.this.menu.findItem(R.id.menu_selectall).setVisible(true);
                            boolean isChecked = selectedItems.get(position);
                            ImageView selectionOverlay = v.findViewById(R.id.picture);
                            if (isChecked) {
                                v.findViewById(R.id.rememberMeCheckBox)
                                        .setBackgroundResource(0);
                                selectionOverlay.setBackgroundColor(
                                        PhotoUnhideActivity.this.getResources().getColor(android.R.color.transparent));
                            }
                            if (!isChecked) {
                                v.findViewById(R.id.rememberMeCheckBox)
                                        .setBackgroundResource(R.drawable.iv_photo_checked);
                                selectionOverlay.setBackgroundColor(Color.parseColor("#55000000"));
                            }
                            selectedItems.put(position, !isChecked);
                            // Unchecking the last selected cell leaves selection mode, so the next
                            // tap opens the viewer again.
                            if (getSelectedCount() == 0) {
                                PhotoUnhideActivity.this.selectionMode = false;
                                PhotoUnhideActivity.this.menu.findItem(R.id.menu_selectall).setVisible(false);
                            }
                        } else {
                            // The whole list and the tapped index go to the viewer, which starts
                            // through startWithAd with request code 49.
                            Intent intent = new Intent(PhotoUnhideActivity.this, ImageSlidingActivity.class);
                            intent.putExtra("arrylist", photoList);
                            intent.putExtra("position", position);
                            startWithAd(intent, 49);
                        }
                    }
                });
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Selection mode is set before the click so performClick takes the
                        // selection branch and checks this cell.
                        selectionMode = true;
                        v.performClick();
                        // Returns true, so the click does not fire again on release.
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Decodes one video thumbnail off the UI thread, stores it in thumbnailCache, and sets it on
     * the cell only if that cell still shows the same path.
     */
    class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        String path;
        private ImageView imageView;

        /**
         * The cell's ImageView is kept and compared by tag later, because the grid may give this
         * view to another file meanwhile.
         */
        public ThumbnailTask(ImageView iv) {
            this.imageView = iv;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            return decodeThumbnail(params);
        }

        @Override
        public void onPostExecute(Bitmap b) {
            showThumbnail(b);
        }

        /**
         * The path is saved before decoding, so showThumbnail can compare it with the view tag. A
         * null result is also cached, so that path shows an empty cell and is not decoded again
         * while the entry lasts.
         */
        public Bitmap decodeThumbnail(String... params) {
            this.path = params[0];
            Bitmap b = loadThumbnail(params[0]);
            PhotoUnhideActivity.this.thumbnailCache.put(this.path, b);
            return b;
        }

        /**
         * Example: a cell scrolled from video A to video B has tag B, so A's finished bitmap fails
         * the path check and is dropped, though it stays cached for A.
         */
        public void showThumbnail(Bitmap b) {
            // A cancelled task sets nothing, and neither does one whose cell now shows another file.
            if (isCancelled()) {
                b = null;
            }
            if (this.imageView != null && b != null && this.path.equals(this.imageView.getTag(R.id.ivPhoto))) {
                this.imageView.setImageBitmap(b);
            }
        }
    }

    // region LoadPhotosTask
    @SuppressLint({"WrongConstant"})
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        // LoadPhotosTask rebuilds photoList from the hidden folder in the background and installs
        // a fresh adapter on the UI thread.
        public LoadPhotosTask() {
        }

        // The loading bar stays visible until onPostExecute hides it.
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PhotoUnhideActivity.this.loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // A new list is assigned rather than cleared, so an adapter built on the old list
            // keeps its own data until it is replaced.
            photoList = new ArrayList();
            Type type = new TypeToken<List<HiddenPhoto>>() {
            }.getType();
            // listFiles returns null when the folder is missing or cannot be read; the list then
            // stays empty and the grid shows nothing.
            File[] files = new File(HIDDEN_DIR).listFiles();
            if (files != null) {
                for (File file : files) {
                    SavedFolderEntry photo = new SavedFolderEntry();
                    photo.setImagePath(file.getPath());
                    // Type is decided from the file name's MIME guess: image names give "0",
                    // everything else "1", which the adapter and UnhideTask treat as video.
                    if (isImageFile(file.getPath())) {
                        photo.setAlbumType("0");
                    } else {
                        photo.setAlbumType("1");
                    }
                    photoList.add(photo);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            PhotoUnhideActivity.this.loadingBar.setVisibility(View.GONE);
            // Selection and selection mode are cleared on each reload, because positions from the
            // old list would point at other files.
            selectedItems = new SparseBooleanArray();
            selectionMode = false;
            // The new adapter gets this fresh selection array, so the activity and the adapter
            // again share one object.
            PhotoUnhideActivity.this.photoAdapter = new PhotoAdapter(PhotoUnhideActivity.this.getApplicationContext(),
                    R.layout.list_item_photo, PhotoUnhideActivity.this.photoList, PhotoUnhideActivity.this.selectedItems);
            gridView.setAdapter(PhotoUnhideActivity.this.photoAdapter);
        }
    }
    // endregion

    @SuppressLint({"WrongConstant"})
    public class UnhideTask extends AsyncTask<Void, String, Void> {
        // unhideEntries holds the decoded hidden-photo record and is rewritten to preferences
        // after each moved file; gson and listType here decode HiddenPhoto lists, not
        // SavedFolderEntry.
        ArrayList<SavedFolderEntry> selectedPhotos;
        ArrayList<HiddenPhoto> unhideEntries = new ArrayList<>();
        Gson gson;
        Type listType;

        // The selection list is kept as passed in; each entry needs a path and an album type.
        public UnhideTask(ArrayList<SavedFolderEntry> selectedPhotos) {
            this.gson = new Gson();
            this.listType = new TypeToken<List<HiddenPhoto>>() {
            }.getType();
            this.selectedPhotos = selectedPhotos;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Failures while creating or showing the dialog are ignored, so the unhide still runs
            // without it.
            try {
                PhotoUnhideActivity.this.unhideDialog = new ProgressDialog(PhotoUnhideActivity.this);
                PhotoUnhideActivity.this.unhideDialog.setMessage("Unhide Photos... ");
                PhotoUnhideActivity.this.unhideDialog.show();
            } catch (Exception e) {
            }
        }

        // Handles one file per pass: look up its hidden record, pick a destination folder and a
        // free name, move or copy it, register it with the media store and saved lists, then drop
        // its record and save the rest.
        @Override
        public Void doInBackground(Void... params) {
            int i = 0;
            int len = this.selectedPhotos.size();
            int count = 0;
            // len is fixed at the start so progress reads as done over total, for example 2/5.
            while (i < this.selectedPhotos.size()) {
                // Points at this file's stored entry, or at the empty one added below when it has
                // none, so no other file's entry is read or removed.
                int EntryIndex = 0;
                String storedPath = null;
                // Hidden files are matched to their stored record by file name only, through a
                // probe that carries just the name.
                File imageFile = new File(this.selectedPhotos.get(i).getImagePath());
                // With no saved record the list from the previous pass is kept, so entries added
                // in earlier passes remain.
                if (!PathPreferences.getHiddenPhotos(PhotoUnhideActivity.this.getApplicationContext()).equals("")) {
                    this.unhideEntries = this.gson.fromJson(
                            PathPreferences.getHiddenPhotos(PhotoUnhideActivity.this.getApplicationContext()),
                            this.listType);
                    HiddenPhoto probe = new HiddenPhoto();
                    probe.setImageName(imageFile.getName());
                    if (this.unhideEntries.contains(probe)) {
                        if (this.unhideEntries.indexOf(probe) != -1) {
                            EntryIndex = this.unhideEntries.indexOf(probe);
                            storedPath = this.unhideEntries.get(EntryIndex).getImagePath();
                        }
                    }
                }
                String pathOnly = null;
                // With no stored original path the file goes to the root of external storage, and
                // a placeholder record stands in for it so the index-based reads below still work.
                if (TextUtils.isEmpty(storedPath)) {
                    pathOnly = Environment.getExternalStorageDirectory().getPath();
                    HiddenPhoto none = new HiddenPhoto();
                    // Added date is stored in seconds; a file modified 5,000 ms after the epoch
                    // gives "5".
                    none.setAddedDate(String.valueOf(imageFile.lastModified() / 1000));
                    // Duration "0" lets the video branch parse a number even when no record
                    // existed.
                    none.setDurationMillis("0");
                    this.unhideEntries.add(none);
                    EntryIndex = this.unhideEntries.size() - 1;
                } else {
                    // A stored path like root/DCIM/a.jpg gives the folder root/DCIM as the
                    // destination.
                    pathOnly = new File(storedPath).getParent();
                }
                // The destination folder is created first because renameTo and the copy both fail
                // when the parent is missing.
                PhotoUnhideActivity.this.createDirectory(pathOnly);
                // A recorded file gets back the stored path's name and folder; one with no record keeps
                // its own name.
                File destFile = new File(pathOnly + "/"
                        + (TextUtils.isEmpty(storedPath) ? imageFile.getName() : new File(storedPath).getName()));
                // Another file already standing there is kept: this one gets a number in front.
                String destName = destFile.getName();
                // Example: if a.jpg exists, 1_a.jpg is tried, then 2_a.jpg, until a free name is
                // found.
                for (int n = 1; destFile.exists(); n++) {
                    destFile = new File(pathOnly + "/" + n + "_" + destName);
                }
                // renameTo only moves within one file system; when it fails the file is copied and
                // the hidden copy deleted instead.
                boolean success = imageFile.renameTo(destFile);
                ContentValues values;
                // Album type "0" goes to the images table; any other type goes to the videos table
                // with a duration.
                if (this.selectedPhotos.get(i).getAlbumType().equals("0")) {
                    values = new ContentValues();
                    values.put("_data", destFile.getPath());
                    // datetaken is the moved file's modification time in milliseconds, while
                    // date_modified comes from the record.
                    values.put("datetaken", destFile.lastModified());
                    values.put("date_modified", this.unhideEntries.get(EntryIndex).getAddedDate());
                    // Progress is published and the record removed only after the media-store
                    // insert and saved-list update, so a file that throws before this point keeps
                    // its record.
                    if (success) {
                        PhotoUnhideActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        PhotoUnhideActivity.this.getContentResolver().notifyChange(FileProvider.getUriForFile(
                                PhotoUnhideActivity.this.getApplicationContext(),
                                "photography.blackgallery.android.tool.gallery.provider", new File(destFile.getPath())), null);
                        PhotoUnhideActivity.this.saveImageEntries(destFile.getPath(), this.unhideEntries.get(EntryIndex).getRotate());
                        count++;
                        publishProgress(count + "/" + len);
                        this.unhideEntries.remove(EntryIndex);
                    } else {
                        // On a copy failure the loop skips to the next file without saving the
                        // record, leaving this file hidden.
                        try {
                            PhotoUnhideActivity.this.copyFile(imageFile, destFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The hidden file, its record and the media store stay as they were.
                            i++;
                            continue;
                        }
                        PhotoUnhideActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        PhotoUnhideActivity.this.getContentResolver().notifyChange(
                                FileProvider.getUriForFile(PhotoUnhideActivity.this, "photography.blackgallery.android.tool.gallery.provider",
                                        new File(destFile.getPath())), null);
                        PhotoUnhideActivity.this.saveImageEntries(destFile.getPath(), this.unhideEntries.get(EntryIndex).getRotate());
                        count++;
                        publishProgress(count + "/" + len);
                        this.unhideEntries.remove(EntryIndex);
                        // The hidden source is deleted only after a successful copy and
                        // registration; the delete result is not checked.
                        imageFile.delete();
                    }
                } else {
                    values = new ContentValues();
                    values.put("_data", destFile.getPath());
                    values.put("datetaken", destFile.lastModified());
                    values.put("date_modified", this.unhideEntries.get(EntryIndex).getAddedDate());
                    // The stored duration string must parse as a long; a non-numeric value throws
                    // NumberFormatException and ends the whole task.
                    values.put("duration",
                            Long.parseLong(this.unhideEntries.get(EntryIndex).getDurationMillis()));
                    if (success) {
                        PhotoUnhideActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        PhotoUnhideActivity.this.getContentResolver().notifyChange(FileProvider.getUriForFile(
                                PhotoUnhideActivity.this, "photography.blackgallery.android.tool.gallery.provider", new File(destFile.getPath())), null);
                        // The new path is looked up in the media store so the saved video list
                        // gets the row just inserted.
                        PhotoUnhideActivity.this.saveVideoEntries(destFile.getPath(), imageFile.getPath());
                        count++;
                        publishProgress(count + "/" + len);
                        this.unhideEntries.remove(EntryIndex);
                    } else {
                        try {
                            PhotoUnhideActivity.this.copyFile(imageFile, destFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            i++;
                            continue;
                        }
                        PhotoUnhideActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        // This path notifies a file URI instead of a FileProvider URI.
                        PhotoUnhideActivity.this.getContentResolver()
                                .notifyChange(Uri.parse("file://" + destFile.getPath()), null);
                        PhotoUnhideActivity.this.saveVideoEntries(destFile.getPath(), imageFile.getPath());
                        count++;
                        publishProgress(count + "/" + len);
                        this.unhideEntries.remove(EntryIndex);
                        imageFile.delete();
                    }
                }
                // The record is saved after every file, so files already moved are not reprocessed
                // if a later file stops the task.
                PathPreferences.setHiddenPhotos(PhotoUnhideActivity.this.getApplicationContext(),
                        this.gson.toJson(this.unhideEntries));
                // A pass that reaches the end advances here; skipped files advance inside their
                // catch blocks.
                i++;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // For 3 of 5 done the dialog shows "3/5 Unhide Photos... ".
            PhotoUnhideActivity.this.unhideDialog.setMessage(values[0] + " Unhide Photos... ");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissal errors, such as the dialog never having been shown, are ignored so the
            // reload and toast still happen.
            try {
                if (PhotoUnhideActivity.this.unhideDialog.isShowing()) {
                    PhotoUnhideActivity.this.unhideDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // On KitKat and later a media-scan broadcast is sent for the storage root; older
            // versions get a media-mounted broadcast for the same root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                PhotoUnhideActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                PhotoUnhideActivity.this.sendBroadcast(
                        new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // Reloading through initViews lists only the files still in the hidden folder, and
            // clears the selection.
            PhotoUnhideActivity.this.initViews();
            Toast.makeText(PhotoUnhideActivity.this, "Photos Unhidden", Toast.LENGTH_LONG).show();
        }
    }
}

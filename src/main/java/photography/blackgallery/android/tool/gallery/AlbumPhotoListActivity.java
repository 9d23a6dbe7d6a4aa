/*
 * Shows the items of one album, handed over in the launching Intent as SavedFolderEntry objects,
 * in a three-column grid. The user can select items to hide, share or delete them, or tap one to
 * open a sliding viewer. setupViews starts LoadAlbumTask, which copies sourceItems into photoItems
 * off the main thread with formatted dates, newest first, and then installs a PhotoAdapter that
 * shares the selectedItems array with the activity. DeleteTask and HidePhotosTask change files,
 * MediaStore rows and the JSON lists kept through PathPreferences, and remove entries found in
 * those lists from sourceItems. Both then call setupViews again, so the grid is rebuilt from what
 * is left. A tap goes through a one-second wait dialog and an interstitial ad step before the
 * viewer opens with request code 49, and that result replaces sourceItems before the next reload.
 */
package photography.blackgallery.android.tool.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ColorProgressBuilder;

import unnamed.ColorProgressDialog;

import unnamed.ColorProgressView;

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
import unnamed.SavedFolderEntry;

/**
 * Screen state lives in fields shared by the adapter and the three AsyncTask inner classes. The
 * tasks' doInBackground methods read and write sourceItems, photoItems and selectedItems on a
 * worker thread, while onPostExecute and the click listeners use them on the main thread.
 */
public class AlbumPhotoListActivity extends BaseActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    GridLayoutManager gridLayoutManager;
    /**
     * Set by the select-all menu item and read there to choose between selecting every item and
     * clearing the selection. A tap or long press that leaves no item selected resets it.
     */
    boolean allSelected = false;
    Gson gson = new Gson();
    /**
     * Null until the first LoadAlbumTask finishes, which is why onOptionsItemSelected returns
     * early while it is null. setupAdapter and each finished load replace it.
     */
    public PhotoAdapter adapter;
    /**
     * Holds only the latest load started by setupViews; onDestroy cancels it if it is still
     * running.
     */
    public LoadAlbumTask loadTask;
    /**
     * While true, a tap on a cell toggles its selection instead of opening the viewer. A long
     * press sets it. It goes back to false when the selected count reaches zero or a load
     * finishes.
     */
    public boolean selectionMode = false;
    /**
     * Display copy of sourceItems built by LoadAlbumTask, with dates as formatted text, type 1 on
     * every entry and newest first. The adapter and the viewer Intent both get this list object.
     */
    ArrayList<SavedFolderEntry> photoItems;
    /**
     * Entries as received. The created date is read as epoch milliseconds in text, or is empty;
     * the added date is read as epoch seconds in text. DeleteTask and HidePhotosTask remove
     * entries from it, and a viewer result replaces it, before each reload.
     */
    ArrayList<SavedFolderEntry> sourceItems;
    /**
     * Keys are adapter positions and values say whether that cell is selected. A PhotoAdapter
     * keeps the array it was built with, so assigning a new array here changes nothing on screen
     * until setupAdapter or a load builds a new adapter.
     */
    SparseBooleanArray selectedItems;
    /**
     * Video thumbnails by file path. The map is synchronized because LoadThumbnailTask writes to
     * it on a worker thread while binds read it on the main thread. With weak keys, an entry can
     * disappear once its path string is no longer strongly referenced elsewhere, and the next bind
     * of that path then starts a new task.
     */
    Map<String, Bitmap> thumbnailCache = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());
    /**
     * Position tapped in normal mode, read by openImageSlider one second later when the wait
     * dialog ends.
     */
    int currentPosition;
    String albumId;
    String albumName;
    /**
     * Read from the Intent and shown only in the toolbar title; nothing here recomputes it after a
     * delete or hide.
     */
    int photoCount;
    private int pageSize = 100;
   /**
    * HidePhotosTask appends file names directly to this folder path, so it must keep its trailing
    * slash.
    */
   public static final String hiddenDirectory = (Environment.getExternalStorageDirectory() + "/" + ".PhotoApp/.Photos/");
    /**
     * Progress dialog shared by DeleteTask and HidePhotosTask. Each task's onPreExecute replaces
     * it, and each onProgressUpdate and onPostExecute uses whichever dialog the field holds at
     * that moment.
     */
    ProgressDialog taskDialog = null;
    /**
     * Indexed by month minus one, where month is Calendar.MONTH plus one: a Calendar.MONTH of 2
     * becomes month 3 and index 2, which gives March.
     */
    String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Gson target type for the image and video lists read from PathPreferences; the anonymous
     * TypeToken subclass keeps the generic element type at run time.
     */
    Type itemListType = new TypeToken<List<SavedFolderEntry>>() {
    }.getType();
    /**
     * One dialog reused for every tap; showWaitAndOpenSlider reapplies its colours, style and
     * message each time.
     */
    ColorProgressDialog waitDialog;
    private InterstitialAd facebookInterstitial;
    private AdMobInterstitial adMobInterstitial;
    private FrameLayout adContainer;
    private FirebaseAnalytics analytics;
    /**
     * Shown while the com.facebook.ads interstitial loads, and closed by whichever of its
     * callbacks comes first.
     */
    private ProgressDialog loadingDialog;
    /**
     * Ads are set up first and the Intent extras are read next. setupViews runs last because it
     * puts albumName and photoCount in the title and starts the load that iterates sourceItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumphotolist);
        waitDialog = new ColorProgressDialog(this);
        adContainer=findViewById(R.id.adView);
        MyApplication.loadBanner(AlbumPhotoListActivity.this,adContainer);
        analytics= FirebaseAnalytics.getInstance(this);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Ads Loading Please Wait....");
        // The AdMobInterstitial is built and asked to load here, so it may be ready by the time a
        // tap reaches startActivityWithAd.
        initAdMobInterstitial(AlbumPhotoListActivity.this);
        requestAdMobInterstitial();
        // The sender must put an ArrayList of SavedFolderEntry under "data". The cast is
        // unchecked, and LoadAlbumTask iterates the list with no null check.
        sourceItems = (ArrayList<SavedFolderEntry>) getIntent().getSerializableExtra("data");
        albumName = getIntent().getStringExtra("albumname");
        photoCount = getIntent().getIntExtra("photoount", 0);
        albumId = getIntent().getStringExtra("albumid");
        setupViews();
    }

    /**
     * Called from onCreate and again after a delete, a hide or a viewer result. Each call resets
     * the toolbar, builds a new three-column GridLayoutManager and starts a new LoadAlbumTask, so
     * the grid is rebuilt from the current sourceItems.
     */
    public void setupViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // An album named "Camera" with a count of 12 shows as "Camera(12)", with no space before
        // the bracket.
        getSupportActionBar().setTitle(albumName + "(" + photoCount + ")");
        // The toolbar's up arrow reports RESULT_OK and closes, the same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();

            }
        });
        recyclerView = findViewById(R.id.gridAlbum);

        // Three columns. The span lookup installed with each adapter gives type 1 items one column
        // and type 2 items two.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        progressBar = findViewById(R.id.pb_loading);
        loadTask = new LoadAlbumTask("");
        // execute() runs the task on AsyncTask's default serial executor, so tasks started this
        // way run one at a time.
        loadTask.execute();
    }

    /**
     * Turns epoch seconds given as decimal text into "day month-name year hour :minute :second" in
     * the device time zone, with no zero padding. For example, "86400" becomes 86,400,000 ms. An
     * empty or non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public String formatTimestamp(String timestring) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timestring) * 1000);

        int year = calendar.get(Calendar.YEAR);
        //Add one to month {0 - 11}
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // month was raised to 1..12 above, so month - 1 indexes monthNames from 0 to 11.
        return day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + minute + " :" + seconds;

    }

    /**
     * Returning true makes the menu inflated from menu_photos visible in the toolbar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photos, menu);
        return true;
    }

    /**
     * Each action works on fresh copies from adapter.getSelectedItems(), which carry only type,
     * path and duration. The local list shadows the selectedItems field, so the select-all branch
     * writes this.selectedItems to reach the field.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<SavedFolderEntry> selectedItems = new ArrayList<>();
        // Until the album has loaded there is no adapter, and nothing to act on.
        if (adapter == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.menu_hide:
                selectedItems = adapter.getSelectedItems();
                // The hidden folder is made ready before HidePhotosTask renames or copies files
                // into it.
                createHiddenDirectory();
                if (selectedItems.size() > 0) {
                    // Runs on a worker thread. When it ends, it calls setupViews, which reloads
                    // the grid from the shortened sourceItems.
                    new HidePhotosTask(selectedItems).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.menu_share:
                selectedItems = adapter.getSelectedItems();
                if (selectedItems.size() > 0) {
                    shareItems(selectedItems);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.menu_delete:
                selectedItems = adapter.getSelectedItems();
                // An empty selection still reaches the dialog; the count is checked only when the
                // user answers Yes.
                confirmDelete(selectedItems);
                return true;
            case R.id.menu_selectall:
                // Clearing needs both a new empty array and a rebuilt adapter, since the current
                // adapter keeps a reference to the old array.
                if (allSelected == true) {
                    allSelected = false;
                    selectionMode = false;
                    this.selectedItems = new SparseBooleanArray();
                    setupAdapter();
                } else {
                    allSelected = true;
                    selectionMode = true;
                    // selectAll returns a new array with positions 0 to size - 1 set; with 4 items
                    // it holds 0, 1, 2 and 3. setupAdapter then builds an adapter around it, so
                    // the grid shows every cell checked.
                    this.selectedItems = adapter.selectAll();
                    setupAdapter();
                }
                return true;
            default:
                break;
        }

        // Any other id goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter from the current photoItems and selectedItems fields and resets the
     * span lookup. It repeats the end of LoadAlbumTask.onPostExecute without reloading any data.
     */
    public void setupAdapter() {
        adapter = new PhotoAdapter(AlbumPhotoListActivity.this, R.layout.list_item_photo, photoItems, selectedItems);

        recyclerView.setAdapter(adapter);
        // The lookup reads the adapter field each time it is called, so it follows the newest
        // adapter.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                }

                return 1;
            }
        });
    }

    public void shareItems(ArrayList<SavedFolderEntry> selectedItems) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");

        ArrayList<Uri> uris = new ArrayList<Uri>();

        for (int i = 0; i < selectedItems.size(); i++) {
            // Album type "0" marks a photo. Any other value is handled as a video, here and in the
            // adapter, DeleteTask and HidePhotosTask.
            if (selectedItems.get(i).getAlbumType().equals("0")) {
                sharingIntent.setType("image/jpeg");
            } else {
                sharingIntent.setType("video/*");
            }

            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for this authority.
            Uri phoneUri = FileProvider.getUriForFile(this, "photography.blackgallery.android.tool.gallery.provider", new File(selectedItems.get(i).getImagePath()));
            uris.add(phoneUri);
        }
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(sharingIntent);

    }

    /**
     * Asks before deleting. Only Yes with a non-empty list starts DeleteTask; No, or cancelling
     * the dialog, changes nothing.
     */
    public void confirmDelete(final ArrayList<SavedFolderEntry> items) {


        AlertDialog.Builder builder = new AlertDialog.Builder(AlbumPhotoListActivity.this);

        builder.setMessage("Do you want to Delete it?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (items.size() > 0) {
                    new DeleteTask(items).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                }
                // execute() has already run DeleteTask's onPreExecute on this thread, so its
                // progress dialog is up before this question closes.
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        builder.create().show();
    }

    /**
     * Grid adapter over photoItems. It reads and writes the selectedItems array it was given, and
     * its click listeners use the activity's selectionMode, allSelected and currentPosition
     * fields.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<SavedFolderEntry> items;
        Activity activity;
        SparseBooleanArray selectedItems;

        /**
         * The list and the selection array are kept by reference, so changes made through the
         * activity's fields to these same objects show up here.
         */
        public PhotoAdapter(Activity activity, int resId,
                            ArrayList<SavedFolderEntry> items, SparseBooleanArray selectedItems) {
            this.activity = activity;
            this.selectedItems = selectedItems;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.list_item_photo, parent, false);
                    viewHolder = new PhotoViewHolder(view);
                    break;

            }
            return viewHolder;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            switch (viewHolder.getItemViewType()) {
                case 1:

                    final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
                    // SparseBooleanArray.get returns false for a missing key, so positions never
                    // toggled show as not selected.
                    if (selectedItems.get(position)) {
                        holder.checkButton.setBackgroundResource(R.drawable.iv_photo_checked);
                        // A selected cell gets the check drawable and a translucent dark overlay
                        // on the picture view; an unselected one clears both.
                        holder.pictureView.setBackgroundColor(Color.parseColor("#55000000"));
                    } else {
                        holder.checkButton.setBackgroundResource(0);
                        holder.pictureView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    final String path = items.get(position).getImagePath();
                    // A null or empty path skips loading; the listeners below are set either way.
                    if (path != null && !path.equals("")) {
                        // The path tag lets LoadThumbnailTask check, when it finishes, that the
                        // view still shows the same item.
                        holder.photoView.setTag(R.id.ivPhoto, path);
                        if (items.get(position).getAlbumType().equals("0")) {
                            holder.playIcon.setVisibility(View.GONE);
                            // There are four loads, chosen by rotation and the brightness setting.
                            // Rotation 0 with setting 0 loads plainly. Any rotation with setting 0
                            // goes through decodeRotatedBitmap. Rotation 0 with setting 1 applies
                            // BrightnessTransformation at 0.1. Any other pair, such as rotation 90
                            // with setting 1, takes the rotated load without the brightness
                            // filter.
                            if (items.get(position).getRotate() == 0 && AppLockPreferences.getBrightnessSetting(getApplicationContext(), "param_valid_brightness") == 0) {
                                Glide.with(activity)
                                        .load("file://" + path)
                                        .into(holder.photoView);
                            } else if (items.get(position).getRotate() != 0 && AppLockPreferences.getBrightnessSetting(getApplicationContext(), "param_valid_brightness") == 0) {
                                Glide.with(activity)
                                        .load("file://" + path).asBitmap().into((new BitmapImageViewTarget(holder.photoView) {
                                    @Override
                                    public void setResource(Bitmap bitmap) {
                                        // Glide's decoded bitmap is replaced by one that
                                        // decodeRotatedBitmap builds from the file, 512 px wide
                                        // and turned by the entry's rotation; this work runs on
                                        // the main thread.
                                        super.setResource(decodeRotatedBitmap(items.get(position).getImagePath(), items.get(position).getRotate(), holder.photoView));
                                    }
                                }));
                            } else if (items.get(position).getRotate() == 0 && AppLockPreferences.getBrightnessSetting(getApplicationContext(), "param_valid_brightness") == 1) {
                                Glide.with(activity)
                                        .load("file://" + path).bitmapTransform(new Transformation[]{new BrightnessTransformation(activity, 0.1f)}).into(holder.photoView);
                            } else {
                                Glide.with(activity)
                                        .load("file://" + path).asBitmap().into((new BitmapImageViewTarget(holder.photoView) {
                                    @Override
                                    public void setResource(Bitmap bitmap) {
                                        super.setResource(decodeRotatedBitmap(items.get(position).getImagePath(), items.get(position).getRotate(), holder.photoView));
                                    }
                                }));
                            }

                        } else {
                            // Video items show a cached thumbnail at once, even a null
                            // placeholder; otherwise one LoadThumbnailTask is started for the
                            // path.
                            if (thumbnailCache.containsKey(path)) {

                                holder.photoView.setImageBitmap(thumbnailCache.get(path));

                            } else {
                                // A null placeholder is stored before the task starts. Later
                                // binds of the same path then see containsKey as true and do not
                                // start a second task. Until the background put replaces it, those
                                // binds set a null bitmap.
                                thumbnailCache.put(path, null);
                                LoadThumbnailTask task = new LoadThumbnailTask(holder.photoView);
                                task.execute(path);
                            }
                            // The play icon marks every non-photo cell.
                            holder.playIcon.setVisibility(View.VISIBLE);
                        }

                    }

                    // The listener sits on the cell's root layout and uses the position captured
                    // at bind time.
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                        @SuppressLint("ResourceType")
                        @Override
                        public void onClick(View v) {
                            // In selection mode, the tapped cell's look is changed directly on its
                            // views instead of through a rebind, and the shared array is flipped
                            // at this position.
                            if (selectionMode) {
                                boolean isSelected = selectedItems.get(position);

                                // v is the cell layout, so these look up the check button and the
                                // overlay view inside the tapped cell.
                                ImageButton checkbox = v.findViewById(R.id.rememberMeCheckBox);
                                ImageView imageView = v.findViewById(R.id.picture);

                                if (isSelected) {
                                    checkbox.setBackgroundResource(0);
                                    imageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }
                                if (!isSelected) {
                                    checkbox.setBackgroundResource(R.drawable.iv_photo_checked);
                                    imageView.setBackgroundColor(Color.parseColor("#55000000"));
                                }
                                selectedItems.put(position, !isSelected);

                                // When the last selected cell is cleared, selection mode and the
                                // select-all flag both end, so the next tap opens the viewer
                                // again.
                                if (getSelectedCount() == 0) {
                                    selectionMode = false;
                                    allSelected = false;
                                }
                            } else {
                                // In normal mode a tap opens the slider at the tapped item.
                                currentPosition = position;
                                // currentPosition must be set before this call, because
                                // openImageSlider reads it when the one-second wait ends.
                                showWaitAndOpenSlider();
                                
                            }
                        }
                    });

                    // A long press switches selection mode on and toggles the pressed cell, just
                    // as a tap does in that mode. Long-pressing the only selected cell therefore
                    // clears it and ends the mode again.
                    holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @SuppressLint("ResourceType")
                        @Override
                        public boolean onLongClick(View v) {
                            selectionMode = true;
                            if (selectionMode) {
                                boolean isSelected = selectedItems.get(position);

                                ImageButton checkbox = v.findViewById(R.id.rememberMeCheckBox);
                                ImageView imageView = v.findViewById(R.id.picture);

                                if (isSelected) {
                                    checkbox.setBackgroundResource(0);
                                    imageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }
                                if (!isSelected) {
                                    checkbox.setBackgroundResource(R.drawable.iv_photo_checked);
                                    imageView.setBackgroundColor(Color.parseColor("#55000000"));
                                }
                                selectedItems.put(position, !isSelected);

                                if (getSelectedCount() == 0) {
                                    selectionMode = false;
                                    allSelected = false;
                                }
                            }
                            // Returning true consumes the press, so no click follows it.
                            return true;
                        }


                    });

                    break;

            }

        }

        /**
         * The entry's type picks the view type. LoadAlbumTask sets 1, and both the span lookup and
         * onCreateViewHolder read it.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the views of one list_item_photo cell: the thumbnail, the check button, the
         * overlay view, the play icon and the root layout.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageButton checkButton;
            ImageView photoView;
            ImageView pictureView;
            ImageView playIcon;
            RelativeLayout itemLayout;

            public PhotoViewHolder(View view) {
                super(view);
                photoView = view.findViewById(R.id.ivPhoto);
                checkButton = view.findViewById(R.id.rememberMeCheckBox);
                pictureView = view.findViewById(R.id.picture);
                playIcon = view.findViewById(R.id.ivVideoPlay);
                itemLayout = view.findViewById(R.id.lay_rel);
            }
        }

        /**
         * Returns a new array with every position set to true. It leaves the array this adapter
         * holds untouched, so the caller must build a new adapter around the result.
         */
        public SparseBooleanArray selectAll() {
            SparseBooleanArray selected = new SparseBooleanArray();
            for (int i = 0; i < items.size(); i++) {
                selected.put(i, true);
            }
            return selected;
        }

        /**
         * Collects the selected positions into new entries that carry only album type, path and
         * duration. With three items and positions 0 and 2 selected, two entries come back in grid
         * order. Share, delete and hide read only the type and path from them.
         */
        public ArrayList<SavedFolderEntry> getSelectedItems() {
            ArrayList<SavedFolderEntry> selectedFolderItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (selectedItems.get(i)) {
                    SavedFolderEntry entry = new SavedFolderEntry();
                    entry.setAlbumType(items.get(i).getAlbumType());
                    entry.setImagePath(items.get(i).getImagePath());
                    entry.setDurationMillis(items.get(i).getDurationMillis());

                    selectedFolderItems.add(entry);
                }
            }
            return selectedFolderItems;
        }

        /**
         * Counts the positions from 0 to size - 1 whose value is true; positions toggled back to
         * false do not count. Callers compare the boxed result with == 0, which unboxes it.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (selectedItems.get(i)) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Builds one video thumbnail off the main thread, stores it in thumbnailCache, and sets it on
     * the view only if the view still shows the same path.
     */
    class LoadThumbnailTask extends AsyncTask<String, Void, Bitmap> {

        private ImageView imageView;
        String path;

        public LoadThumbnailTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            // path is written here on the worker thread and read in onPostExecute; AsyncTask makes
            // writes in doInBackground visible to onPostExecute.
            path = params[0];
            Bitmap bitmap = createVideoThumbnail(params[0]);
            // This replaces the null placeholder put there by onBindViewHolder. A failed thumbnail
            // stores null, so while that entry stays, later binds of the path show no image and
            // start no new task.
            thumbnailCache.put(path, bitmap);

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }
            // The view may have been recycled for another item by now; the bitmap is set only
            // while the view still shows this task's path.
            if (imageView != null && bitmap != null && path.equals(imageView.getTag(R.id.ivPhoto))) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Makes a micro-size video frame through ThumbnailUtils and centre-crops it to 80 by 80
     * pixels, recycling the first bitmap. Any exception is printed, and the method returns
     * whatever bitmap holds at that point.
     */
    public Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        try {
            Bitmap src = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);

            // If createVideoThumbnail returns null, extractThumbnail returns null too, the
            // compress call below throws into the catch, and null is returned.
            bitmap = ThumbnailUtils.extractThumbnail(src, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Rebuilds the display list from sourceItems off the main thread, then installs a fresh
     * adapter and span lookup.
     */
    public class LoadAlbumTask extends AsyncTask<Void, String, Void> {

        public LoadAlbumTask(String unused) {
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute; an exception while showing it is
            // ignored.
            try {
                progressBar.setVisibility(View.VISIBLE);

            } catch (Exception ex) {
            }

        }

        @Override
        public Void doInBackground(Void... params) {

            // Both fields are replaced at the start of the background work. The adapter on screen
            // keeps its own references to the old list and array until onPostExecute installs a
            // new adapter.
            photoItems = new ArrayList<>();
            selectedItems = new SparseBooleanArray();
            // Each item's created time in milliseconds, by path, for the sort below.
            final HashMap<String, Long> createdMillis = new HashMap<>();

            // One display entry is made per source entry, copying path, name, both dates as
            // formatted text, album name, id and type, resolution and rotation.
            for (int i = 0; i < sourceItems.size(); i++) {
                SavedFolderEntry savedEntry = new SavedFolderEntry();

                savedEntry.setImagePath(sourceItems.get(i).getImagePath());
                savedEntry.setImageName(sourceItems.get(i).getImageName());

                Calendar calendar = Calendar.getInstance();
                // An empty created date counts as now, so such items sort to the top. Any other
                // text is parsed as epoch milliseconds and must be numeric.
                if (sourceItems.get(i).getCreatedDate().equals("")) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                } else {
                    calendar.setTimeInMillis(Long.parseLong(sourceItems.get(i).getCreatedDate()));
                }
                // Two entries with the same path share one slot in the map, and the later one's
                // time wins for both.
                createdMillis.put(savedEntry.getImagePath(), calendar.getTimeInMillis());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int seconds = calendar.get(Calendar.SECOND);
                // Same layout as formatTimestamp, but built from milliseconds: "1000" would be one
                // second past the epoch.
                String finalDate = day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + minute + " :" + seconds;

                savedEntry.setCreatedDate(finalDate);
                // The added date goes through formatTimestamp, which reads it as seconds, unlike
                // the created date above.
                savedEntry.setAddedDate(formatTimestamp(sourceItems.get(i).getAddedDate()));
                savedEntry.setAlbumName(sourceItems.get(i).getAlbumName());
                savedEntry.setAlbumId(sourceItems.get(i).getAlbumId());
                savedEntry.setAlbumType(sourceItems.get(i).getAlbumType());
                savedEntry.setResolution(sourceItems.get(i).getResolution());
                savedEntry.setRotate(sourceItems.get(i).getRotate());
                // Type 1 makes each cell one column wide and gives it a PhotoViewHolder.
                savedEntry.setType(1);
                photoItems.add(savedEntry);
            }
            // Collections.sort is stable, so entries with equal times keep their source order.
            // Times 1000, 3000 and 2000 come out as 3000, 2000, 1000.
            Collections.sort(photoItems, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareItems((SavedFolderEntry) o1, (SavedFolderEntry) o2);
                }

                public int compareItems(SavedFolderEntry m1, SavedFolderEntry m2) {
                    // Newest first, by the created time, not by its formatted text.
                    return Long.compare(createdMillis.get(m2.getImagePath()), createdMillis.get(m1.getImagePath()));
                }
            });

            return null;
        }

        @Override
        public void onProgressUpdate(String... item) {
            super.onProgressUpdate(item);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background work, so the list and array are
            // complete when the adapter takes them.
            progressBar.setVisibility(View.GONE);
            // The new selection is empty, so the grid leaves selection mode with it.
            selectionMode = false;

            // Same steps as setupAdapter. The fresh array from doInBackground means no cell starts
            // selected.
            adapter = new PhotoAdapter(AlbumPhotoListActivity.this, R.layout.list_item_photo, photoItems, selectedItems);
            recyclerView.setAdapter(adapter);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (adapter.getItemViewType(position)) {
                        case 1:
                            return 1;
                        case 2:
                            return 2;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Deletes the chosen files, their MediaStore rows and their entries in the saved image or
     * video list, and removes those entries from sourceItems. Progress is reported as "done/total"
     * in taskDialog, and the task ends with setupViews.
     */
    public class DeleteTask extends AsyncTask<Void, String, Void> {
        ArrayList<SavedFolderEntry> items;
        /**
         * Working copy of the saved image or video list. It is parsed again for every item, so
         * each pass sees the previous pass's write.
         */
        ArrayList<SavedFolderEntry> tempItems;

        public DeleteTask(ArrayList<SavedFolderEntry> items) {
            this.items = items;

        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {

                // onPreExecute runs on the main thread inside execute(), so this dialog is showing
                // before the confirm dialog closes.
                taskDialog = new ProgressDialog(AlbumPhotoListActivity.this);
                taskDialog.setMessage("Delete photos/videos... ");
                taskDialog.show();
            } catch (Exception ex) {
            }

        }

        @Override
        public Void doInBackground(Void... params) {
            // pos is reused across items and branches; it is read only right after indexOf has set
            // it.
            int pos = 0;
            int totalphotos = items.size();
            for (int i = 0; i < items.size(); i++) {

                File file = new File(items.get(i).getImagePath());
                // Photos and videos use separate MediaStore tables and saved lists; apart from
                // that, both branches take the same steps.
                if (items.get(i).getAlbumType().equals("0")) {
                    // An empty saved string means no list has been saved yet, so an empty list is
                    // used and nothing in it matches.
                    if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
                        tempItems = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), itemListType);
                    } else {
                        tempItems = new ArrayList<>();
                    }
                    try {
                        // The MediaStore row is found by its DATA column being equal to the file
                        // path.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                        // contains and indexOf compare through SavedFolderEntry.equals against
                        // this probe, which carries only the path.
                        SavedFolderEntry entry = new SavedFolderEntry();

                        entry.setImagePath(items.get(i).getImagePath());

                        if (tempItems.contains(entry)) {
                            if (tempItems.indexOf(entry) != -1) {
                                pos = tempItems.indexOf(entry);
                                tempItems.remove(pos);
                            }
                            // The list is written back only when the path was found in it.
                            PathPreferences.setImageList(getApplicationContext(), gson.toJson(tempItems));
                            // sourceItems is changed only when the saved list held the path; the
                            // next load then leaves the item out.
                            if (sourceItems.contains(entry)) {

                                sourceItems.remove(sourceItems.indexOf(entry));
                            }
                        }

                        // The file is deleted whether or not the saved list held the path, unless
                        // an earlier step in the try threw.
                        file.delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                } else {
                    if (!PathPreferences.getVideoList(getApplicationContext()).equals("")) {
                        tempItems = gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), itemListType);
                    } else {
                        tempItems = new ArrayList<>();
                    }
                    try {
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()});

                        SavedFolderEntry entry = new SavedFolderEntry();

                        entry.setImagePath(items.get(i).getImagePath());

                        if (tempItems.contains(entry)) {
                            if (tempItems.indexOf(entry) != -1) {
                                pos = tempItems.indexOf(entry);
                                tempItems.remove(pos);
                            }
                            PathPreferences.setVideoList(getApplicationContext(), gson.toJson(tempItems));
                            if (sourceItems.contains(entry)) {
                                sourceItems.remove(sourceItems.indexOf(entry));
                            }
                        }

                        file.delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Counts every item, whatever happened to it: the third of five sends "3/5".
                publishProgress("" + (i + 1) + "/" + totalphotos);
            }
            // Asks the media scanner to look at the external storage root; below KITKAT a
            // media-mounted broadcast is sent instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                in.setData(uri);
                sendBroadcast(in);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }


            return null;
        }

        @Override
        public void onProgressUpdate(String... item) {
            super.onProgressUpdate(item);
            // Shown as, for example, "3/5  Delete Photos/videos... ".
            taskDialog.setMessage(item[0] + "  Delete Photos/videos... ");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Errors while closing the dialog are ignored; setupViews then reloads the grid
                // from the shortened sourceItems.
                if (taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }
            } catch (Exception e) {
            }
            setupViews();
            Toast.makeText(getApplicationContext(), "Photos/videos deleted", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Same result as the toolbar's up arrow: RESULT_OK, then finish.
     */
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 49) {
            if (data != null) {
                // The viewer must return an ArrayList of SavedFolderEntry under "data".
                ArrayList<SavedFolderEntry> resultList = (ArrayList<SavedFolderEntry>) data.getSerializableExtra("data");

                // A returned entry whose album id matches no source entry keeps the dates the
                // viewer sent back.
                for (int i = 0; i < resultList.size(); i++) {
                    for (int j = 0; j < sourceItems.size(); j++) {
                        // Dates are copied back from the current list, because the returned entries
                        // carry formatted text rather than the raw values. An entry takes those of
                        // its own item (same path); one renamed in the viewer keeps those of the
                        // album's last item.
                        if (resultList.get(i).getAlbumId().equals(sourceItems.get(j).getAlbumId())) {
                            resultList.get(i).setCreatedDate(sourceItems.get(j).getCreatedDate());
                            resultList.get(i).setAddedDate(sourceItems.get(j).getAddedDate());
                            if (resultList.get(i).equals(sourceItems.get(j))) {
                                break;
                            }
                        }
                    }
                }
                // From here on, the viewer's list, with its dates restored, is what the next load
                // reads and what later deletes and hides change.
                sourceItems = resultList;
            }

            setupViews();


        }
    }

    /**
     * Creates the hidden folder and any missing parents; an existing directory is left as it is.
     */
    public void createHiddenDirectory() {
        File file = new File(hiddenDirectory);
        // have the object build the directory structure, if needed.

        if (file.exists() && file.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                file.mkdirs();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies src to dst byte for byte and returns true. It returns false without touching either
     * file when both have the same absolute path. An IOException from opening, reading or writing
     * goes to the caller.
     */
    public boolean copyFile(File src, File dst) throws IOException {
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {

            return false;
        } else {

            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst)) {

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // The copy is done in 1 KB chunks until read reports end of stream. The streams are
                // closed on success and on an IOException alike.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        return true;
    }

    /**
     * Moves the chosen files into hiddenDirectory and records each one in the hidden list kept
     * through PathPreferences. Each file is also removed from MediaStore, from the saved image or
     * video list and from sourceItems, and then the grid is reloaded.
     */
    public class HidePhotosTask extends AsyncTask<Void, String, Void> {
        ArrayList<SavedFolderEntry> items;

        public HidePhotosTask(ArrayList<SavedFolderEntry> items) {
            this.items = items;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {

                taskDialog = new ProgressDialog(AlbumPhotoListActivity.this);
                taskDialog.setMessage("Hide photos/Videos... ");
                taskDialog.show();
            } catch (Exception ex) {
            }

        }

        @Override
        public Void doInBackground(Void... params) {
            int counter = 0;
            int pos = 0;
            int totalphotos = items.size();
            // Gson target type for the list of HiddenPhoto records.
            Type type = new TypeToken<List<HiddenPhoto>>() {
            }.getType();
            ArrayList<HiddenPhoto> mediaItemsList;
            // The hidden list is read once before the loop and then grows in memory; each addition
            // writes the whole list back.
            if (!PathPreferences.getHiddenPhotos(AlbumPhotoListActivity.this).equals("")) {
                mediaItemsList = gson.fromJson(PathPreferences.getHiddenPhotos(AlbumPhotoListActivity.this), type);
            } else {
                mediaItemsList = new ArrayList<>();
            }
            for (int i = 0; i < items.size(); i++) {
                File originalFile = new File(items.get(i).getImagePath());
                // The hidden file keeps its own name when that name is free. If IMG.jpg is already
                // hidden, the loop tries 1_IMG.jpg, then 2_IMG.jpg and so on, until a name is
                // unused.
                File newFile = new File(hiddenDirectory + originalFile.getName());
                // A file of the same name already hidden is kept: this one takes a free name.
                for (int n = 1; newFile.exists(); n++) {
                    newFile = new File(hiddenDirectory + n + "_" + originalFile.getName());
                }
                // A rename is tried first. When it fails, for example across storage volumes, the
                // file is copied and the original deleted instead.
                boolean success = originalFile.renameTo(newFile);
                // Photos and videos differ only in the MediaStore table and the saved list used.
                if (items.get(i).getAlbumType().equals("0")) {
                    ArrayList<SavedFolderEntry> tempItems;
                    if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
                        tempItems = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), itemListType);
                    } else {
                        tempItems = new ArrayList<>();
                    }
                    if (success) {
                        try {

                            // The row is matched by the original path, since that is the path
                            // MediaStore still holds.
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{originalFile.getPath()});

                            SavedFolderEntry entry = new SavedFolderEntry();

                            entry.setImagePath(items.get(i).getImagePath());

                            // A HiddenPhoto record is made only for a path found in the saved
                            // image list.
                            if (tempItems.contains(entry)) {
                                if (tempItems.indexOf(entry) != -1) {
                                    pos = tempItems.indexOf(entry);
                                    HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                    // The record keeps the original path and the new file's name;
                                    // the hidden file sits at hiddenDirectory plus that name.
                                    hiddenPhoto.setImagePath(originalFile.getPath());
                                    hiddenPhoto.setImageName(newFile.getName());
                                    hiddenPhoto.setDuration(tempItems.get(pos).getDuration());
                                    hiddenPhoto.setType(tempItems.get(pos).getAlbumType());
                                    hiddenPhoto.setRotate(tempItems.get(pos).getRotate());
                                    hiddenPhoto.setAddedDate(tempItems.get(pos).getAddedDate());
                                    hiddenPhoto.setCreatedDate(tempItems.get(pos).getCreatedDate());
                                    // The duration in milliseconds is stored as text in the
                                    // record.
                                    hiddenPhoto.setDurationMillis(String.valueOf(tempItems.get(pos).getDurationMillis()));
                                    hiddenPhoto.setAlbumId(tempItems.get(pos).getAlbumId());
                                    hiddenPhoto.setAlbumName(tempItems.get(pos).getAlbumName());
                                    hiddenPhoto.setResolution(tempItems.get(pos).getResolution());
                                    mediaItemsList.add(hiddenPhoto);
                                    // The list is written after each addition, so records made
                                    // before a later failure are kept.
                                    PathPreferences.setHiddenPhotos(getApplicationContext(), gson.toJson(mediaItemsList));
                                    tempItems.remove(pos);

                                }

                                // The shortened image list is written back and the entry leaves
                                // sourceItems, so the next load no longer shows it.
                                PathPreferences.setImageList(getApplicationContext(), gson.toJson(tempItems));
                                if (sourceItems.contains(entry)) {

                                    sourceItems.remove(sourceItems.indexOf(entry));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The count and the progress text advance only for renamed files. With
                        // three items, one renamed and two copied, the dialog's last text is
                        // "1/3".
                        counter++;
                        publishProgress("" + counter + "/" + totalphotos);

                    } else {

                        try {
                            // A copy failure skips this file: the original, its MediaStore row
                            // and its saved entry stay.
                            copyFile(originalFile, newFile);

                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // After a successful copy, the same bookkeeping as in the rename branch
                        // follows.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{originalFile.getPath()});
                        SavedFolderEntry entry = new SavedFolderEntry();

                        entry.setImagePath(items.get(i).getImagePath());

                        if (tempItems.contains(entry)) {
                            if (tempItems.indexOf(entry) != -1) {
                                pos = tempItems.indexOf(entry);
                                HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                hiddenPhoto.setImagePath(originalFile.getPath());
                                hiddenPhoto.setImageName(newFile.getName());
                                hiddenPhoto.setDuration(tempItems.get(pos).getDuration());
                                hiddenPhoto.setType(tempItems.get(pos).getAlbumType());
                                hiddenPhoto.setRotate(tempItems.get(pos).getRotate());
                                hiddenPhoto.setAddedDate(tempItems.get(pos).getAddedDate());
                                hiddenPhoto.setCreatedDate(tempItems.get(pos).getCreatedDate());
                                hiddenPhoto.setDurationMillis(String.valueOf(tempItems.get(pos).getDurationMillis()));
                                hiddenPhoto.setAlbumId(tempItems.get(pos).getAlbumId());
                                hiddenPhoto.setAlbumName(tempItems.get(pos).getAlbumName());
                                hiddenPhoto.setResolution(tempItems.get(pos).getResolution());
                                mediaItemsList.add(hiddenPhoto);
                                PathPreferences.setHiddenPhotos(getApplicationContext(), gson.toJson(mediaItemsList));
                                tempItems.remove(pos);

                            }
                            PathPreferences.setImageList(getApplicationContext(), gson.toJson(tempItems));
                            if (sourceItems.contains(entry)) {

                                sourceItems.remove(sourceItems.indexOf(entry));
                            }
                        }
                        // The original is deleted only after the copy exists and the records are
                        // written.
                        originalFile.delete();
                    }
                } else {
                    // Video branch: the same steps as for photos, with the video table and the
                    // saved video list.
                    ArrayList<SavedFolderEntry> tempItems;
                    if (!PathPreferences.getVideoList(getApplicationContext()).equals("")) {
                        tempItems = gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), itemListType);
                    } else {
                        tempItems = new ArrayList<>();
                    }
                    if (success) {

                        try {
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{originalFile.getPath()});

                            SavedFolderEntry entry = new SavedFolderEntry();

                            entry.setImagePath(items.get(i).getImagePath());

                            if (tempItems.contains(entry)) {
                                if (tempItems.indexOf(entry) != -1) {
                                    pos = tempItems.indexOf(entry);
                                    HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                    hiddenPhoto.setImagePath(originalFile.getPath());
                                    hiddenPhoto.setImageName(newFile.getName());
                                    hiddenPhoto.setDuration(tempItems.get(pos).getDuration());
                                    hiddenPhoto.setType(tempItems.get(pos).getAlbumType());
                                    hiddenPhoto.setRotate(tempItems.get(pos).getRotate());
                                    hiddenPhoto.setAddedDate(tempItems.get(pos).getAddedDate());
                                    hiddenPhoto.setCreatedDate(tempItems.get(pos).getCreatedDate());
                                    hiddenPhoto.setDurationMillis(String.valueOf(tempItems.get(pos).getDurationMillis()));
                                    hiddenPhoto.setAlbumId(tempItems.get(pos).getAlbumId());
                                    hiddenPhoto.setAlbumName(tempItems.get(pos).getAlbumName());
                                    hiddenPhoto.setResolution(tempItems.get(pos).getResolution());
                                    mediaItemsList.add(hiddenPhoto);
                                    PathPreferences.setHiddenPhotos(getApplicationContext(), gson.toJson(mediaItemsList));
                                    tempItems.remove(pos);

                                }
                                PathPreferences.setVideoList(getApplicationContext(), gson.toJson(tempItems));
                                if (sourceItems.contains(entry)) {
                                    sourceItems.remove(sourceItems.indexOf(entry));
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        counter++;
                        // Same counting rule as for photos: only renamed files advance it.
                        publishProgress("" + counter + "/" + totalphotos);

                    } else {

                        try {
                            // A copy failure skips the file, leaving the original, its row and its
                            // saved entry as they were.
                            copyFile(originalFile, newFile);

                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }

                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{originalFile.getPath()});


                        SavedFolderEntry entry = new SavedFolderEntry();

                        entry.setImagePath(items.get(i).getImagePath());

                        if (tempItems.contains(entry)) {
                            if (tempItems.indexOf(entry) != -1) {
                                pos = tempItems.indexOf(entry);
                                HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                hiddenPhoto.setImagePath(originalFile.getPath());
                                hiddenPhoto.setImageName(newFile.getName());
                                hiddenPhoto.setDuration(tempItems.get(pos).getDuration());
                                hiddenPhoto.setType(tempItems.get(pos).getAlbumType());
                                hiddenPhoto.setRotate(tempItems.get(pos).getRotate());
                                hiddenPhoto.setAddedDate(tempItems.get(pos).getAddedDate());
                                hiddenPhoto.setCreatedDate(tempItems.get(pos).getCreatedDate());
                                hiddenPhoto.setDurationMillis(String.valueOf(tempItems.get(pos).getDurationMillis()));
                                hiddenPhoto.setAlbumId(tempItems.get(pos).getAlbumId());
                                hiddenPhoto.setAlbumName(tempItems.get(pos).getAlbumName());
                                hiddenPhoto.setResolution(tempItems.get(pos).getResolution());
                                mediaItemsList.add(hiddenPhoto);
                                PathPreferences.setHiddenPhotos(getApplicationContext(), gson.toJson(mediaItemsList));
                                tempItems.remove(pos);

                            }

                            PathPreferences.setVideoList(getApplicationContext(), gson.toJson(tempItems));
                            if (sourceItems.contains(entry)) {
                                sourceItems.remove(sourceItems.indexOf(entry));
                            }
                        }
                        // As for photos, the original is deleted once its copy and records exist.
                        originalFile.delete();

                    }
                }

            }

            // Same scan request as in DeleteTask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                in.setData(uri);
                sendBroadcast(in);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }


            return null;
        }

        @Override
        public void onProgressUpdate(String... item) {
            super.onProgressUpdate(item);
            // Shown as, for example, "2/4  Hide Photos/Videos... ".
            taskDialog.setMessage(item[0] + "  Hide Photos/Videos... ");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Reloads the grid from the shortened sourceItems; unlike DeleteTask, no toast
            // follows.
            setupViews();

        }
    }

    /**
     * Decodes the whole file, scales it to 512 pixels wide with the height kept in proportion,
     * then rotates it by angle degrees. A 4000 by 3000 image gives a height of 3000 * 512 / 4000 =
     * 384, so it is scaled to 512 by 384, and a 90-degree turn returns 384 by 512. The file must
     * decode, since its size is read from the result at once.
     */
    public Bitmap decodeRotatedBitmap(String filePath, int angle, ImageView imageView) {
        Bitmap srcBitmap = BitmapFactory.decodeFile(filePath);
        int bitmapWidth = 512;
        int bitmapHeight = srcBitmap.getHeight() * bitmapWidth / srcBitmap.getWidth();
        Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, bitmapWidth, bitmapHeight, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

    }

    @Override
    public void onDestroy() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Opens the viewer with the sorted display list and the tapped position. Those entries hold
     * formatted dates, so onActivityResult copies the raw dates back when the list returns under
     * code 49.
     */
    public  void openImageSlider() {
        Intent intent = new Intent(AlbumPhotoListActivity.this, ImageSlidingActivity.class);
        intent.putExtra("arrylist", photoItems);
        intent.putExtra("position", currentPosition);
        startActivityWithAd(intent,49);
    }

    public void showWaitAndOpenSlider(){
        // The wait dialog shows a three-colour complete arc with a fixed message and cannot be
        // cancelled, so it stays until the delayed Runnable closes it.
        ColorProgressBuilder builder = new ColorProgressBuilder(this);
        builder.setColors(new int[]{
                Color.parseColor("#2B898A"),
                Color.parseColor("#F49232"),
                Color.parseColor("#373D4A")
        });
        builder.setStyle(ColorProgressView.Style.COMPLETE_ARC);
        builder.setMessage("Please wait...");
        waitDialog.applyBuilder(builder);
        waitDialog.setCancelable(false);
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        waitDialog.show();

        // Handler() binds to the calling thread's Looper, here the main thread, so the Runnable
        // runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                openImageSlider();
            }
        }, 1000);
    }
    public void dismissWaitDialog(){
        waitDialog.dismiss();
    }

    /**
     * When getIsfbEnable() returns 1, the activity starts only once the com.facebook.ads
     * interstitial is dismissed or fails. Otherwise it starts at once and a loaded
     * AdMobInterstitial is shown over it; nothing is shown if none has loaded.
     */
    public  void startActivityWithAd(Intent intent,int requestCode) {

        if (LauncherActivity.adConfig.getIsfbEnable() == 1) {
            showFacebookAdThenStart(intent,requestCode);
        } else{
            if(intent!=null) {
                startActivityForResult(intent, requestCode);
            }
            showAdMobInterstitial();
        }
    }
    /**
     * One interstitial object serves the whole activity; after each close a new ad is requested,
     * so a later tap can show one.
     */
    private void initAdMobInterstitial(Context context) {
        adMobInterstitial = new AdMobInterstitial(context);
        adMobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        adMobInterstitial.setAdListener(new InterstitialListener() {
            @Override
            public void onAdClosed() {
                requestAdMobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * A request is made only while no ad is loaded, so a loaded ad is not replaced.
     */
    private void requestAdMobInterstitial() {
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.AdRequestBuilder().build());
        }
    }
    /**
     * Showing does nothing while no ad has loaded.
     */
    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }
    /**
     * Creates a new interstitial on every call and shows loadingDialog until a callback arrives.
     * On load, the ad is shown and the Intent starts when the ad is dismissed; on error, the
     * Intent starts at once. The analytics events FbInterLoading, FbInterLoaded and FbInterError
     * carry the ad id.
     */
    private void showFacebookAdThenStart(final Intent i,final int requestCode) {
        loadingDialog.show();
        facebookInterstitial = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // onAdLoaded has usually closed the dialog already; the check keeps dismiss from
                // running twice.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (i != null) {
                    startActivityForResult(i,requestCode);
                }
            }

            // On an error the user still reaches the viewer, and the failure is logged to
            // analytics with the ad id.
            @Override
            public void onError(Ad ad, AdError adError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (i != null) {
                    startActivityForResult(i,requestCode);
                }
                Bundle bundle=new Bundle();
                bundle.putString("adid",""+LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterError",bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Show the ad
                facebookInterstitial.show();
                // The loaded event is logged right after show() is called.
                Bundle bundle=new Bundle();
                bundle.putString("adid",""+LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterLoaded",bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("hello", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("hello", "Interstitial ad impression logged!");
            }
        });

        facebookInterstitial.loadAd();

        Bundle bundle=new Bundle();
        bundle.putString("adid",""+LauncherActivity.adConfig.getFbInter());
        analytics.logEvent("FbInterLoading",bundle);
    }


}

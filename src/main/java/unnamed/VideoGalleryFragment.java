/*
 * Shows the app's stored video list as a grid with section headers, and lets the user select
 * videos to hide, delete, share, move or copy. The list is JSON kept by PathPreferences.
 * LoadVideosTask reads it off the main thread, sorts it by the saved sort setting, formats dates
 * and durations and records where each header begins. onLoadFinished then wraps a VideoAdapter in
 * a HeaderGridAdapter. Selection is a SparseBooleanArray keyed by grid position and shared by the
 * fragment and the adapter. Each action reads the selected entries and runs a task that changes
 * files, MediaStore rows and the stored JSON, then calls initGrid to reload; opening a video goes
 * through an interstitial ad first.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import photography.blackgallery.android.tool.gallery.ImageSlidingActivity;
import photography.blackgallery.android.tool.gallery.MainActivity;
import photography.blackgallery.android.tool.gallery.R;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;

public class VideoGalleryFragment extends Fragment {
    /**
     * Replaced on every load and on every rebuildGrid. The action methods read the current
     * selection through it, so they need a load to have finished first.
     */
    public VideoAdapter videoAdapter;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    public LoadVideosTask  loadTask;
    /**
     * Static, so the flag is shared by every instance of this fragment and outlives the view.
     * onPrepareOptionsMenu and the row click handler both read it, and a long press or
     * toggleSelectionMode sets it.
     */
    public static boolean selectionMode;
    public GridView gridView;
    /**
     * Maps a video path to its thumbnail. A key mapped to null marks a thumbnail that is still
     * being made. The keys are weak, so an entry can vanish once nothing else holds that path
     * string; the next getView then misses and starts a new ThumbnailTask.
     */
    WeakHashMap<String, Bitmap> thumbCache = new WeakHashMap<String, Bitmap>();
    ImageLoader imageLoader;
    /**
     * One Gson instance reads and writes every stored list here, always through videoListType or a
     * list type built next to the call.
     */
    Gson jsonConverter=new Gson();
    /**
     * Keys already given a header during the current load. It is used only to skip duplicates,
     * while headerTitles holds the text that is shown.
     */
    ArrayList<String> headerKeys;
    /**
     * Tracks whether toggleSelectionMode last selected everything. It is separate from
     * selectionMode, which a long press also turns on.
     */
    boolean isSelecting = false;
    android.widget.ListView albumListView ;
    AlbumAdapter albumAdapter ;
    private int columnWidth = 100;
    /**
     * Built once when the class loads, from the external storage root. HideVideosTask renames or
     * copies hidden files into this folder.
     */
    public static final String hiddenVideosDir = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    ProgressBar loadingBar;
    /**
     * Filled by showAlbumPicker and refreshed by showAddAlbumDialog. showMoveOrCopyDialog and its
     * click handler index it with the position the user picked, so it must not change between the
     * two dialogs.
     */
    public ArrayList<FolderItem> albums;
    /**
     * One progress dialog field shared by the hide, delete and move tasks. Each task creates a new
     * dialog in onPreExecute, updates it while running and dismisses it when done.
     */
    ProgressDialog taskDialog = null;
    /**
     * Destination folder for MoveVideosTask. It is set by showMoveOrCopyDialog or
     * showAddAlbumDialog before the task runs.
     */
    String targetAlbumPath;
    /**
     * Indexed with Calendar.MONTH, which counts from 0. The code adds one to get the month number
     * and subtracts it again to index here, so index 0 is January and 11 is December.
     */
    String[] monthNames = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October",
            "November", "December"};
    View rootView;
    /**
     * Shown while a Facebook interstitial loads, and dismissed by that ad's listener once it
     * loads, fails or closes.
     */
    private ProgressDialog progressDialog;
    private AdMobInterstitial interstitialWrapper;
    private FirebaseAnalytics analytics;
    private InterstitialAd fbInterstitial;
    /**
     * Rebuilt on each load and rebuildGrid. Entry i pairs the position in headerPositions with the
     * title in headerTitles.
     */
    public ArrayList<HeaderGridAdapter.HeaderItem> headers;
    /**
     * The formatted list the grid shows. It is rebuilt from the stored JSON on every load and
     * passed whole to the viewer activity when a row is opened.
     */
    public ArrayList<SavedFolderEntry> videos ;
    ArrayList<String> headerTitles;
    /**
     * Selection keyed by position in videos. It is handed to each new VideoAdapter, which reads
     * and writes it on clicks.
     */
    SparseBooleanArray selectedItems;
    /**
     * Grid positions where each section begins, index-aligned with headerTitles. For example, if
     * entries 0–2 share a day and entry 3 starts a new one, it holds 0 and 3.
     */
    ArrayList<Integer> headerPositions;
    /**
     * The type token keeps the element type so JSON parses into SavedFolderEntry objects and not untyped
     * maps.
     */
    Type videoListType = new TypeToken<List<SavedFolderEntry>>() {}.getType();
    /**
     * Sets up analytics, the ad progress dialog and the AdMob interstitial before the grid, so the
     * first ad can start loading at once. The grid loads here only when storage permission is
     * already held; otherwise checkStoragePermission asks for it and this call leaves the grid
     * empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photos, container, false);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Ads Loading Please Wait....");
        initInterstitial(getActivity());
        loadInterstitialIfNeeded();
        if (checkStoragePermission())
            initGrid();
        setHasOptionsMenu(true);
        // Rebuilding the menu makes onPrepareOptionsMenu run again, so its items match the
        // selection flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getActivity().invalidateOptionsMenu();
        return rootView;
    }

    /**
     * Raw AsyncTask whose overrides only cast and forward to typed methods. loadVideosInBackground
     * runs off the main thread and writes the fragment's videos and header lists; onLoadFinished
     * runs on the main thread and reads them to build the adapters. initGrid makes a new task for
     * each load, because an AsyncTask instance runs only once.
     */
    public class LoadVideosTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A missing loading bar is ignored, so the load still runs.
            try {
                loadingBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return loadVideosInBackground((Void[]) params);
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            onLoadProgress((Void[]) values);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Object o) {
            onLoadFinished((Void) o);
        }

        /**
         * Picks one of three branches by the sort setting. Values 0 and 1 sort by name and group
         * by first character. Values 2 and 3 sort by added date and group by added day. Any other
         * value groups by created day, keeping the stored order for 4 and sorting by created date
         * otherwise. Each branch turns an empty stored string into an empty list and builds a new
         * display entry for each stored one.
         */
        public Void loadVideosInBackground(Void[] params){
            // Fresh lists on each run, so a reload never keeps entries or headers from the
            // previous one.
            videos = new ArrayList<>();
            SavedFolderEntry item;
                headerKeys = new ArrayList<String>();
                headerTitles = new ArrayList<String>();
                headerPositions = new ArrayList<Integer>();
            if(AppLockPreferences.getSortSetting(getActivity(),"param_valid_sort")==0||AppLockPreferences.getSortSetting(getActivity(),"param_valid_sort")==1){
                ArrayList<SavedFolderEntry> storedVideos;
                // An empty string means no list has been saved yet; the other two branches test
                // the same way.
                if (PathPreferences.getVideoList(getActivity()).equals("")) {
                    storedVideos = new ArrayList<SavedFolderEntry>();
                } else {
                    // The type token makes Gson return SavedFolderEntry objects, so the getters
                    // below work on each element.
                    storedVideos = jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);

                if (storedVideos.size() > 0) {
                    // Setting 0 sorts A to Z by name, ignoring case, and setting 1 sorts the
                    // reverse.
                    if (AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 0) {
                        Collections.sort(storedVideos, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByName((SavedFolderEntry) o1, (SavedFolderEntry) o2);
                            }

                            public int compareByName(SavedFolderEntry s1, SavedFolderEntry s2) {
                                return s1.getImageName().compareToIgnoreCase(s2.getImageName());
                            }
                        });
                    } else {
                        Collections.sort(storedVideos, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByName((SavedFolderEntry) o1, (SavedFolderEntry) o2);
                            }

                            public int compareByName(SavedFolderEntry s1, SavedFolderEntry s2) {
                                return s2.getImageName().compareToIgnoreCase(s1.getImageName());
                            }
                        });
                    }
                    // Runs over the sorted list, so i is the grid position of the entry and
                    // headerPositions records where each section starts.
                    for (int i = 0; i < storedVideos.size(); i++) {

                        Calendar calendar = Calendar.getInstance();
                        // In this mode created dates are read as milliseconds, and an empty one
                        // falls back to the current time.
                        if (storedVideos.get(i).getCreatedDate().equals("")) {
                            calendar.setTimeInMillis(System.currentTimeMillis());
                        } else {
                            calendar.setTimeInMillis(Long.parseLong(storedVideos.get(i).getCreatedDate()));
                        }
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        // The key is the first character of the name; for example, a video named
                        // Beach.mp4 gives "B : Name start". Only the first entry with a given key
                        // adds a header, and its index becomes that header's position.
                        String headerKey = storedVideos.get(i).getImageName().substring(0, 1) + " : Name start";
                        if (!headerKeys.contains(headerKey)) {
                            headerKeys.add(headerKey);
                            headerTitles.add(headerKey);
                            headerPositions.add(i);
                        }
                        // Display date as day, month name, year, then hour :minute :second, with
                        // no zero padding.
                        String dateString = day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
                        item = new SavedFolderEntry();
                        item.setImagePath(storedVideos.get(i).getImagePath());
                        item.setImageName(storedVideos.get(i).getImageName());
                        item.setCreatedDate(dateString);
                        // The added date is stored in seconds, so formatTimestampOrNow multiplies
                        // it by 1000 before formatting.
                        item.setAddedDate(formatTimestampOrNow(storedVideos.get(i).getAddedDate()));
                        item.setAlbumName(storedVideos.get(i).getAlbumName());
                        item.setAlbumId(storedVideos.get(i).getAlbumId());
                        item.setAlbumType(storedVideos.get(i).getAlbumType());
                        item.setResolution(storedVideos.get(i).getResolution());
                        item.setRotate(storedVideos.get(i).getRotate());
                        long millSeconds = storedVideos.get(i).getDurationMillis();
                        item.setDurationMillis(millSeconds);
                        if (millSeconds != 0) {
                            // Hours, minutes and seconds, without padding. For 3,725,000 ms:
                            // 3725000 / 3600000 = 1 hour; 3725000 / 60000 = 62, and 62 % 60 = 2
                            // minutes; 3725 % 60 = 5 seconds. The result is "1:2:5". Hours wrap at
                            // 24, and a zero duration is shown as "0".
                            item.setDuration((int) (millSeconds / (1000 * 60 * 60) % 24) + ":" + (int) (millSeconds / (1000 * 60) % 60) + ":" + (int) (millSeconds / 1000) % 60);
                        } else
                            item.setDuration("0");
                        // Entries are added in sorted order, so the position in videos matches the
                        // indices stored in headerPositions.
                        videos.add(item);
                    }
                }}
            }else if(AppLockPreferences.getSortSetting(getActivity(),"param_valid_sort")==2||AppLockPreferences.getSortSetting(getActivity(),"param_valid_sort")==3) {
                ArrayList<SavedFolderEntry> storedVideos;
                if (PathPreferences.getVideoList(getActivity()).equals("")) {
                    storedVideos = new ArrayList<SavedFolderEntry>();
                } else {
                    // Same parse as the name branch. An empty stored list skips the sort and the
                    // loop, leaving videos empty.
                    storedVideos = jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);

                    if (storedVideos.size() > 0) {
                    // Setting 2 puts later added dates first, and setting 3 puts earlier ones
                    // first.
                    if (AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 2) {
                        Collections.sort(storedVideos, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByAddedDesc((SavedFolderEntry) o1, (SavedFolderEntry) o2);
                            }

                            public int compareByAddedDesc(SavedFolderEntry s1, SavedFolderEntry s2) {
                                return s2.getAddedDate().compareTo(s1.getAddedDate());
                            }
                        });
                    } else {
                        Collections.sort(storedVideos, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByAddedAsc((SavedFolderEntry) o1, (SavedFolderEntry) o2);
                            }

                            public int compareByAddedAsc(SavedFolderEntry s1, SavedFolderEntry s2) {
                                return s1.getAddedDate().compareTo(s2.getAddedDate());
                            }
                        });
                    }
                        for (int i = 0; i < storedVideos.size(); i++) {

                            Calendar calendar = Calendar.getInstance();
                            if (storedVideos.get(i).getAddedDate().equals("")) {
                                calendar.setTimeInMillis(System.currentTimeMillis());
                            } else {
                                // Added dates are in seconds, so they are scaled to milliseconds
                                // for Calendar.
                                calendar.setTimeInMillis(Long.parseLong(storedVideos.get(i).getAddedDate()) * 1000);
                            }
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            int second = calendar.get(Calendar.SECOND);
                            // The key day/month/year groups entries by added day. The title spells
                            // out the month, so all entries of one day share a single header.
                            String headerKey = day + "/" + month + "/" + year;
                            if (!headerKeys.contains(headerKey)) {
                                String headerTitle = day + " " + monthNames[month - 1] + " " + year;
                                headerKeys.add(headerKey);
                                headerTitles.add(headerTitle);
                                headerPositions.add(i);
                            }
                            String dateString = day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
                            item = new SavedFolderEntry();
                            item.setImagePath(storedVideos.get(i).getImagePath());
                            item.setImageName(storedVideos.get(i).getImageName());
                            // In added-date mode the created date, in milliseconds, is passed
                            // through formatTimestamp.
                            item.setCreatedDate(formatTimestamp(storedVideos.get(i).getCreatedDate()));
                            // In this mode the added date is the value shown in full, formatted
                            // from the same Calendar that chose the header.
                            item.setAddedDate(dateString);
                            item.setAlbumType(storedVideos.get(i).getAlbumType());
                            item.setAlbumId(storedVideos.get(i).getAlbumId());
                            item.setAlbumName(storedVideos.get(i).getAlbumName());
                            item.setResolution(storedVideos.get(i).getResolution());
                            item.setRotate(storedVideos.get(i).getRotate());
                            long millSeconds = storedVideos.get(i).getDurationMillis();
                            item.setDurationMillis(millSeconds);
                            if (millSeconds != 0) {
                                item.setDuration((int) (millSeconds / (1000 * 60 * 60) % 24) + ":" + (int) (millSeconds / (1000 * 60) % 60) + ":" + (int) (millSeconds / 1000) % 60);
                            } else
                                item.setDuration("0");
                            videos.add(item);
                        }
                    }
                }
            }else{
                ArrayList<SavedFolderEntry> storedVideos;
                if (PathPreferences.getVideoList(getActivity()).equals("")) {
                    storedVideos = new ArrayList<SavedFolderEntry>();
                } else {
                    // Same parse as the other branches. The sort step below is skipped only for
                    // setting 4.
                    storedVideos = jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);

                    if (storedVideos.size() > 0) {
                        // sort value 4 keeps the stored order
                        if(AppLockPreferences.getSortSetting(getActivity(),"param_valid_sort")!=4){
                            // Any setting other than 0 to 4 sorts by created date, earliest first.
                            Collections.sort(storedVideos, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareByCreated((SavedFolderEntry)o1, (SavedFolderEntry)o2);
                                }

                                public int compareByCreated(SavedFolderEntry s1, SavedFolderEntry s2) {
                                    return s1.getCreatedDate().compareTo(s2.getCreatedDate());
                                }
                            });
                        }

                        for (int i = 0; i < storedVideos.size(); i++) {

                            Calendar calendar = Calendar.getInstance();
                            // Same millisecond handling as the name branch: an empty created date
                            // falls back to now.
                            if (storedVideos.get(i).getCreatedDate().equals("")) {
                                calendar.setTimeInMillis(System.currentTimeMillis());
                            } else {
                                calendar.setTimeInMillis(Long.parseLong(storedVideos.get(i).getCreatedDate()));
                            }
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            int second = calendar.get(Calendar.SECOND);
                            // Headers here follow the created day instead of the added day.
                            String headerKey = day + "/" + month + "/" + year;
                            if (!headerKeys.contains(headerKey)) {
                                String headerTitle = day + " " + monthNames[month - 1] + " " + year;
                                headerKeys.add(headerKey);
                                headerTitles.add(headerTitle);
                                headerPositions.add(i);
                            }
                            String dateString = day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
                            item = new SavedFolderEntry();
                            item.setImagePath(storedVideos.get(i).getImagePath());
                            item.setImageName(storedVideos.get(i).getImageName());
                            item.setCreatedDate(dateString);
                            item.setAddedDate(formatTimestampOrNow(storedVideos.get(i).getAddedDate()));
                            item.setAlbumName(storedVideos.get(i).getAlbumName());
                            item.setAlbumId(storedVideos.get(i).getAlbumId());
                            item.setAlbumType(storedVideos.get(i).getAlbumType());
                            item.setResolution(storedVideos.get(i).getResolution());
                            item.setRotate(storedVideos.get(i).getRotate());
                            long millSeconds = storedVideos.get(i).getDurationMillis();
                            item.setDurationMillis(millSeconds);
                            if (millSeconds != 0) {
                                item.setDuration((int) (millSeconds / (1000 * 60 * 60) % 24) + ":" + (int) (millSeconds / (1000 * 60) % 60) + ":" + (int) (millSeconds / 1000) % 60);
                            } else
                                item.setDuration("0");
                            videos.add(item);
                        }
                    }
                }
            }


            // The null result only satisfies AsyncTask; onLoadFinished reads the fields set above.
            return null;
        }

        /**
         * Only forwards to AsyncTask, because this task never publishes progress.
         */
        public void onLoadProgress(Void[] values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread after the background load. It replaces the selection with an
         * empty array, so any earlier selection is dropped on reload. It then pairs each header
         * position with its title and wraps the VideoAdapter in a HeaderGridAdapter bound to the
         * grid.
         */
        @SuppressLint("WrongConstant")
        public void onLoadFinished(Void result) {
            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);
            selectedItems = new SparseBooleanArray();
            videoAdapter = new VideoAdapter(getActivity(), R.layout.list_item_video, videos, selectedItems);
            headers = new ArrayList<>();
            // headerPositions and headerTitles are filled together, so index i of one matches
            // index i of the other.
            for (int i = 0; i < headerPositions.size(); i++) {
                headers.add(new HeaderGridAdapter.HeaderItem(headerPositions.get(i), headerTitles.get(i)));
            }
            HeaderGridAdapter adapter = new HeaderGridAdapter(getActivity(), videoAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
            adapter.setGridView(gridView);
            adapter.setHeaderItems(headers.toArray(new HeaderGridAdapter.HeaderItem[]{}));
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Resets both selection flags, applies the saved column count and starts a new load. It runs
     * on first view creation and after each hide, delete or move, so the grid shows the stored
     * JSON as it is after the change.
     */
    public void initGrid() {
        selectionMode = false;
        isSelecting = false;
        gridView = rootView.findViewById(R.id.grid);
        loadingBar = rootView.findViewById(R.id.pb_loading);
        // The column count is read from the saved setting each time, so a change takes effect on
        // the next load.
        gridView.setNumColumns(AppLockPreferences.getColumnSetting(getActivity(),"param_valid_column"));
        loadTask = new LoadVideosTask();
        loadTask.execute(new Void[0]);
    }


    /**
     * If either fragment's selection flag is set, the selection actions (hide, delete, select all,
     * share) are shown and the column and sort items are hidden; otherwise it is the reverse. Both
     * flags are static, so the menu follows whichever fragment is selecting.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (PhotosFragment.selectionMode || selectionMode) {
            menu.findItem(R.id.menu_hide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
            menu.findItem(R.id.menu_selectall).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);
            menu.findItem(R.id.menu_twocolums).setVisible(false);
            menu.findItem(R.id.menu_threecolums).setVisible(false);
            menu.findItem(R.id.menu_sort).setVisible(false);
        } else {
            menu.findItem(R.id.menu_hide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
            menu.findItem(R.id.menu_selectall).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_twocolums).setVisible(true);
            menu.findItem(R.id.menu_threecolums).setVisible(true);
            menu.findItem(R.id.menu_sort).setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Grid adapter over the formatted videos. It reads and writes the selection array it is given,
     * which is the fragment's selectedItems, so a click here is seen by the action methods through
     * getSelectedVideos and getSelectedCount.
     */
    public class VideoAdapter extends BaseAdapter {
        ArrayList<SavedFolderEntry> videos;
        LayoutInflater inflater;
        SparseBooleanArray selection;
        Context context;
        /**
         * Taken from the library singleton; initImageLoader, called from the constructor,
         * configures that same singleton.
         */
        private ImageLoader loader = ImageLoader.getInstance();

        public VideoAdapter(Context context, int resource, ArrayList<SavedFolderEntry> videos, SparseBooleanArray selection) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.selection = selection;
            this.videos = videos;
            // Each new adapter reconfigures the shared image loader with the fragment's options.
            initImageLoader();
        }

        /**
         * Returns a new array marking every position from 0 to size − 1, and leaves this adapter's
         * own selection unchanged. toggleSelectionMode hands the result to a fresh adapter. For 3
         * videos it holds 0, 1 and 2 as true.
         */
        public SparseBooleanArray selectAll() {
            SparseBooleanArray sel = new SparseBooleanArray();
            for (int i = 0; i < videos.size(); i++) {
                sel.put(i, true);
            }
            return sel;
        }

        /**
         * Builds new entries holding only the path and the duration in milliseconds, so the hide,
         * delete, move and share code relies on just those two fields. Positions missing from the
         * array count as not selected.
         */
        public ArrayList<SavedFolderEntry> getSelectedVideos() {
            ArrayList<SavedFolderEntry> sel = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                if (selection.get(i)) {
                    SavedFolderEntry item = new SavedFolderEntry();
                    item.setImagePath(videos.get(i).getImagePath());
                    item.setDurationMillis(videos.get(i).getDurationMillis());
                    sel.add(item);
                }
            }
            return sel;
        }


        /**
         * Counts over every video position, so each click costs one lookup per item.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int i = 0; i < videos.size(); i++) {
                if (selection.get(i))
                    count++;
            }
            return count;
        }


        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        /**
         * The position is the id, matching the position keys of the selection array.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through ViewHolder, then sets the checked look from the selection, the
         * duration text and the thumbnail. Thumbnails come from thumbCache when present, or else
         * from a new ThumbnailTask. The click and long-click listeners are set again on every call
         * because they capture this position.
         */
        @SuppressLint("ResourceType")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated only when no recycled one is given; its holder is then stored in
            // the row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_video, null);
                holder = new ViewHolder();
                holder.thumbnail = convertView.findViewById(R.id.ivPhoto);
                holder.checkBox = convertView.findViewById(R.id.rememberMeCheckBox);
                holder.overlay = convertView.findViewById(R.id.picture);
                holder.durationText = convertView.findViewById(R.id.tvDuration);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Checked rows get the check drawable and a dark overlay, and unchecked rows clear
                // both. A recycled row needs this because it may have been checked at another
                // position.
                if (selection.get(position)) {
                    holder.checkBox.setBackgroundResource(R.drawable.iv_photo_checked);
                    holder.overlay.setBackgroundColor(Color.parseColor("#55000000"));
                } else {
                    holder.checkBox.setBackgroundResource(0);
                    holder.overlay.setBackgroundColor(getResources().getColor(
                            android.R.color.transparent));
                }
                // The duration string was formatted during the load, for example "1:2:5" or "0".
                holder.durationText.setText(videos.get(position).getDuration());
                String path = videos.get(position).getImagePath();
                if (path != null && !path.equals("")) {
                    // The view is tagged with the path it now shows, so a task for another path
                    // leaves it alone.
                    holder.thumbnail.setTag(path);
                    // A key mapped to null sets an empty image while its task is still running.
                    // The task later fills the view if the tag still matches.
                    if(thumbCache.containsKey(path)){
                        holder.thumbnail.setImageBitmap(thumbCache.get(path));
                    }else
                    {
                        // The task holds the ImageView from this holder. If the row is recycled
                        // before the task finishes, the view's tag no longer matches its path.
                        // The placeholder is stored before the task starts. The task replaces it
                        // with the real bitmap in loadThumbnail.
                        thumbCache.put(path,null);
                        new ThumbnailTask(holder.thumbnail).execute(new String[]{path});
                }}
                // The listener captures this position, so it must be replaced each time the row is
                // rebound.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode a click flips this position and redraws the clicked
                        // row's check state directly, without refreshing the adapter.
                        if (selectionMode) {
                            boolean checked = selection.get(position);
                            ImageButton checkBox = v.findViewById(R.id.rememberMeCheckBox);
                            ImageView overlay = v.findViewById(R.id.picture);
                            if (checked)
                                checked = false;
                            else
                                checked = true;
                            if (!checked) {
                                checkBox.setBackgroundResource(0);
                                overlay.setBackgroundColor(getResources().getColor(
                                        android.R.color.transparent));
                            }

                            if (checked) {
                                checkBox.setBackgroundResource(R.drawable.iv_photo_checked);
                                overlay.setBackgroundColor(Color.parseColor("#55000000"));
                            }
                            // The new state is written to the shared array before counting, so the
                            // count includes this click.
                            selection.put(position, checked);
                            // The toolbar title shows the new count. Reaching 0 leaves selection
                            // mode and restores the normal toolbar and menu.
                            int selected = getSelectedCount();
                            ((MainActivity) getActivity()).setToolbarTitle("" + selected);
                            if (selected == 0) {
                                selectionMode = false;
                                getActivity().invalidateOptionsMenu();
                                ((MainActivity) getActivity()).restoreToolbar();
                            }
                        } else {
                            // Outside selection mode the viewer gets the whole list and the tapped
                            // position; startActivityWithAd decides when it actually opens.
                            Intent intent = new Intent(getActivity(), ImageSlidingActivity.class);
                            intent.putExtra("arrylist", VideoGalleryFragment.this.videos);
                            intent.putExtra("position", position);
                            startActivityWithAd(intent, 49);
                        }

                    }
                });
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press enters selection mode and then fires the click handler, so
                        // the pressed item becomes the first one selected. It is consumed, so no
                        // click follows on release.
                        selectionMode = true;
                        // The menu switches to selection actions and the activity sets up its back
                        // handling before the simulated click updates the count.
                        getActivity().invalidateOptionsMenu();
                        ((MainActivity) getActivity()).setupBackNavigation();
                        v.performClick();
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
     * Holds one row's child views so recycled rows skip the view lookups.
     */
    public class ViewHolder {
        ImageView thumbnail;
        ImageButton checkBox;
        ImageView overlay;
        TextView durationText;
    }


    /**
     * Move shows the album picker for the selection. Like the other three action entry points, it
     * reads the selection once and only shows a toast when nothing is selected.
     */
    @SuppressLint("WrongConstant")
    public void onMoveClick() {
        ArrayList<SavedFolderEntry> vids = videoAdapter.getSelectedVideos();

        if (vids.size() > 0) {
            showAlbumPicker(vids);
        } else
            Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation before DeleteVideosTask runs.
     */
    @SuppressLint("WrongConstant")
    public void onDeleteClick() {
        ArrayList<SavedFolderEntry> vids = videoAdapter.getSelectedVideos();
        if (vids.size() > 0) {
            showDeleteConfirm(vids);
        } else
            Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sharing starts at once, with no dialog or background task.
     */
    @SuppressLint("WrongConstant")
    public void onShareClick() {
        ArrayList<SavedFolderEntry> vids = videoAdapter.getSelectedVideos();

        if (vids.size() > 0) {
            shareVideos(vids);

        } else
            Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
    }

    /**
     * The hidden folder is made before the selection is checked, so it exists even when nothing is
     * selected.
     */
    @SuppressLint("WrongConstant")
    public void onHideClick() {
        ArrayList<SavedFolderEntry> vids = videoAdapter.getSelectedVideos();
        ensureHiddenDir();
        if (vids.size() > 0) {
            // The task gets the path-and-duration copies from getSelectedVideos, not the displayed
            // entries.
            new HideVideosTask(vids).execute(new Void[0]);
        } else
            Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Alternates between selecting every video and clearing the selection. Each turn replaces
     * selectedItems and rebuilds the grid, so the new adapter draws the new state. The title shows
     * 0 after clearing and the video count after selecting all.
     */
    public void toggleSelectionMode() {
        if (isSelecting) {
            isSelecting = false;
            selectionMode = false;
            selectedItems = new SparseBooleanArray();
            rebuildGrid();
            ((MainActivity) getActivity()).setToolbarTitle("" + selectedItems.size());
        } else {
            isSelecting = true;
            selectionMode = true;
            // selectAll is called on the adapter from the last load, so it marks exactly the
            // positions currently shown.
            selectedItems = videoAdapter.selectAll();
            ((MainActivity) getActivity()).setToolbarTitle("" + selectedItems.size());
            rebuildGrid();
        }
    }

    /**
     * Creates the hidden folder, and any missing parent folders, when the path is not already a
     * directory.
     */
    public void ensureHiddenDir() {
        File dir = new File(hiddenVideosDir);
        if (!dir.exists() || !dir.isDirectory()) {
            try {
                dir.mkdirs();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            System.out.println("Directory exist");
        }
    }


    /**
     * Moves the given videos into the hidden folder and records each one in the stored hidden
     * list. For every file it tries a rename, and falls back to copying and then deleting. After
     * each success it removes the MediaStore row, moves the entry from the stored video list to
     * the hidden list and saves both.
     */
    public class HideVideosTask extends AsyncTask {
        ArrayList<SavedFolderEntry> videos;

        public HideVideosTask(ArrayList<SavedFolderEntry> videos) {
            this.videos = videos;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // A new dialog for each run, kept in the shared field so the progress and finish
                // callbacks can reach it.
                taskDialog = new ProgressDialog(getActivity());
                taskDialog.setMessage("Hide Videos...");
                taskDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return hideInBackground((Void[]) params);
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            onHideProgress((String[]) values);
        }

        @Override
        public void onPostExecute(Object o) {
            onHideFinished((Void) o);
        }

        public Void hideInBackground(Void[] params) {
            int total = videos.size();
            int counter = 0;
            ArrayList<SavedFolderEntry> storedVideos;
            // Both stored lists are loaded once before the loop and saved after each file, so
            // every save carries all changes made so far.
            if (!PathPreferences.getVideoList(getActivity()).equals("")) {
                storedVideos = jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);
            } else
                storedVideos = new ArrayList<>();
            Type hiddenListType = new TypeToken<List<HiddenPhoto>>() {
            }.getType();
            ArrayList<HiddenPhoto> hiddenPhotoList;
            if (!PathPreferences.getHiddenPhotos(getActivity()).equals("")) {
                hiddenPhotoList = jsonConverter.fromJson(PathPreferences.getHiddenPhotos(getActivity()), hiddenListType);
            } else
                hiddenPhotoList = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                // Only the path of each selected entry is used here; the other fields come from
                // the stored entry found below.
                File from = new File(videos.get(i).getImagePath());
                File to = new File(hiddenVideosDir + from.getName());
                // A name already taken in the hidden folder gets a number in front.
                for (int n = 1; to.exists(); n++) {
                    // For example, with clip.mp4 and 1_clip.mp4 already taken, the loop stops at
                    // 2_clip.mp4.
                    to = new File(hiddenVideosDir + n + "_" + from.getName());
                }
                // renameTo works only within one file system. When it fails, the copy branch below
                // does the same bookkeeping and then deletes the source.
                boolean success = from.renameTo(to);
                if (success) {
                    try {
                        // The MediaStore row is matched by its file path column, so the media
                        // index stops listing the old path.
                        getActivity().getContentResolver().delete(Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                        SavedFolderEntry removedItem = new SavedFolderEntry();
                        removedItem.setImagePath(videos.get(i).getImagePath());
                        // The lookup uses a SavedFolderEntry that has only the path set. This relies on
                        // SavedFolderEntry equality matching on the image path.
                        if (storedVideos.contains(removedItem)) {
                            if (storedVideos.indexOf(removedItem) != -1) {
                                int position = storedVideos.indexOf(removedItem);
                                HiddenPhoto item = new HiddenPhoto();
                                // The hidden record keeps the original path, and the name of the file
                                // inside the hidden folder.
                                item.setImagePath(from.getPath());
                                item.setImageName(to.getName());
                                // The hidden record takes its details from the stored entry,
                                // because the selected copy holds only path and duration.
                                item.setDuration(storedVideos.get(position).getDuration());
                                item.setType(storedVideos.get(position).getAlbumType());
                                item.setRotate(storedVideos.get(position).getRotate());
                                item.setAddedDate(storedVideos.get(position).getAddedDate());
                                item.setCreatedDate(storedVideos.get(position).getCreatedDate());
                                // HiddenPhoto keeps the duration in milliseconds as a string.
                                item.setDurationMillis(String.valueOf(storedVideos.get(position).getDurationMillis()));
                                item.setAlbumId(storedVideos.get(position).getAlbumId());
                                item.setAlbumName(storedVideos.get(position).getAlbumName());
                                item.setResolution(storedVideos.get(position).getResolution());
                                hiddenPhotoList.add(item);
                                PathPreferences.setHiddenPhotos(getActivity(), jsonConverter.toJson(hiddenPhotoList));
                                // Removing by index drops only the first entry that matches the
                                // path.
                                storedVideos.remove(position);
                            }
                            // This save sits inside the match branch, so a file with no stored
                            // entry is still moved but changes neither stored list.
                            PathPreferences.setVideoList(getActivity(), jsonConverter.toJson(storedVideos));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    counter++;
                    // The progress text is counter/total, for example "2/5" after the second
                    // rename; it is published only from the rename branch.
                    publishProgress(new String[]{counter + "/" + total});
                } else {
                    try {
                        // The copy goes to the name chosen above, so the hidden record points at
                        // the same file either way.
                        copyFile(from, to);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy keeps the original, its MediaStore row and its stored entry.
                        continue;
                    }
                    // The row is removed only after the copy succeeded.
                    getActivity().getContentResolver().delete(Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                    SavedFolderEntry removedItem = new SavedFolderEntry();
                    removedItem.setImagePath(videos.get(i).getImagePath());
                    if (storedVideos.contains(removedItem)) {
                        if (storedVideos.indexOf(removedItem) != -1) {
                            int position = storedVideos.indexOf(removedItem);
                            HiddenPhoto item = new HiddenPhoto();
                            item.setImagePath(from.getPath());
                            item.setImageName(to.getName());
                            item.setDuration(storedVideos.get(position).getDuration());
                            item.setType(storedVideos.get(position).getAlbumType());
                            item.setRotate(storedVideos.get(position).getRotate());
                            item.setAddedDate(storedVideos.get(position).getAddedDate());
                            item.setCreatedDate(storedVideos.get(position).getCreatedDate());
                            item.setDurationMillis(String.valueOf(storedVideos.get(position).getDurationMillis()));
                            item.setAlbumId(storedVideos.get(position).getAlbumId());
                            item.setAlbumName(storedVideos.get(position).getAlbumName());
                            item.setResolution(storedVideos.get(position).getResolution());
                            hiddenPhotoList.add(item);
                            PathPreferences.setHiddenPhotos(getActivity(), jsonConverter.toJson(hiddenPhotoList));
                            storedVideos.remove(position);
                        }
                        PathPreferences.setVideoList(getActivity(), jsonConverter.toJson(storedVideos));
                    }
                    // The source is deleted only after the copy and the bookkeeping have finished.
                    from.delete();
                }
            }

            return null;
        }

        public void onHideProgress(String[] values) {
            super.onProgressUpdate(values);
            // values[0] is the counter/total text from the background loop; this runs on the main
            // thread.
            taskDialog.setMessage(values[0] + "  Hide Videos... ");
        }

        /**
         * Dismisses the dialog, asks the media scanner to rescan the storage root, resets the menu
         * and toolbar, and reloads the grid from the saved list, which no longer holds the hidden
         * videos.
         */
        public void onHideFinished(Void result) {
            super.onPostExecute(result);
            try {
                if (taskDialog.isShowing())
                    taskDialog.dismiss();
            } catch (Exception ex) {
            }
            // Newer releases receive a scan request for a single path, here the storage root;
            // older ones get the mounted broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            getActivity().invalidateOptionsMenu();
            ((MainActivity) getActivity()).restoreToolbar();
            // initGrid also clears both selection flags, so the grid comes back out of selection
            // mode.
            initGrid();
        }
    }
    /**
     * Rebuilds the adapters from the lists of the last load without reading storage, so it only
     * changes which selection is drawn. It needs a completed load, since it reads headerPositions
     * and headerTitles.
     */
    public void rebuildGrid() {
        videoAdapter = new VideoAdapter(getActivity(), R.layout.list_item_video, videos, selectedItems);

        headers = new ArrayList<>();
        for(int i=0;i<headerPositions.size();i++) {
            headers.add(new HeaderGridAdapter.HeaderItem(headerPositions.get(i),headerTitles.get(i)));
        }

        HeaderGridAdapter adapter = new HeaderGridAdapter(getActivity(),
                videoAdapter,
                R.layout.grid_item_header,
                R.id.header_layout,
                R.id.header);

        adapter.setGridView(gridView);
        adapter.setHeaderItems(headers.toArray(new HeaderGridAdapter.HeaderItem[]{}));
        gridView.setAdapter(adapter);
    }

    public void shareVideos(ArrayList<SavedFolderEntry> videos) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        shareIntent.setType("video/*");
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (int i = 0; i < videos.size(); i++) {
            File video = new File(videos.get(i).getImagePath());
            Uri uri = Uri.fromFile(video);
            files.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(shareIntent);
    }

    /**
     * Yes starts DeleteVideosTask with the list and closes the dialog. No, or cancelling the
     * dialog, closes it with nothing deleted.
     */
    public void showDeleteConfirm(final ArrayList<SavedFolderEntry> vids) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(
                "Do you want to Delete it?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // The task is started before the dialog closes; the task shows its own
                        // progress dialog.
                        new DeleteVideosTask(vids).execute(new Void[0]);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes each selected file and its MediaStore row, and removes its entry from the stored
     * list in memory. The list is saved once after the loop, then a media rescan is requested. An
     * error on one file is logged and the loop moves on.
     */
    public class DeleteVideosTask extends AsyncTask {
        ArrayList<SavedFolderEntry> videos,storedVideos;

        public DeleteVideosTask(ArrayList<SavedFolderEntry> videos) {
            this.videos = videos;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                taskDialog = new ProgressDialog(getActivity());
                taskDialog.setMessage("Delete Videos... ");
                taskDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return deleteInBackground((Void[]) params);
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            onDeleteProgress((String[]) values);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Object o) {
            onDeleteFinished((Void) o);
        }

        public Void deleteInBackground(Void[] params) {
            int total = videos.size();
            // The stored list is loaded once, and matching entries are removed from it in memory.
            if (!PathPreferences.getVideoList(getActivity()).equals("")) {
               storedVideos = jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);
          }
            for (int i = 0; i < videos.size(); i++) {
                File from = new File(videos.get(i).getImagePath());
                try {
                    // The index row is removed before the file itself, both matched by the same
                    // path.
                    getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                    from.delete();
                    SavedFolderEntry removedItem = new SavedFolderEntry();
                    removedItem.setImagePath(videos.get(i).getImagePath());
                    // The lookup uses an entry holding only the path, as HideVideosTask does.
                    if (storedVideos.contains(removedItem)) {
                        if (storedVideos.indexOf(removedItem) != -1) {
                            int position = storedVideos.indexOf(removedItem);
                            storedVideos.remove(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Progress is published for every file, failed or not, for example "3/4" after the
                // third.
                publishProgress(new String[]{(i + 1) + "/" + total});
            }
            // One save after the loop, unlike HideVideosTask, which saves after each file.
            PathPreferences.setVideoList(getActivity(), jsonConverter.toJson(storedVideos));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        public void onDeleteProgress(String[] values) {
            super.onProgressUpdate(values);
            // Shows the "i/total" text published by the loop.
            taskDialog.setMessage(values[0] + "  Delete Video... ");
        }

        /**
         * The same finish sequence as hiding, except the rescan already ran in the background
         * step; it ends with a toast.
         */
        @SuppressLint("WrongConstant")
        public void onDeleteFinished(Void result) {
            super.onPostExecute(result);
            try {
                if (taskDialog.isShowing())
                    taskDialog.dismiss();
            } catch (Exception ex) {
            }
            getActivity().invalidateOptionsMenu();
            ((MainActivity) getActivity()).restoreToolbar();
            initGrid();
            Toast.makeText(getActivity(), "Video deleted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats a timestamp in milliseconds in the same day, month name, year, hour :minute :second
     * form as the loader. A value that does not parse as a long, including an empty string, is
     * replaced by the current time.
     */
    public String formatTimestamp(String dateTime) {
        Calendar dateTaken = Calendar.getInstance();
        try {
            dateTaken.setTimeInMillis(Long.parseLong(dateTime));
        } catch (NumberFormatException ex) {
            dateTaken.setTimeInMillis(System.currentTimeMillis());
        }
        int year = dateTaken.get(Calendar.YEAR);
        int month = dateTaken.get(Calendar.MONTH) + 1;
        int day = dateTaken.get(Calendar.DAY_OF_MONTH);
        int hour = dateTaken.get(Calendar.HOUR_OF_DAY);
        int minute = dateTaken.get(Calendar.MINUTE);
        int second = dateTaken.get(Calendar.SECOND);
        return day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
    }
    /**
     * Like formatTimestamp, but reads the value as seconds; for example "90" becomes 90000 ms. An
     * empty or unparsable value gives the current time.
     */
    public String formatTimestampOrNow(String dateTime) {
        Calendar dateTaken = Calendar.getInstance();
        try {
            if (!dateTime.equals(""))
                dateTaken.setTimeInMillis(Long.parseLong(dateTime) * 1000);
            else
                dateTaken.setTimeInMillis(System.currentTimeMillis());
        } catch (NumberFormatException ex) {
            dateTaken.setTimeInMillis(System.currentTimeMillis());
        }
        int year = dateTaken.get(Calendar.YEAR);
        int month = dateTaken.get(Calendar.MONTH) + 1;
        int day = dateTaken.get(Calendar.DAY_OF_MONTH);
        int hour = dateTaken.get(Calendar.HOUR_OF_DAY);
        int minute = dateTaken.get(Calendar.MINUTE);
        int second = dateTaken.get(Calendar.SECOND);
        return day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
    }

    /**
     * Returns true on releases without runtime permissions or when write access is already held.
     * Otherwise it asks for the permission with request code 1 and returns false, so onCreateView
     * skips loading the grid.
     */
    @SuppressLint("WrongConstant")
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * Configures the image loader singleton with one placeholder for loading, failure and empty
     * URIs, memory and disk caching, RGB_565 bitmaps and a 300 ms fade. Ten threads take tasks in
     * FIFO order. Any exception is logged, and the field is fetched again afterwards so it is set
     * whether or not configuration succeeded.
     */
    public void initImageLoader() {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.iv_photo_back)
                    .cacheInMemory(true)
                    .showImageOnFail(R.drawable.iv_photo_back)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageForEmptyUri(R.drawable.iv_photo_back)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                    .defaultDisplayImageOptions(options)
                    .threadPoolSize(10)
                    .memoryCache(new LruMemoryCache(19 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .imageDownloader(new BaseImageDownloader(getActivity()))
                    .build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantResult = grantResults[0];
    }

    /**
     * Returns false without touching either file when both name the same absolute path. Otherwise
     * it copies in 1024-byte chunks, overwrites any existing destination and returns true. The
     * try-with-resources closes both streams even when a read or write throws, and the IOException
     * reaches the caller.
     */
    public boolean copyFile(File src, File dst) throws IOException {
        if (src.getAbsolutePath().equals(dst.getAbsolutePath()))
            return false;
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the file, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }
    /**
     * Shows a list of the device's media folders. Tapping one opens the move-or-copy choice for
     * it. The add button opens showAddAlbumDialog, which refreshes this same list through the
     * albumAdapter field. The OK button is relabelled Cancel and the cancel button is blanked, so
     * one button closes the dialog.
     */
    public void showAlbumPicker(final ArrayList<SavedFolderEntry> vids){
        albums = new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.lout_photomove_dialogue, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setView(promptsView);
        final android.app.AlertDialog dialog = alertDialogBuilder.create();
        TextView tvAdd = promptsView.findViewById(R.id.tvAddAlbum);
        TextView tvCancel = promptsView.findViewById(R.id.tvCancel);
        TextView tvOK = promptsView.findViewById(R.id.tvOkay);
        albumListView = promptsView.findViewById(R.id.listAlbum);
        albumAdapter = new AlbumAdapter(getActivity());
        albumListView.setAdapter(albumAdapter);
        tvCancel.setText("");
        tvOK.setText("Cancel");
        tvOK.setTextColor(getResources().getColor(R.color.tabsScrollColor));
        // albums must be filled before the item listener runs, since showMoveOrCopyDialog reads it
        // by position.
        albums = new MediaFolderScanner().getMediaFolders(getActivity());
        albumAdapter.setAlbums(albums,"");
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The picked position indexes albums, whose order matches the adapter's because
                // both come from the same list.
                showMoveOrCopyDialog(vids, position);
                dialog.dismiss();
            }
        });
        // The add dialog opens over this one, so the picker stays open to show the refreshed list.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddAlbumDialog();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The size is set after show so the window applies it. For example, on a 1080 by 1920
        // display the dialog is 864 by 1344 pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = dialog.getWindow();
        window.setLayout((int)(metrics.widthPixels * 0.80),(int)(metrics.heightPixels * 0.70));

    }
    /**
     * Moves one file and keeps the media index and the stored list in step. Nothing happens when
     * source and target are the same file. A rename is tried first; if it fails, the file is
     * copied and the source deleted. Either way the old MediaStore row is removed, a row with the
     * new path, modified time and duration is added, and replaceMediaEntry swaps the stored entry
     * in place.
     */
    public void moveVideoFile(File from, File to, long duration,int type) {
        boolean success=false;
        if (!from.equals(to)) {
            success = from.renameTo(to);
            if (success) {
                getActivity().getContentResolver().delete(Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                ContentValues values = new ContentValues();
                values.put(Video.Media.DATA, to.getPath());
                // DATE_TAKEN gets the file's modified time in milliseconds, as File.lastModified
                // returns it.
                values.put(Video.Media.DATE_TAKEN, to.lastModified());
                values.put(Video.Media.DURATION, duration);
                getActivity().getContentResolver().insert(Video.Media.EXTERNAL_CONTENT_URI, values);
                getActivity().getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);
            } else {
                try {
                    copyFile(from, to);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy keeps the original, its MediaStore row and its stored entry.
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(Video.Media.DATA, to.getPath());
                values.put(Video.Media.DATE_TAKEN, to.lastModified());
                values.put(Video.Media.DURATION, duration);
                // The old row is removed only once the copy has succeeded; a failed copy returns
                // above with the index unchanged.
                getActivity().getContentResolver().delete(Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                getActivity().getContentResolver().insert(Video.Media.EXTERNAL_CONTENT_URI, values);
                getActivity().getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);
                from.delete();
            }
            // This runs after the insert, so the query in replaceMediaEntry finds the new row.
            replaceMediaEntry(to.getPath(),from.getPath());
        }
    }
    /**
     * Queries MediaStore for the row at the new path, builds an entry from it, and puts that entry
     * where the old path's entry was, so the item keeps its place in the stored order. The created
     * date gets DATE_TAKEN in milliseconds and the added date gets DATE_MODIFIED in seconds, the
     * units the loader expects. Album type is set to "1" and rotation to 0.
     */
    public void replaceMediaEntry(String path,String oldPath) {
        Cursor videoCursor = getActivity().getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{Video.Media.DATA,Video.Media.TITLE, Video.Media.DATE_TAKEN,Video.Media.DATE_MODIFIED, Video.Media.BUCKET_DISPLAY_NAME,Video.Media.BUCKET_ID,Video.Media.DURATION,Video.Media.RESOLUTION}, Video.Media.DATA + "=?", new String[]{path}, null);
        if (videoCursor != null) {

            int ibucketName = videoCursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);
            int ibucketId = videoCursor.getColumnIndex(Video.Media.BUCKET_ID);
            int ititle = videoCursor.getColumnIndex(Video.Media.TITLE);
            int iDuration = videoCursor.getColumnIndex(Video.Media.DURATION);
            int iResolution = videoCursor.getColumnIndex(Video.Media.RESOLUTION);
            // Without a matching row the stored list is written back as it was.
            ArrayList<SavedFolderEntry> albumvideos;
            if (!PathPreferences.getVideoList(getActivity()).equals("")) {
                albumvideos = jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);
            } else
                albumvideos = new ArrayList<>();
            for (int i = 0; i < videoCursor.getCount(); i++) {

                videoCursor.moveToPosition(i);
                // Read as strings, so the stored JSON keeps them as text for the loader's
                // Long.parseLong.
                String datetaken = videoCursor.getString(videoCursor.getColumnIndexOrThrow(Video.Media.DATE_TAKEN));

                String dateModified = videoCursor.getString(videoCursor.getColumnIndexOrThrow(Video.Media.DATE_MODIFIED));

                String name = videoCursor.getString(ititle);
                String filePath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(Video.Media.DATA));

                try {
                    SavedFolderEntry photoItem = new SavedFolderEntry();
                    photoItem.setImagePath(filePath);
                    photoItem.setImageName(name);
                    photoItem.setCreatedDate(datetaken);
                    photoItem.setAddedDate(dateModified);
                    photoItem.setAlbumName(videoCursor.getString(ibucketName));
                    photoItem.setAlbumId(videoCursor.getString(ibucketId));
                    photoItem.setAlbumType("1");
                    photoItem.setRotate(0);
                    photoItem.setResolution(videoCursor.getString(iResolution));
                    photoItem.setDurationMillis(videoCursor.getLong(iDuration));
                    // The stored list is read again for each row, so what is saved reflects the
                    // last row processed.
                    if(!PathPreferences.getVideoList(getActivity()).equals("")){
                        albumvideos= jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);
                        SavedFolderEntry checker=new SavedFolderEntry();
                        checker.setImagePath(oldPath);
                        if(albumvideos.contains(checker)&&albumvideos.indexOf(checker)!=-1){
                         int position=   albumvideos.indexOf(checker);
                            albumvideos.remove(position);
                            // Removing and then adding at the same index replaces the entry; for
                            // example, an old path at index 4 gives the new entry at index 4.
                            albumvideos.add(position,photoItem);
                         }}
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            PathPreferences.setVideoList(getActivity(),jsonConverter.toJson(albumvideos));
            videoCursor.close();
        }

    }
    /**
     * The same lookup as replaceMediaEntry, but for a copy. The new entry is appended to the end
     * of the stored list while the original stays, and only when the source path is already
     * stored.
     */
    public void appendMediaEntry(String path,String oldPath) {
        Cursor videoCursor = getActivity().getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{Video.Media.DATA,Video.Media.TITLE, Video.Media.DATE_TAKEN,Video.Media.DATE_MODIFIED, Video.Media.BUCKET_DISPLAY_NAME,Video.Media.BUCKET_ID,Video.Media.DURATION,Video.Media.RESOLUTION}, Video.Media.DATA + "=?", new String[]{path}, null);
        if (videoCursor != null) {

            int ibucketName = videoCursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);
            int ibucketId = videoCursor.getColumnIndex(Video.Media.BUCKET_ID);
            int ititle = videoCursor.getColumnIndex(Video.Media.TITLE);
            int iDuration = videoCursor.getColumnIndex(Video.Media.DURATION);
            int iResolution = videoCursor.getColumnIndex(Video.Media.RESOLUTION);
            // Without a matching row the stored list is written back as it was.
            ArrayList<SavedFolderEntry> albumvideos;
            if (!PathPreferences.getVideoList(getActivity()).equals("")) {
                albumvideos = jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);
            } else
                albumvideos = new ArrayList<>();
            for (int i = 0; i < videoCursor.getCount(); i++) {

                videoCursor.moveToPosition(i);
                String datetaken = videoCursor.getString(videoCursor.getColumnIndexOrThrow(Video.Media.DATE_TAKEN));

                String dateModified = videoCursor.getString(videoCursor.getColumnIndexOrThrow(Video.Media.DATE_MODIFIED));

                String name = videoCursor.getString(ititle);
                String filePath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(Video.Media.DATA));

                try {
                    SavedFolderEntry photoItem = new SavedFolderEntry();
                    photoItem.setImagePath(filePath);
                    photoItem.setImageName(name);
                    photoItem.setCreatedDate(datetaken);
                    photoItem.setAddedDate(dateModified);
                    photoItem.setAlbumName(videoCursor.getString(ibucketName));
                    photoItem.setAlbumId(videoCursor.getString(ibucketId));
                    photoItem.setAlbumType("1");
                    photoItem.setRotate(0);
                    photoItem.setResolution(videoCursor.getString(iResolution));
                    photoItem.setDurationMillis(videoCursor.getLong(iDuration));
                    if(!PathPreferences.getVideoList(getActivity()).equals("")){
                        albumvideos= jsonConverter.fromJson(PathPreferences.getVideoList(getActivity()), videoListType);
                        SavedFolderEntry checker=new SavedFolderEntry();
                        checker.setImagePath(oldPath);
                        if(albumvideos.contains(checker)&&albumvideos.indexOf(checker)!=-1){
                            albumvideos.add(photoItem);
                        }}
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            PathPreferences.setVideoList(getActivity(),jsonConverter.toJson(albumvideos));
            videoCursor.close();
        }

    }

    /**
     * Sends the same rescan request the hide and delete tasks send; MoveVideosTask calls it when
     * it finishes.
     */
    public void scanMediaStore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            getActivity().sendBroadcast(mediaScanIntent);
            return;
        }
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Lets the user name a new album and pick a storage root. The spinner's first entry is
     * internal storage, and each further one is the last path segment of an external storage
     * folder. The matching path list is saved to PathPreferences before the dialog shows. Saving
     * with a non-empty name creates root/PhotoGallery/Pictures/name, sets targetAlbumPath from it
     * and refreshes the album list in the picker.
     */
    @SuppressLint("ResourceType")
    public void showAddAlbumDialog(){
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.lout_add_album, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setView(promptsView);
        final android.app.AlertDialog dialog = alertDialogBuilder.create();
        final EditText etAlbumName = promptsView.findViewById(R.id.etAlbumName);
        TextView tvCancel = promptsView.findViewById(R.id.tvCancel);
        TextView tvOK = promptsView.findViewById(R.id.tvSave);
        final Spinner spinner = promptsView.findViewById(R.id.storage);
        Gson jsonConverter = new Gson();
        Type pathListType = new TypeToken<List<String>>() {
        }.getType();
        ArrayList<String> paths;
        if (!PathPreferences.getPathList(getActivity()).equals(""))
            paths = new ArrayList<>();
        else
            paths = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        labels.add("Internal Storage");
        String path ;
        // The first path depends on the release and the device: Lollipop and later, tablets, and
        // phones without mounted storage use the external storage root; other older phones use the
        // EMULATED_STORAGE_TARGET variable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            path = Environment.getExternalStorageDirectory().getPath()+"/PhotoGallery/Pictures";
            paths.add(path);
        } else {
            boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (getResources().getBoolean(R.bool.isTab)) {
                path = Environment.getExternalStorageDirectory().getPath()+"/PhotoGallery/Pictures";
                paths.add(path);
            } else if (isSDPresent)
            {
                path = System.getenv("EMULATED_STORAGE_TARGET")+"/PhotoGallery/Pictures";
                paths.add(path);
            }
            else
            {
                path = Environment.getExternalStorageDirectory().getPath()+"/PhotoGallery/Pictures";
                paths.add(path);
            }
        }
        List<String> dirList = new ArrayList<>(new MediaFolderScanner().getExternalStorageDirs());
        for (String storagePath : dirList) {
            // For example, a storage folder ending in X gives the label X and the path
            // /storage/X/PhotoGallery/Pictures; labels and paths stay index-aligned after the
            // first entry.
            String label = storagePath.substring(storagePath.lastIndexOf('/') + 1);
            labels.add(label);
            paths.add("/storage/"+label+"/PhotoGallery/Pictures");
        }

        // The list is saved each time the dialog opens, replacing the previous one.
        PathPreferences.setPathList(getActivity(),jsonConverter.toJson(paths));
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, labels);

// Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty name closes the dialog without creating anything.
                if(etAlbumName.getText().length()>0){{
                    String folderPath;
                    // Position 0 maps to the external storage root; other labels are rebuilt as
                    // /storage/ followed by the label.
                    if(spinner.getSelectedItemPosition()==0)
                        folderPath=Environment.getExternalStorageDirectory()
                                .getPath();
                    else
                        folderPath="/storage/"+spinner.getSelectedItem().toString();
                    createAlbumFolder(folderPath,etAlbumName.getText().toString());
                    File file=new File(folderPath+"/PhotoGallery/Pictures/"+etAlbumName.getText().toString());
                    // If the folder could not be made, its path is not a directory, so the parent
                    // Pictures folder becomes the target; a new, empty folder becomes the target
                    // itself.
                    if(!file.isDirectory())
                        targetAlbumPath=file.getParent().toString();
                    else if(file.listFiles().length==0)
                        targetAlbumPath=file.getPath();
                    albums = new MediaFolderScanner().getMediaFolders(getActivity());
                    // The refreshed list and the new target path go to the picker's adapter
                    // together.
                    albumAdapter.setAlbums(albums,targetAlbumPath);
                }}
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Creates rootDir/PhotoGallery/Pictures/folderName, with its parents, when it is not already a
     * directory, and prints whether mkdirs succeeded.
     */
    public void createAlbumFolder(String rootDir,String folderName){
        File dir = new File(rootDir+"/PhotoGallery/Pictures/"+folderName);
        if (!dir.exists() || !dir.isDirectory()) {
            try {
                if (dir.mkdirs())
                    System.out.println("Album created");
                else
                    System.out.println("Album is not created");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Sets targetAlbumPath from the chosen album, then offers Move, Copy and Cancel. Move and Copy
     * start MoveVideosTask with the selection, the album path, a move flag and the album name; the
     * task reads its params in that order.
     */
    public void showMoveOrCopyDialog(final ArrayList<SavedFolderEntry> vids,final int position) {
        File file=new File(albums.get(position).getAlbumPath());
        // An album path naming a file gives its parent folder, and an empty folder is used as it
        // is.
        if(!file.isDirectory())
            targetAlbumPath=file.getParent().toString();
        else if(file.listFiles().length==0)
            targetAlbumPath=file.getPath();
        List<String> items = new ArrayList<String>();
        items.add("Move");
        items.add("Copy");
        items.add("Cancel");
        // The item index chosen below follows this order: 0 is Move, 1 is Copy, 2 is Cancel.
        final CharSequence[] finalItems = items.toArray(new String[items.size()]);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setItems(finalItems, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    // true in the third slot marks a move; the Copy branch below passes false.
                    Object[] params=new Object[]{vids,albums.get(position).getAlbumPath(),true,albums.get(position).getAlbumName()};
                    if (vids.size() > 0) {
                        new MoveVideosTask().execute(params);
                    } else
                        Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else if (item == 1) {
                    Object[] params=new Object[]{vids,albums.get(position).getAlbumPath(),false,albums.get(position).getAlbumName()};
                    if (vids.size() > 0) {
                        new MoveVideosTask().execute(params);
                    } else
                        Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else if (item == 2) {
                    dialog.cancel();
                }
            }

        });
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Moves or copies each selected file into targetAlbumPath. Moves go through moveVideoFile.
     * Copies use copyFile and, on success, insert a MediaStore row and append a stored entry, so
     * the original keeps its own entry.
     */
    public class MoveVideosTask extends AsyncTask {
        ArrayList<SavedFolderEntry> videos;
        String targetPath;
        boolean isMove;
        String albumName;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                taskDialog = new ProgressDialog(getActivity());
                taskDialog.setMessage("Move Videos... ");
                taskDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return moveOrCopyInBackground(params);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Object o) {
            onMoveFinished((String)o);
        }

        /**
         * Reads the four params in the order showMoveOrCopyDialog builds them: list, path, move
         * flag, album name. A wrong type in any slot throws ClassCastException here.
         */
        protected String moveOrCopyInBackground(Object... params) {
            videos = (ArrayList<SavedFolderEntry>) params[0];
            targetPath=(String)params[1];
            isMove =(Boolean) params[2];
            albumName =(String)params[3];

            // The copy flag is reset for each file, so one failure does not carry over to the
            // next.
            for (int i = 0; i < videos.size(); i++) {
                boolean copy = false;
                File source=new File(videos.get(i).getImagePath());
                // The destination folder comes from the targetAlbumPath field set by the dialogs,
                // not from params[1]. Each file keeps its own name, with a number in front when
                // another file in the album already has it.
                targetPath = targetAlbumPath.toString()+"/"+source.getName();
                File target=new File(targetPath);
                // The loop stops when the target is the source itself. In that case moveVideoFile
                // does nothing and copyFile returns false, so nothing changes.
                for (int n = 1; target.exists() && !target.equals(source); n++) {
                    target = new File(targetAlbumPath + "/" + n + "_" + source.getName());
                }
                // The type argument passed to moveVideoFile is 0 for every file.
                if (isMove) {
                    moveVideoFile(source, target, videos.get(i).getDurationMillis(), 0);
                }else {
                    try {
                        copy = copyFile(source, target);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The row is added only after a successful copy, so a failed copy leaves no
                    // index entry.
                    if(copy){
                        ContentValues values = new ContentValues();
                        values.put(Video.Media.DATA, target.getPath());
                        values.put(Video.Media.DATE_TAKEN, target.lastModified());
                        values.put(Video.Media.DURATION, videos.get(i).getDurationMillis());
                        getActivity().getContentResolver().insert(Video.Media.EXTERNAL_CONTENT_URI, values);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + target.getPath()), null);
                        // Runs after the insert so the query finds the new row; the entry is
                        // appended only if the source is already stored.
                        appendMediaEntry(target.getPath(),source.getPath());
                    }
                }
            }

            return null;
        }

        /**
         * Dismisses the dialog, requests a rescan, resets the menu and toolbar, reloads the grid,
         * and names the album in a toast worded by the move flag.
         */
        @SuppressLint("WrongConstant")
        public void onMoveFinished(String result) {
            try {
                if (taskDialog.isShowing())
                    taskDialog.dismiss();
            } catch (Exception ex) {
            }

            scanMediaStore();
            getActivity().invalidateOptionsMenu();
            ((MainActivity) getActivity()).restoreToolbar();
            initGrid();
            if(isMove)
            Toast.makeText(getActivity(), "Videos moved to " + albumName, Toast.LENGTH_SHORT).show();
                else
            Toast.makeText(getActivity(), "Videos Copied to " + albumName, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Takes a small frame from the video and scales it to 80 by 80 pixels, recycling the first
     * bitmap. Any exception is logged, and the bitmap as far as it got is returned, which can be
     * null.
     */
    public Bitmap createThumbnail(String path)
    {
        Bitmap bitmap=null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, Video.Thumbnails.MICRO_KIND);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytes);

        } catch (Exception e) {
            try{
            e.printStackTrace();}
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Makes one thumbnail off the main thread for the ImageView it was built with. The path
     * arrives in execute's params and is kept in a field, so showThumbnail can compare it with the
     * view's tag.
     */
    class ThumbnailTask extends AsyncTask {
        private ImageView imageView;
        String path;
        public ThumbnailTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return loadThumbnail((String[]) params);
        }

        @Override
        public void onPostExecute(Object o) {
            showThumbnail((Bitmap) o);
        }

        /**
         * Runs on the worker thread and returns the bitmap for showThumbnail.
         */
        public Bitmap loadThumbnail(String... params) {
            path = params[0];
            Bitmap bitmap = createThumbnail(params[0]);
            // Storing the result, even null, replaces the placeholder, so later getView calls read
            // the cache instead of starting another task.
            thumbCache.put(path,bitmap);
            return bitmap;
        }

        /**
         * Runs on the main thread with the bitmap returned by loadThumbnail.
         */
        public void showThumbnail(Bitmap result) {
            // Cancelled tasks never set an image. A null bitmap, or a view recycled for another
            // path, also leaves the view as it is.
            if (isCancelled()) {
                result = null;
            }
            if (imageView != null && result != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * Cancels a load that is still running, so its finish callback is not run on a destroyed view;
     * cancel(true) also interrupts the worker thread.
     */
    @Override
    public void onDestroy() {
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
        }
        super.onDestroy();
    }

    /**
     * Chooses the ad network by a flag in LauncherActivity.adConfig. With AdMob, the activity
     * starts at once and the ad shows over it if one has already loaded. Otherwise a Facebook
     * interstitial is loaded on demand, and the activity starts only when that ad is dismissed or
     * fails. A null intent shows only the ad.
     */
    public void startActivityWithAd(Intent intent, int requestCode){
        if(LauncherActivity.adConfig.getIsAdmobEnable()==1){
            if(intent!=null) {
                getActivity().startActivityForResult(intent, requestCode);
            }
            showInterstitialIfReady();
        }else{
            showFbInterstitial(intent,requestCode);
        }
    }
    /**
     * Creates the AdMob wrapper with the unit id from adConfig. Reloading on close keeps an ad
     * ready for the next time a video is opened.
     */
    private void initInterstitial(Context context) {
        interstitialWrapper = new AdMobInterstitial(context);
        interstitialWrapper.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        interstitialWrapper.setAdListener(new InterstitialListener() {
            @Override public void onAdLoaded() {

            }

            @Override public void onAdClicked() {

            }

            @Override public void onAdClosed() {
                loadInterstitialIfNeeded();
            }

            @Override public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Requests an ad only when none is loaded yet; onCreateView and the close callback both call
     * it.
     */
    private void loadInterstitialIfNeeded() {
        if (interstitialWrapper != null && !interstitialWrapper.isLoaded()) {
            AdRequest request = new AdRequest.AdRequestBuilder().build();
            interstitialWrapper.loadAd(request);
        }
    }

    /**
     * Shows nothing when no ad has loaded; the activity has already been started either way.
     */
    private void showInterstitialIfReady() {
        if (interstitialWrapper != null && interstitialWrapper.isLoaded()) {
            interstitialWrapper.show();
        }
    }
    /**
     * Shows the progress dialog, then creates and loads a new Facebook interstitial on each call.
     * When it loads, the dialog closes and the ad shows. Dismissal or an error closes the dialog
     * and starts the pending activity with its request code. Loading, loaded and error events are
     * logged to analytics with the ad id.
     */
    private void showFbInterstitial(final Intent intent, final int requestCode){
        progressDialog.show();
        fbInterstitial = new InterstitialAd(getActivity(), LauncherActivity.adConfig.getFbInter());

        // Set a listener to get notified when the interstitial loads.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                // Starting the activity here means that with this network the viewer opens only
                // after the ad is gone.
                if(intent!=null) {
                    getActivity().startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                // An error still opens the viewer, so a failed ad never blocks the user.
                if(intent!=null) {
                    getActivity().startActivityForResult(intent, requestCode);
                }
                Bundle bundle=new Bundle();
                bundle.putString("adid",""+LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterError",bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                // The ad is shown as soon as it loads, because this load was requested for this
                // one opening.
                fbInterstitial.show();
                Bundle bundle=new Bundle();
                bundle.putString("adid",""+LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterLoaded",bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("hello", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("hello", "Interstitial ad impression logged!");
            }
        };
        fbInterstitial.setAdListener(interstitialAdListener);

        // The loading event is logged right after the request is sent, before any callback.
        fbInterstitial.loadAd();
        Bundle bundle=new Bundle();
        bundle.putString("adid",""+LauncherActivity.adConfig.getFbInter());
        analytics.logEvent("FbInterLoading",bundle);
    }
}

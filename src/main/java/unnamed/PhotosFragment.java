/*
 * Shows the saved photo list as a grid with section headers, and runs select, share, delete, hide,
 * move and copy actions on that grid. LoadTask reads the JSON list that PathPreferences stores and
 * sorts and groups it by the sort setting. It fills photoList with display copies and fills the
 * index-aligned headerPositions and headerTitles, then wraps a PhotoAdapter in a
 * HeaderGridAdapter. Selection is held in the static selectionMode flag and in one
 * SparseBooleanArray that the fragment and its current PhotoAdapter share by reference. Each file
 * action runs on the selected paths in a background task that changes the files, their MediaStore
 * rows and the saved JSON lists, then calls setupGrid to reload. Opening a photo goes through
 * startWithAd, which pairs the viewer launch with an interstitial ad.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import photography.blackgallery.android.tool.gallery.ImageSlidingActivity;
import photography.blackgallery.android.tool.gallery.MainActivity;
import photography.blackgallery.android.tool.gallery.R;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;

public class PhotosFragment extends Fragment {

    /**
     * Folder that HideTask moves photos into. The trailing slash lets a file name be appended
     * directly, as in hiddenFolderPath + name, and the dot-prefixed folder names keep it out of
     * plain directory listings on Unix-like systems.
     */
    public static final String hiddenFolderPath = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    /**
     * Static, so this fragment's menu code and every PhotoAdapter click handler read the same
     * flag, and onPrepareOptionsMenu also checks VideoGalleryFragment's flag of the same name. A
     * long press or toggleSelectionMode turns it on. setupGrid, toggleSelectionMode or removing
     * the last check turns it off.
     */
    public static boolean selectionMode;
    Gson gson = new Gson();
    /**
     * True only while the select-all from toggleSelectionMode is in effect; the next toggle reads
     * it to decide between clearing and selecting.
     */
    boolean selectionActive = false;
    ProgressBar loadingBar;
    public PhotoAdapter photoAdapter;
    public LoadTask loadTask;
    /**
     * Pixel width of one grid column, recomputed by setupGrid from the screen width and the saved
     * column count.
     */
    private int columnWidth = 100;
    public ArrayList<FolderItem> albums;
    public ArrayList<HeaderGridAdapter.HeaderItem> headerItems;
    public GridView photoGrid;
    /**
     * Selection keyed by adapter position, where a missing key reads as false. PhotoAdapter keeps
     * a reference to this same object, so taps it records show up here until toggleSelectionMode
     * or LoadTask assigns a new array.
     */
    SparseBooleanArray selectedPhotos;
    /**
     * One dialog shared by DeleteTask, HideTask and MoveTask. Each task's onPreExecute replaces
     * it, and its onPostExecute dismisses whichever dialog the field then holds.
     */
    ProgressDialog progressDialog = null;
    ListView albumList;
    AlbumAdapter albumAdapter;
    ImageLoader imageLoader;
    /**
     * Destination folder that MoveTask builds every target path from. transferToAlbum and the
     * add-album dialog set it: a path that is not a directory gives its parent, and an empty
     * directory gives itself.
     */
    String targetAlbumPath;
    /**
     * First photoList index of each header group. Entry i pairs with headerTitles entry i, and
     * each LoadTask run rebuilds both lists together.
     */
    ArrayList<Integer> headerPositions;
    ArrayList<String> headerTitles;
    BitmapLruCache bitmapCache = new BitmapLruCache();
    /**
     * Group keys that already have a header during one load, so each group gets a single header at
     * its first index.
     */
    ArrayList<String> dateKeys;
    /**
     * Indexed from zero like Calendar.MONTH. The code adds 1 to get the month number and subtracts
     * 1 again to pick the name, so month 1 maps to "January".
     */
    String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Gson needs this captured generic type to turn the saved JSON array back into
     * SavedFolderEntry objects instead of untyped maps.
     */
    Type photoListType = new TypeToken<List<SavedFolderEntry>>() {
    }.getType();
    View rootView;
    private InterstitialAd fbInterstitial;
    private AdMobInterstitial adMobInterstitial;
    private FirebaseAnalytics analytics;
    private ProgressDialog adLoadingDialog;


    /**
     * Display copies of the saved entries in grid order, rebuilt by each LoadTask. Their created
     * and added dates hold formatted text rather than the stored numbers, so they differ from the
     * saved list. A PhotoAdapter position indexes this list, and that position is what the viewer
     * intent carries.
     */
    public static ArrayList<SavedFolderEntry> photoList;
    private DisplayImageOptions displayOptions;

    /**
     * Builds the grid only if storage permission is already granted; otherwise the permission
     * request goes out and no grid is built in this call. The menu is invalidated so
     * onPrepareOptionsMenu runs against the current selection flags. Ad setup runs either way: the
     * AdMob interstitial is created and its first load starts here, so a later showAdMob can find
     * an ad ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_photos, container, false);
        if (checkStoragePermission())
            setupGrid();
        // Lets this fragment's menu callbacks run; onPrepareOptionsMenu depends on it.
        setHasOptionsMenu(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().invalidateOptionsMenu();
        }


        analytics = FirebaseAnalytics.getInstance(getActivity());
        // Shown only while showFbInterstitial waits for an ad to load, and dismissed by that ad's
        // callbacks.
        adLoadingDialog = new ProgressDialog(getActivity());
        adLoadingDialog.setMessage("Ads Loading Please Wait....");
        initAdMob(getActivity());
        loadAdMob();

        return rootView;
    }


    /**
     * Runs after each invalidateOptionsMenu. While this fragment or the video fragment is in
     * selection mode, the hide, delete, select-all and share items show and the column and sort
     * items hide; otherwise it is the reverse. Every listed id must exist in the inflated menu,
     * since findItem returns null for an id it lacks.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (selectionMode || VideoGalleryFragment.selectionMode) {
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
     * Resets both selection flags, applies the saved column count and starts a fresh LoadTask,
     * which installs a new grid adapter when it finishes. The new task replaces the loadTask
     * field, so onDestroy cancels only the latest load.
     */
    public void setupGrid() {
        selectionMode = false;
        selectionActive = false;

        photoGrid = rootView.findViewById(R.id.grid);

        loadingBar = rootView.findViewById(R.id.pb_loading);
        // The saved column count must be at least 1, because the width below divides by it.
        int columns = AppLockPreferences.getColumnSetting(getActivity(), "param_valid_column");

        photoGrid.setNumColumns(columns);

        // Screen width minus columns + 1 gaps of 4 dp, split evenly with integer division.
        // Example: a 1080 px screen, 3 columns and 4 dp = 12 px give (1080 - 4 * 12) / 3 = 344 px
        // per column.
        columnWidth = (GalleryApplication.displaySize.x - (columns + 1) * GalleryApplication.dpToPx(4.0F)) / columns;

        photoGrid.setColumnWidth(columnWidth);

        loadTask = new LoadTask();
        // execute runs doInBackground on a worker thread; onPreExecute and onPostExecute run on
        // the UI thread.
        loadTask.execute();
    }


    /**
     * Needs photoAdapter, which exists only after the first LoadTask has finished. An empty
     * selection gets a toast; otherwise the album picker opens with the selected paths.
     */
    @SuppressLint("WrongConstant")
    public void chooseAlbumForSelected() {
        ArrayList<String> paths = photoAdapter.getSelectedPaths();
        if (paths.size() > 0) {
            showAlbumPicker(paths);
        } else {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is removed here: deletion waits for the user's answer in confirmDelete.
     */
    @SuppressLint("WrongConstant")
    public void deleteSelected() {
        ArrayList<String> paths = photoAdapter.getSelectedPaths();
        if (paths.size() > 0) {
            confirmDelete(paths);
        } else {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All selected paths go out together in one multi-item share intent.
     */
    @SuppressLint("WrongConstant")
    public void shareSelected() {
        ArrayList<String> paths = photoAdapter.getSelectedPaths();
        if (paths.size() > 0) {
            shareFiles(paths);
        } else {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The hidden folder is created before the selection is checked, so it is made even when
     * nothing is selected. HideTask then moves each selected file into it.
     */
    @SuppressLint("WrongConstant")
    public void hideSelected() {
        ArrayList<String> paths = photoAdapter.getSelectedPaths();

        ensureHiddenFolder();
        if (paths.size() > 0) {
            new HideTask(paths).execute();
        } else {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches between select-all and select-none. Select-all takes a fresh array from
     * PhotoAdapter.selectAll. Both branches assign a new array, so refreshGrid must rebuild the
     * adapter around it, because the old adapter still points at the previous array. The toolbar
     * title shows the count, which is 0 after clearing.
     */
    public void toggleSelectionMode() {
        if (selectionActive) {
            selectionActive = false;
            selectionMode = false;
            selectedPhotos = new SparseBooleanArray();
            refreshGrid();
            ((MainActivity) getActivity()).setToolbarTitle(selectedPhotos.size() + "");
        } else {
            selectionActive = true;
            selectionMode = true;
            selectedPhotos = photoAdapter.selectAll();
            ((MainActivity) getActivity()).setToolbarTitle(selectedPhotos.size() + "");
            refreshGrid();
        }
    }

    /**
     * Creates hiddenFolderPath and any missing parents. mkdirs reports failure by returning false
     * rather than throwing, so the catch covers only errors such as a SecurityException.
     */
    public void ensureHiddenFolder() {

        File dir = new File(hiddenFolderPath);

        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                dir.mkdirs();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the adapters from the current photoList, headers and selectedPhotos without reading
     * storage again, and is used after the selection array is replaced. The setup matches
     * LoadTask.onPostExecute, except that it keeps the current selection instead of starting an
     * empty one.
     */
    public void refreshGrid() {
        photoAdapter = new PhotoAdapter(getActivity(), R.layout.list_item_photo,
                photoList, selectedPhotos);

        // HeaderItem pairs a first position with its title. The two source lists are
        // index-aligned, so they must have equal lengths.
        headerItems = new ArrayList<>();
        for (int i = 0; i < headerPositions.size(); i++) {
            headerItems.add(new HeaderGridAdapter.HeaderItem(headerPositions.get(i),
                    headerTitles.get(i)));
        }

        // The header adapter wraps photoAdapter and receives the grid and the header items before
        // it is installed as the grid's adapter.
        HeaderGridAdapter headerGridAdapter =
                new HeaderGridAdapter(getActivity(), photoAdapter, R.layout.grid_item_header,
                        R.id.header_layout, R.id.header);
        headerGridAdapter.setGridView(photoGrid);
        headerGridAdapter.setHeaderItems(headerItems.toArray(new HeaderGridAdapter.HeaderItem[headerItems.size()]));
        photoGrid.setAdapter(headerGridAdapter);
    }

    public void shareFiles(ArrayList<String> paths) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        intent.setType("image/jpeg");

        ArrayList<Uri> uris = new ArrayList<>();

        for (String path : paths) {
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            uris.add(uri);
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        startActivity(intent);
    }

    /**
     * Deletion starts only from Yes. No and a back press (the dialog is cancelable) close it and
     * leave the files untouched. The paths list goes to DeleteTask as it is.
     */
    public void confirmDelete(final ArrayList<String> paths) {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(getActivity());

        dialog_builder.setMessage("Do you want to Delete it?");
        dialog_builder.setCancelable(true);

        dialog_builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        new DeleteTask(paths).execute();
                        dialog.dismiss();
                    }
                });

        dialog_builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = dialog_builder.create();
        alert.show();
    }


    /**
     * Decodes the whole file, scales it to 512 px wide while keeping the aspect ratio, then
     * rotates it by the given degrees. Example: a 4000 x 3000 image gives a height of 3000 * 512 /
     * 4000 = 384, so 512 x 384, and a 90-degree turn makes it 384 x 512. Multiplying before
     * dividing keeps the integer height exact to the pixel.
     */
    public Bitmap loadThumbnail(String imagePath, int rotation, ImageView pictureView) {
        int thumbnailWidth = 512;
        // decodeFile reads the full-size image into memory before any scaling.
        Bitmap originalImage = BitmapFactory.decodeFile(imagePath);

        int targetHeight = originalImage.getHeight() * thumbnailWidth / originalImage.getWidth();
        Bitmap result = Bitmap.createScaledBitmap(originalImage, thumbnailWidth, targetHeight, true);

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The Matrix applies the rotation while the bitmap is copied, and the last argument turns
        // on filtering of the resampled pixels.
        return Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
    }


    /**
     * An empty or non-numeric value falls back to the current time. The value is treated as epoch
     * milliseconds, as the created date is stored.
     */
    public String formatDate(String strDate) {
        Calendar cal = Calendar.getInstance();
        try {
            if (!strDate.equals("")) {
                cal.setTimeInMillis(Long.parseLong(strDate));
            } else {
                cal.setTimeInMillis(System.currentTimeMillis());
            }
        } catch (NumberFormatException ex) {
            cal.setTimeInMillis(System.currentTimeMillis());
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        // The output has no zero padding and a space before each colon, so hour 9, minute 5 and
        // second 0 end the text with "9 :5 :0" after the day, month name and year.
        return day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + min + " :" + sec;
    }


    /**
     * Takes seconds rather than milliseconds, the unit of MediaStore's modified date, so "60"
     * becomes 60,000 ms. An empty or non-numeric string makes parseLong throw, and the current
     * time is used instead. The output format matches formatDate.
     */
    public String formatTimestamp(String strDate) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTimeInMillis(Long.parseLong(strDate) * 1000);
        } catch (NumberFormatException ex) {
            cal.setTimeInMillis(System.currentTimeMillis());
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        return day + " " + monthNames[month - 1] + " " + year + " " + hour + " :" + min + " :" + sec;
    }

    /**
     * From Android 6.0 on, returns true only when write access is already granted. Otherwise it
     * requests the permission with request code 1 and returns false right away, before the user
     * answers. Below API 23 the manifest grant is enough, so it returns true.
     */
    @SuppressLint("WrongConstant")
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Fetches the library's singleton loader, initialises it with default settings and builds
     * display options. The stub drawable stands in while loading and for an empty URI, views are
     * cleared before reuse, and RGB_565 stores 2 bytes per pixel where ARGB_8888 stores 4. It runs
     * again each time a PhotoAdapter is constructed.
     */
    public void initImageLoader() {

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.iv_photo_back)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.iv_photo_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }


    /**
     * Streams src into dst in 1 KB chunks, creating dst or overwriting it. Returns false without
     * touching either file when both name the same absolute path, because opening the output would
     * truncate the very file being read. try-with-resources closes both streams even when a read
     * or write throws, and the IOException reaches the caller.
     */
    public boolean copyFile(File src, File dst) throws IOException {
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return false;
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, and the last partial chunk is written with only
            // its len bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }


    /**
     * Lists the albums that MediaFolderScanner finds. Tapping one passes its list position to
     * transferToAlbum, which looks it up in the same albums field. albums and albumAdapter are
     * fields so that the add-album dialog can refresh this open list.
     */
    public void showAlbumPicker(final ArrayList<String> paths) {

        albums = new ArrayList<>();

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.lout_photomove_dialogue, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        TextView tvAddAlbum = view.findViewById(R.id.tvAddAlbum);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOkay = view.findViewById(R.id.tvOkay);
        albumList = view.findViewById(R.id.listAlbum);

        albumAdapter = new AlbumAdapter(getActivity());
        albumList.setAdapter(albumAdapter);

        // The left button is blanked and the right one relabelled Cancel, so the dialog shows a
        // single Cancel action.
        tvCancel.setText("");
        tvOkay.setText("Cancel");
        tvOkay.setTextColor(getResources().getColor(R.color.tabsScrollColor));

        MediaFolderScanner albumScanner = new MediaFolderScanner();
        albums = albumScanner.getMediaFolders(getActivity());
        // The empty second argument is what the add-album dialog later replaces with
        // targetAlbumPath.
        albumAdapter.setAlbums(albums,"");

        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                transferToAlbum(paths, position);
                dialog.dismiss();
            }

        });


        tvAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAlbumDialog();
            }
        });

        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        // The transparent window background lets the layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Size the dialog relative to the screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Applied after show(), once the dialog window exists. Example: a 1080 x 2160 px screen
        // gives a dialog of 864 x 1512 px.
        dialog.getWindow().setLayout((int) (displayMetrics.widthPixels * .8),
                (int) (displayMetrics.heightPixels * .7));
    }

    /**
     * Moves one image file and keeps MediaStore and the saved list in step; equal source and
     * destination do nothing. A rename is tried first. When it fails, as File.renameTo can across
     * storage volumes, the file is copied and the original deleted. Both paths delete the old
     * MediaStore row, insert a row for the new path and notify observers of the new path, then
     * call replaceImageRecords to update the saved entry.
     */
    public void moveFile(File oldFile, File newFile, String album, int albumId) {

        // Equal paths occur when a photo is moved into the folder it is already in; see MoveTask.
        if (oldFile.equals(newFile)) {

        } else {

            if (oldFile.renameTo(newFile)) {

                // The old row is selected by its DATA path, so only the index entry is removed;
                // the file itself has already been renamed.
                getActivity().getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{oldFile.getPath()});

                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                // lastModified is in milliseconds, the unit MediaStore uses for DATE_TAKEN, and
                // replaceImageRecords copies that value into the created date.
                values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());

                getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // Observers registered on the new file's URI are told its content changed.
                getActivity().getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()),
                        null);
            } else {
                try {
                    copyFile(oldFile, newFile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A failed copy keeps the original, its MediaStore row and its saved entry.
                    return;
                }

                getActivity().getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{oldFile.getPath()});

                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());

                getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                getActivity().getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()),
                        null);

                // The original is removed only after the copy and its new row exist.
                oldFile.delete();
            }
            // This looks up the new path in the image store and carries the cached entry for the
            // old path over to it.
            replaceImageRecords(newFile.getPath(), oldFile.getPath());
        }

    }

    /**
     * Requests a rescan of the whole external storage root. From KitKat on this is a scan-file
     * broadcast with the root as data; before KitKat it is a media-mounted broadcast. DeleteTask
     * and HideTask send the same broadcast inline.
     */
    public void notifyMediaScanner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" +
                    Environment.getExternalStorageDirectory()));
            getActivity().sendBroadcast(intent);
        } else {
            getActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Dialog for creating an album folder at <root>/PhotoGallery/Pictures/<name>. The spinner
     * lists Internal Storage first, then the last path segment of each extra storage root.
     * storageList holds the matching full Pictures paths and is saved as JSON through
     * PathPreferences. Save with a name creates the folder, points targetAlbumPath at it and
     * reloads the open album list; Save with an empty name, or Cancel, just closes the dialog.
     */
    @SuppressLint("ResourceType")
    public void showAddAlbumDialog() {

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.lout_add_album,
                null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        final EditText etAlbumName = view.findViewById(R.id.etAlbumName);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvSave = view.findViewById(R.id.tvSave);
        final Spinner storage = view.findViewById(R.id.storage);

        Gson converter = new Gson();
        Type pathListType = new TypeToken<List<String>>() {
        }.getType();

        ArrayList<String> storageList;

        if (!PathPreferences.getPathList(getActivity()).equals("")) {
            storageList = new ArrayList<>();
        } else {
            storageList = new ArrayList<>();
        }
        ArrayList<String> storageNames = new ArrayList<>();
        storageNames.add("Internal Storage");

        // From Lollipop on, the primary external storage path is used. Before Lollipop, tablets
        // and devices without mounted storage use it too, and phones with mounted storage take the
        // EMULATED_STORAGE_TARGET environment variable as the root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            storageList.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        } else {
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

            if (getResources().getBoolean(R.bool.isTab)) {
                storageList.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            } else if (isSDPresent) {
                storageList.add(System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures");
            } else {
                storageList.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            }

        }

        MediaFolderScanner mediaFolderScanner = new MediaFolderScanner();

        // Each extra storage root is reduced to its last path segment. That segment serves both as
        // the spinner label and as the "/storage/<name>" root, so storageNames and storageList stay
        // index-aligned after the internal entry.
        for (String path : mediaFolderScanner.getExternalStorageDirs()) {
            // Example: "/mnt/media_rw/card" becomes "card", which is shown as it is and stored as
            // "/storage/card/PhotoGallery/Pictures", so any prefix other than /storage is dropped.
            path = path.substring(path.lastIndexOf('/') + 1);
            storageNames.add(path);
            storageList.add("/storage/" + path + "/PhotoGallery/Pictures");

        }

        // The saved list always begins with the internal Pictures path, followed by one path per
        // extra root in spinner order.
        PathPreferences.setPathList(getActivity(), converter.toJson(storageList));

        ArrayAdapter<String> adapterStorage = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, storageNames);
        adapterStorage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        storage.setAdapter(adapterStorage);

        storage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The root comes from the spinner position: 0 means primary external storage, and any
        // other position means "/storage/" plus the shown name. createAlbumDir runs before the
        // directory check, so a freshly made folder is empty and becomes targetAlbumPath. If the
        // folder could not be made, its parent Pictures folder is used instead. The album list is
        // then rescanned and passed targetAlbumPath.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etAlbumName.getText().length() > 0) {

                    String sdcard = "";

                    if (storage.getSelectedItemPosition() == 0) {
                        sdcard = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        sdcard = "/storage/" + storage.getSelectedItem().toString();
                    }

                    createAlbumDir(sdcard, etAlbumName.getText().toString());

                    // Example: root "/storage/card" and name "Trips" give
                    // "/storage/card/PhotoGallery/Pictures/Trips".
                    File dir = new File(sdcard + "/PhotoGallery/Pictures/" + etAlbumName.getText().toString());

                    if (!dir.isDirectory()) {
                        targetAlbumPath = dir.getParent().toString();
                    } else {
                        if (dir.listFiles().length == 0) {
                            targetAlbumPath = dir.getPath();
                        }
                    }

                    MediaFolderScanner albumScanner = new MediaFolderScanner();
                    albums = albumScanner.getMediaFolders(getActivity());
                    albumAdapter.setAlbums(albums, targetAlbumPath);
                }

                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Creates the album folder and any missing parents, and leaves an existing directory alone.
     * mkdirs returns false rather than throwing on failure, so the result only goes to the log,
     * and the catch covers errors such as a SecurityException.
     */
    public void createAlbumDir(String sdcard, String name) {
        File dir = new File(sdcard + "/PhotoGallery/Pictures/" + name);

        if (dir.exists() && dir.isDirectory()) {
        } else {
            try {
                if (dir.mkdirs()) {
                    System.out.println("Album created");
                } else {
                    System.out.println("Album is not created");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * albumIndex is the row tapped in the picker and must index the current albums list.
     * targetAlbumPath is set here by the same rule as in the add-album dialog, before the Move,
     * Copy or Cancel choice opens. Move and Copy each pack the paths, the album path, a move flag
     * and the album name, in the order MoveTask.moveFiles casts them back.
     */
    public void transferToAlbum(final ArrayList<String> paths, final int albumIndex) {
        final File dir;

        dir = new File(albums.get(albumIndex).getAlbumPath());

        if (!dir.isDirectory()) {
            targetAlbumPath = dir.getParent().toString();
        } else {
            if (dir.listFiles().length == 0) {
                targetAlbumPath = dir.getPath();
            }
        }

        List<String> options = new ArrayList();
        options.add("Move");
        options.add("Copy");
        options.add("Cancel");

        // The array order fixes the index each choice receives in onClick.
        final CharSequence[] items = options.toArray(new String[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @SuppressLint({"WrongConstant", "ShowToast"})
            @Override
            public void onClick(DialogInterface dialog, int selEntryIndex) {
                // Index 0 is Move, 1 Copy and 2 Cancel, the order in which the options were added.
                // Move and Copy differ only in the flag at the third array slot.
                if (selEntryIndex == 0) {
                    Object obj[] = {paths, albums.get(albumIndex).getAlbumPath(), true,
                            albums.get(albumIndex).getAlbumName()};

                    if (paths.size() > 0) {
                        new MoveTask().execute(obj);
                    } else {
                        Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                } else if (selEntryIndex == 1) {
                    Object obj[] = {paths, albums.get(albumIndex).getAlbumPath(), false,
                            albums.get(albumIndex).getAlbumName()};

                    if (paths.size() > 0) {
                        new MoveTask().execute(obj);
                    } else {
                        Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                } else if (selEntryIndex == 2) {
                    dialog.cancel();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * After a move, rewrites the saved entry for oldFile so that it describes newFile. The image
     * store is queried for rows whose path equals newFile, normally the single row moveFile just
     * inserted. If the saved list holds an entry for oldFile, that entry's rotation is kept and
     * the new entry takes its place at the same index. A saved list with no entry for oldFile
     * gains nothing.
     */
    public void replaceImageRecords(String newFile, String oldFile) {
        ContentResolver cr =
                getActivity().getContentResolver();
        Uri imagesUri =
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // These Video column constants name the same columns as the Images constants used in
        // updateImageRecords, and InlinedApi covers constants newer than the minimum API level.
        @SuppressLint("InlinedApi") String[] image = {MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.ORIENTATION,};

        // Matches the exact path string in the DATA column. The query can return null, in which
        // case nothing is written.
        Cursor cursor = cr.query(imagesUri, image,
                MediaStore.Video.VideoColumns.DATA + "=?", new String[]{newFile}, null);

        if (cursor != null) {

            int bucketColumn =
                    cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            int bucketIdCol =
                    cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);

            int imageShowCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);

            cursor.getColumnIndex(MediaStore.Video.VideoColumns.ORIENTATION);

            // Without a matching row the saved list is written back as it was.
            ArrayList<SavedFolderEntry> cachedPhotos;
            if (!PathPreferences.getImageList(getActivity()).equals("")) {
                cachedPhotos = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);
            } else {
                cachedPhotos = new ArrayList<>();
            }

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, the units that
                // LoadTask and formatTimestamp expect for created and added dates.
                String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN));
                String dateModified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));

                String imgShowName = cursor.getString(imageShowCol);
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

                try {

                    SavedFolderEntry photoData = new SavedFolderEntry();
                    photoData.setImagePath(uri);
                    photoData.setImageName(imgShowName);
                    photoData.setCreatedDate(dateTaken);
                    photoData.setAddedDate(dateModified);
                    photoData.setAlbumName(cursor.getString(bucketColumn));
                    photoData.setAlbumId(cursor.getString(bucketIdCol));
                    photoData.setAlbumType("0");
                    photoData.setResolution("");

                    if (!PathPreferences.getImageList(getActivity()).equals("")) {
                        cachedPhotos = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);
                        SavedFolderEntry p = new SavedFolderEntry();
                        p.setImagePath(oldFile);
                        // The probe SavedFolderEntry holds only the path. contains and indexOf find the
                        // cached entry only if SavedFolderEntry equality is decided by the image path.
                        if (cachedPhotos.contains(p)) {
                            if (cachedPhotos.indexOf(p) != -1) {

                                int index = cachedPhotos.indexOf(p);
                                SavedFolderEntry cachedPhotoData = cachedPhotos.get(index);
                                photoData.setRotate(cachedPhotoData.getRotate());

                                // Replacing the entry in place keeps the stored order, which sort
                                // setting 4 shows as it is.
                                cachedPhotos.remove(index);
                                cachedPhotos.add(index, photoData);

                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            // Written once after the loop, so a list whose old path had no entry goes back
            // unchanged.
            PathPreferences.setImageList(getActivity(), gson.toJson(cachedPhotos));
            cursor.close();
        }
    }

    /**
     * The copy counterpart of replaceImageRecords. It builds the entry for newFile the same way,
     * but appends it to the end of the saved list and leaves the entry for oldFile in place, so
     * the original and the copy are both listed. The copy takes over the original's rotation, and
     * an original with no saved entry adds nothing.
     */
    public void updateImageRecords(String newFile, String oldFile) {
        ContentResolver cr = getActivity().getContentResolver();
        Uri imagesUri =
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        @SuppressLint("InlinedApi") String[] image = {MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.ORIENTATION,};

        Cursor cursor = cr.query(imagesUri, image,
                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{newFile}, null);

        if (cursor != null) {

            int bucketColumn =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int bucketIdCol =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

            int imageShowCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);

            cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);

            // Without a matching row the saved list is written back as it was.
            ArrayList<SavedFolderEntry> cachedPhotos;
            if (!PathPreferences.getImageList(getActivity()).equals("")) {
                cachedPhotos = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);
            } else {
                cachedPhotos = new ArrayList<>();
            }

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                String dateModified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));

                String imgShowName = cursor.getString(imageShowCol);
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

                try {

                    SavedFolderEntry photoData = new SavedFolderEntry();
                    photoData.setImagePath(uri);
                    photoData.setImageName(imgShowName);
                    photoData.setCreatedDate(dateTaken);
                    photoData.setAddedDate(dateModified);
                    photoData.setAlbumName(cursor.getString(bucketColumn));
                    photoData.setAlbumId(cursor.getString(bucketIdCol));
                    photoData.setAlbumType("0");
                    photoData.setResolution("");

                    if (!PathPreferences.getImageList(getActivity()).equals("")) {
                        cachedPhotos = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);
                        SavedFolderEntry p = new SavedFolderEntry();
                        p.setImagePath(oldFile);
                        if (cachedPhotos.contains(p)) {

                            if (cachedPhotos.indexOf(p) != -1) {
                                int index = cachedPhotos.indexOf(p);
                                SavedFolderEntry cachedPhotoData = cachedPhotos.get(index);
                                int rotation = 0;

                                // This always ends with rotation equal to the original's saved
                                // rotation, zero included.
                                if (rotation == 0) {
                                    if (cachedPhotoData.getRotate() != 0) {
                                        rotation = cachedPhotoData.getRotate();
                                    }
                                }

                                photoData.setRotate(rotation);
                                // Appended at the end, so in stored-order mode the copy appears
                                // after every existing photo.
                                cachedPhotos.add(photoData);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            cursor.close();
            PathPreferences.setImageList(getActivity(), gson.toJson(cachedPhotos));
        }
    }

    /**
     * Cancels only an unfinished load. After cancel, AsyncTask calls onCancelled instead of
     * onPostExecute, so no adapter is installed on a destroyed view, and passing true also
     * interrupts the worker thread.
     */
    @Override
    public void onDestroy() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        super.onDestroy();
    }

    /**
     * Opens the given activity together with an interstitial ad. When the Facebook ad is enabled
     * in the config, the launch waits until that ad closes or fails to load. Otherwise the
     * activity starts at once, and an AdMob ad shows only if one is already loaded. Because the
     * launch goes through the activity, the result for this request code arrives in the activity's
     * onActivityResult. A null intent only shows the ad.
     */
    public void startWithAd(final Intent intent, final int requestCode) {

        // LauncherActivity.adConfig is read here, in initAdMob and in showFbInterstitial, so it
        // must be set before this fragment is created.
        if (LauncherActivity.adConfig.getIsfbEnable() == 1) {
            showFbInterstitial(intent, requestCode);
        } else {
            if (intent != null) {
                getActivity().startActivityForResult(intent, requestCode);
            }
            showAdMob();
        }
    }

    /**
     * The listener reloads after each close, so the next showAdMob finds an ad ready; the other
     * callbacks add nothing to the default behaviour.
     */
    private void initAdMob(Context context) {
        adMobInterstitial = new AdMobInterstitial(context);
        adMobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        adMobInterstitial.setAdListener(new InterstitialListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdMob();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Starts a load only when no ad is loaded yet, so an ad that is ready is not replaced.
     */
    private void loadAdMob() {
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.AdRequestBuilder().build());
        }
    }

    private void showAdMob() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Each call creates a new Facebook interstitial while the loading dialog covers the screen.
     * Once loaded, the ad is shown at once. The pending activity starts when the ad is dismissed,
     * or when loading fails, so a failed ad never blocks the launch. Analytics receive a
     * FbInterLoading event at the request, then FbInterLoaded or FbInterError, each carrying the
     * placement id under "adid".
     */
    private void showFbInterstitial(final Intent intent, final int requestCode) {
        adLoadingDialog.show();
        fbInterstitial = new InterstitialAd(getActivity(), LauncherActivity.adConfig.getFbInter());

        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (adLoadingDialog.isShowing()) {
                    adLoadingDialog.dismiss();
                }
                if (intent != null) {
                    getActivity().startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (adLoadingDialog.isShowing()) {
                    adLoadingDialog.dismiss();
                }
                if (intent != null) {
                    getActivity().startActivityForResult(intent, requestCode);
                }
                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adConfig.getFbInter() + "");
                analytics.logEvent("FbInterError", bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (adLoadingDialog.isShowing()) {
                    adLoadingDialog.dismiss();
                }
                // The intent is not started here; it waits for onInterstitialDismissed.
                fbInterstitial.show();

                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adConfig.getFbInter() + "");
                analytics.logEvent("FbInterLoaded", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous; the listener above handles both outcomes on the UI thread.
        fbInterstitial.loadAd();

        Bundle bundle = new Bundle();
        bundle.putString("adid", LauncherActivity.adConfig.getFbInter() + "");
        analytics.logEvent("FbInterLoading", bundle);
    }

    /**
     * Holds one grid cell's child views, so a recycled cell can skip findViewById; it is stored as
     * the cell's tag.
     */
    public static class ViewHolder {
        ImageView pictureView;
        ImageView thumbnail;
        ImageButton checkButton;
    }

    /**
     * Adapter over a list of entries and a selection array, both passed in by the fragment.
     * Selection is keyed by position in this list, and the fragment and the adapter write into the
     * same array object.
     */
    public class PhotoAdapter extends BaseAdapter {
        /**
         * This loader instance is kept per adapter, while the thumbnails below are loaded through
         * Glide.
         */
        private ImageLoader imageLoader = ImageLoader.getInstance();
        Context context;
        LayoutInflater inflater;
        ArrayList<SavedFolderEntry> photos;
        SparseBooleanArray selection;

        public PhotoAdapter(Context context, int resource, ArrayList<SavedFolderEntry> objects, SparseBooleanArray selectedPhotos) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            // Kept by reference rather than copied, so the fragment's selectedPhotos sees each
            // toggle.
            selection = selectedPhotos;
            photos = objects;
            // Calls the fragment's initImageLoader, so every new adapter repeats the loader setup.
            initImageLoader();
        }

        /**
         * Returns a new array with every position marked selected and leaves the adapter's own
         * array unchanged. The caller must therefore build a new adapter with the result, as
         * toggleSelectionMode does through refreshGrid.
         */
        public SparseBooleanArray selectAll() {
            SparseBooleanArray selectedPhotos = new SparseBooleanArray();
            for (int i = 0; i < photos.size(); i++) {
                selectedPhotos.put(i, true);
            }
            return selectedPhotos;
        }

        /**
         * Walks every position and collects the paths marked true, in grid order. Missing keys
         * read as false, so an empty array yields an empty list.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                if (selection.get(i)) {
                    paths.add(photos.get(i).getImagePath());
                }
            }
            return paths;
        }

        /**
         * Counted by a full pass rather than taken from the array size, because deselected
         * positions stay in the array as false.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int i = 0; i < photos.size(); i++) {
                if (selection.get(i)) {
                    count++;
                }
            }
            return count;
        }


        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cell: it reuses or inflates the view, paints the checked state, starts a Glide
         * load chosen by rotation and the brightness setting, and attaches fresh click handlers.
         * Handlers are attached on every bind so that the captured position matches the row a
         * recycled view now shows.
         */
        @Override
        @SuppressLint("ResourceType")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A null convertView means a new cell is inflated and its child views are cached in a
            // ViewHolder tag; a recycled cell gets its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_photo,
                        null);

                holder = new ViewHolder();
                holder.thumbnail = convertView.findViewById(R.id.ivPhoto);
                holder.checkButton = convertView.findViewById(R.id.rememberMeCheckBox);
                holder.pictureView = convertView.findViewById(R.id.picture);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Checked cells get the check drawable and a translucent black overlay. Unchecked
                // cells have both removed, which matters for recycled views that were checked
                // before.
                boolean checked = selection.get(position);

                if (checked) {
                    holder.checkButton.setBackgroundResource(R.drawable.iv_photo_checked);
                    holder.pictureView.setBackgroundColor(Color.parseColor("#55000000"));
                } else {
                    holder.checkButton.setBackgroundResource(0);
                    holder.pictureView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                final String imagePath = photos.get(position).getImagePath();

                if (imagePath != null && !imagePath.equals("")) {

                    // Four cases. No rotation with brightness 0 loads the file as it is. A
                    // rotation with brightness 0 replaces the loaded bitmap with loadThumbnail's
                    // rotated copy. No rotation with brightness 1 applies BrightnessTransformation
                    // with 0.1. Every other combination, including a rotation with brightness 1,
                    // takes the rotated path without the brightness filter.
                    if (photos.get(position).getRotate() == 0 && AppLockPreferences.getBrightnessSetting(getActivity(), "param_valid_brightness") == 0) {
                        Glide.with(context).load("file://" + imagePath).into(holder.thumbnail);
                    } else if (photos.get(position).getRotate() != 0 && AppLockPreferences.getBrightnessSetting(getActivity(), "param_valid_brightness") == 0) {
                        Glide.with(context).load("file://" + imagePath).asBitmap()
                                .into(new BitmapImageViewTarget(holder.thumbnail) {
                                    @Override
                                    public void setResource(Bitmap bitmap) {
                                        // Show a rotated thumbnail instead of the loaded bitmap
                                        super.setResource(loadThumbnail(photos.get(position).getImagePath(), photos.get(position).getRotate(), holder.thumbnail));
                                    }
                                });
                    } else if (photos.get(position).getRotate() == 0 && AppLockPreferences.getBrightnessSetting(getActivity(), "param_valid_brightness") == 1) {

                        Glide.with(context).load("file://" + imagePath)
                                .bitmapTransform(new BrightnessTransformation(context, 0.1f))
                                .into(holder.thumbnail);

                    } else {

                        Glide.with(context).load("file://" + imagePath).asBitmap()
                                .into(new BitmapImageViewTarget(holder.thumbnail) {
                                    @Override
                                    public void setResource(Bitmap bitmap) {
                                        super.setResource(loadThumbnail(photos.get(position).getImagePath(), photos.get(position).getRotate(), holder.thumbnail));
                                    }
                                });
                    }
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View v) {
                        // In selection mode a tap flips this position and repaints only the tapped
                        // cell, leaving the rest of the grid untouched. The toolbar shows the new
                        // count, and reaching zero ends selection mode, refreshes the menu and
                        // restores the toolbar.
                        if (selectionMode) {
                            boolean checked = selection.get(position);
                            ImageButton checkButton = v.findViewById(R.id.rememberMeCheckBox);
                            ImageView pictureView = v.findViewById(R.id.picture);
                            if (checked) {
                                checkButton.setBackgroundResource(0);
                                pictureView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }
                            if (!checked) {
                                checkButton.setBackgroundResource(R.drawable.iv_photo_checked);
                                pictureView.setBackgroundColor(Color.parseColor("#55000000"));
                            }

                            // put overwrites the key, so a deselected position stays in the array
                            // as false.
                            selection.put(position, !checked);

                            int count = getSelectedCount();

                            ((MainActivity) getActivity()).setToolbarTitle(count + "");
                            if (count == 0) {
                                selectionMode = false;
                                getActivity().invalidateOptionsMenu();
                                ((MainActivity) getActivity()).restoreToolbar();
                            }

                        } else {
                            try {

                                // Outside selection mode a tap opens the viewer at this position
                                // through startWithAd, with request code 49.
                                Intent intent = new Intent(getActivity(), ImageSlidingActivity.class);
                                intent.putExtra("position", position);
                                startWithAd(intent, 49);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(context, "hello", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press turns on selection mode first. performClick then runs the
                        // click handler in selection mode, so the pressed photo becomes the first
                        // selected one. Returning true consumes the long press, so no click
                        // follows on release.
                        selectionMode = true;
                        ((MainActivity) getActivity()).setupBackNavigation();
                        v.performClick();
                        return true;
                    }
                });

            } catch (Exception ex) {
                // An error while binding is logged, and the cell is still returned in whatever
                // state it reached.
                ex.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Loads and groups the saved list off the UI thread, then installs the adapters on it.
     * doInBackground only builds photoList, dateKeys, headerTitles and headerPositions, and
     * onPostExecute reads them. Those lists must therefore not be reassigned elsewhere while a
     * load is running.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // The catch covers a progress bar that is not present in the view.
                loadingBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }

        }

        @Override
        public Void doInBackground(Void... params) {

            // Fresh lists are assigned at the start, so a run with an empty saved list ends with
            // an empty grid and no headers.
            photoList = new ArrayList<>();
            dateKeys = new ArrayList<>();
            headerTitles = new ArrayList<>();
            headerPositions = new ArrayList<>();

            // Sort modes 0/1 group by name, 2/3 by added date, anything else by created date
            if (AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 0 || AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 1) {

                // An empty saved string leaves photoList empty, and Gson is only called on a
                // non-empty string.
                if (PathPreferences.getImageList(getActivity()).equals("")) {
                    ArrayList<SavedFolderEntry> photoDatas = new ArrayList<>();
                } else {
                    ArrayList<SavedFolderEntry> photoDatas = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);
                    if (photoDatas.size() > 0) {

                        // Setting 0 sorts names A to Z and setting 1 sorts them Z to A, ignoring
                        // case.
                        if (AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 0) {
                            Collections.sort(photoDatas, new Comparator<SavedFolderEntry>() {
                                @Override
                                public int compare(SavedFolderEntry lhs, SavedFolderEntry rhs) {
                                    return lhs.getImageName().compareToIgnoreCase(rhs.getImageName());
                                }
                            });
                        } else {
                            Collections.sort(photoDatas, new Comparator<SavedFolderEntry>() {
                                @Override
                                public int compare(SavedFolderEntry lhs, SavedFolderEntry rhs) {
                                    return rhs.getImageName().compareToIgnoreCase(lhs.getImageName());
                                }
                            });
                        }


                        for (int i = 0; i < photoDatas.size(); i++) {
                            String daydate;
                            int day = 0;
                            int year = 0;
                            int month = 0;
                            int hour = 0;
                            int min = 0;
                            int sec = 0;

                            Calendar cal = Calendar.getInstance();

                            String strDate = photoDatas.get(i).getCreatedDate();

                            // An empty created date is shown as the current time.
                            if (strDate.equals("")) {
                                cal.setTimeInMillis(System.currentTimeMillis());
                            } else {
                                // In the name and created-date modes, the stored created date is
                                // used as milliseconds as it is. The added date below and in
                                // formatTimestamp is multiplied by 1000 as seconds, so the two
                                // fields must keep these units.
                                cal.setTimeInMillis(Long.parseLong(photoDatas.get(i).getCreatedDate()));
                            }

                            year = cal.get(Calendar.YEAR);
                            month = cal.get(Calendar.MONTH) + 1;
                            day = cal.get(Calendar.DAY_OF_MONTH);
                            hour = cal.get(Calendar.HOUR_OF_DAY);
                            min = cal.get(Calendar.MINUTE);
                            sec = cal.get(Calendar.SECOND);
                            // The header key is the name's first character with its case kept, so
                            // every name must be at least one character long. Sorting puts equal
                            // initials next to each other, and each new key opens a header at the
                            // current index. Example: "apple", "avocado", "banana" give headers at
                            // 0 and 2.
                            String dateKey = photoDatas.get(i).getImageName().substring(0, 1) + " : Name start";
                            if (!dateKeys.contains(dateKey)) {
                                dateKeys.add(dateKey);
                                headerTitles.add(dateKey);
                                headerPositions.add(i);
                            }
                            daydate = day + " " + monthNames[month - 1] + " " + year +
                                    " " + hour + " :" + min + " :" + sec;

                            // The display copy stores formatted text in both date fields: the
                            // created date comes from the millisecond value parsed above, and the
                            // added date comes through formatTimestamp from seconds.
                            SavedFolderEntry photoData = new SavedFolderEntry();
                            photoData.setImagePath(photoDatas.get(i).getImagePath());
                            photoData.setImageName(photoDatas.get(i).getImageName());
                            photoData.setCreatedDate(daydate);
                            photoData.setAddedDate(formatTimestamp(photoDatas.get(i).getAddedDate()));
                            photoData.setAlbumName(photoDatas.get(i).getAlbumName());
                            photoData.setAlbumId(photoDatas.get(i).getAlbumId());
                            photoData.setAlbumType(photoDatas.get(i).getAlbumType());
                            photoData.setResolution(photoDatas.get(i).getResolution());
                            photoData.setRotate(photoDatas.get(i).getRotate());

                            photoList.add(photoData);
                        }
                    }
                }
            } else if (AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 2 || AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 3) {
                if (PathPreferences.getImageList(getActivity()).equals("")) {
                    ArrayList<SavedFolderEntry> photoDatas = new ArrayList<>();
                } else {
                    ArrayList<SavedFolderEntry> photoDatas = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);

                    if (photoDatas.size() > 0) {

                        // Setting 2 puts the newest added date first and setting 3 the oldest. The
                        // dates are compared as strings, which gives numeric order for digit
                        // strings of equal length, such as "1600000000" before "1700000000".
                        if (AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") == 2) {
                            Collections.sort(photoDatas, new Comparator<SavedFolderEntry>() {
                                @Override
                                public int compare(SavedFolderEntry lhs, SavedFolderEntry rhs) {
                                    return rhs.getAddedDate().compareTo(lhs.getAddedDate());
                                }
                            });
                        } else {
                            Collections.sort(photoDatas, new Comparator<SavedFolderEntry>() {
                                @Override
                                public int compare(SavedFolderEntry lhs, SavedFolderEntry rhs) {
                                    return lhs.getAddedDate().compareTo(rhs.getAddedDate());
                                }
                            });
                        }


                        for (int i = 0; i < photoDatas.size(); i++) {
                            String daydate;
                            int day = 0;
                            int year = 0;
                            int month = 0;
                            int hour = 0;
                            int min = 0;
                            int sec = 0;

                            Calendar cal = Calendar.getInstance();

                            if (photoDatas.get(i).getAddedDate().equals("")) {
                                cal.setTimeInMillis(System.currentTimeMillis());
                            } else {
                                // Added dates are stored in seconds, hence the factor of 1000:
                                // "60" becomes 60,000 ms.
                                cal.setTimeInMillis(Long.parseLong(photoDatas.get(i).getAddedDate()) * 1000);
                            }

                            year = cal.get(Calendar.YEAR);
                            month = cal.get(Calendar.MONTH) + 1;
                            day = cal.get(Calendar.DAY_OF_MONTH);
                            hour = cal.get(Calendar.HOUR_OF_DAY);
                            min = cal.get(Calendar.MINUTE);
                            sec = cal.get(Calendar.SECOND);

                            // Photos are grouped by the calendar day of their added date. The key
                            // joins day, 1-based month and year with slashes, and the title spells
                            // the month out.
                            String dateKey = day + "/" + month + "/" + year;
                            if (!dateKeys.contains(dateKey)) {
                                String curDate = day + " " + monthNames[month - 1] + " " + year;
                                dateKeys.add(dateKey);
                                headerTitles.add(curDate);
                                headerPositions.add(i);
                            }
                            daydate = day + " " + monthNames[month - 1] + " " + year +
                                    " " + hour + " :" + min + " :" + sec;

                            SavedFolderEntry photoData = new SavedFolderEntry();

                            photoData.setImagePath(photoDatas.get(i).getImagePath());
                            photoData.setImageName(photoDatas.get(i).getImageName());
                            // The created date goes through formatDate, which falls back to the
                            // current time for an empty or non-numeric value instead of throwing.
                            photoData.setCreatedDate(formatDate(photoDatas.get(i).getCreatedDate()));
                            photoData.setAddedDate(daydate);
                            photoData.setAlbumName(photoDatas.get(i).getAlbumName());
                            photoData.setAlbumId(photoDatas.get(i).getAlbumId());
                            photoData.setAlbumType(photoDatas.get(i).getAlbumType());
                            photoData.setResolution(photoDatas.get(i).getResolution());
                            photoData.setRotate(photoDatas.get(i).getRotate());

                            photoList.add(photoData);
                        }
                    }
                }


            } else {

                if (PathPreferences.getImageList(getActivity()).equals("")) {
                    ArrayList<SavedFolderEntry> photoDatas = new ArrayList<>();
                } else {
                    ArrayList<SavedFolderEntry> photoDatas = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);


                    if (photoDatas.size() > 0) {

                        // Any setting outside 0 to 3 lands in this branch. Setting 4 keeps the
                        // stored order, and every other value sorts by created date ascending,
                        // compared as strings.
                        if (AppLockPreferences.getSortSetting(getActivity(), "param_valid_sort") != 4) {
                            Collections.sort(photoDatas, new Comparator<SavedFolderEntry>() {
                                @Override
                                public int compare(SavedFolderEntry lhs, SavedFolderEntry rhs) {
                                    return lhs.getCreatedDate().compareTo(rhs.getCreatedDate());
                                }
                            });
                        }

                        for (int i = 0; i < photoDatas.size(); i++) {
                            String daydate;
                            int day = 0;
                            int year = 0;
                            int month = 0;
                            int hour = 0;
                            int min = 0;
                            int sec = 0;

                            Calendar cal = Calendar.getInstance();

                            String strDate = photoDatas.get(i).getCreatedDate();

                            if (strDate.equals("")) {
                                cal.setTimeInMillis(System.currentTimeMillis());
                            } else {
                                cal.setTimeInMillis(Long.parseLong(photoDatas.get(i).getCreatedDate()));
                            }

                            year = cal.get(Calendar.YEAR);
                            month = cal.get(Calendar.MONTH) + 1;
                            day = cal.get(Calendar.DAY_OF_MONTH);
                            hour = cal.get(Calendar.HOUR_OF_DAY);
                            min = cal.get(Calendar.MINUTE);
                            sec = cal.get(Calendar.SECOND);

                            // Grouped by the calendar day of the created date, in the default time
                            // zone that Calendar.getInstance uses.
                            String dateKey = day + "/" + month + "/" + year;
                            if (!dateKeys.contains(dateKey)) {
                                String curDate = day + " " + monthNames[month - 1] + " " + year;
                                dateKeys.add(dateKey);
                                headerTitles.add(curDate);
                                headerPositions.add(i);
                            }
                            daydate = day + " " + monthNames[month - 1] + " " + year +
                                    " " + hour + " :" + min + " :" + sec;

                            SavedFolderEntry photoData = new SavedFolderEntry();

                            photoData.setImagePath(photoDatas.get(i).getImagePath());
                            photoData.setImageName(photoDatas.get(i).getImageName());
                            photoData.setCreatedDate(daydate);
                            photoData.setAddedDate(formatTimestamp(photoDatas.get(i).getAddedDate()));
                            photoData.setAlbumName(photoDatas.get(i).getAlbumName());
                            photoData.setAlbumId(photoDatas.get(i).getAlbumId());
                            photoData.setAlbumType(photoDatas.get(i).getAlbumType());
                            photoData.setResolution(photoDatas.get(i).getResolution());
                            photoData.setRotate(photoDatas.get(i).getRotate());

                            photoList.add(photoData);
                        }
                    }
                }

            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void... numbers) {
            super.onProgressUpdate(numbers);
        }

        /**
         * Runs on the UI thread. Every load starts with a fresh empty selection, so selections do
         * not survive a reload. The adapters are then rebuilt the same way refreshGrid builds
         * them.
         */
        @Override
        public void onPostExecute(Void no) {
            super.onPostExecute(no);

            // Loading is finished, so the progress bar hides before the adapter swap.
            loadingBar.setVisibility(View.GONE);

            selectedPhotos = new SparseBooleanArray();
            photoAdapter = new PhotoAdapter(getActivity(), R.layout.list_item_photo,
                    photoList, selectedPhotos);

            headerItems = new ArrayList<>();
            for (int i = 0; i < headerPositions.size(); i++) {
                headerItems.add(new HeaderGridAdapter.HeaderItem(headerPositions.get(i),
                        headerTitles.get(i)));
            }

            HeaderGridAdapter headerGridAdapter =
                    new HeaderGridAdapter(getActivity(), photoAdapter, R.layout.grid_item_header,
                            R.id.header_layout, R.id.header);
            headerGridAdapter.setGridView(photoGrid);
            headerGridAdapter.setHeaderItems(headerItems.toArray(new HeaderGridAdapter.HeaderItem[headerItems.size()]));
            photoGrid.setAdapter(headerGridAdapter);
        }
    }


    /**
     * Deletes each path in three steps: its MediaStore row first, then the file, then its entry in
     * the saved list. A failure on one file is logged, the loop goes on, and progress is still
     * published for that file. The saved list is written once at the end, followed by a storage
     * rescan request. onPostExecute reloads the grid through setupGrid, which also ends selection
     * mode.
     */
    public class DeleteTask extends AsyncTask<Void, String, Void> {

        ArrayList<String> paths;
        ArrayList<SavedFolderEntry> cachedPhotos;

        public DeleteTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Delete photos... ");
                progressDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            int total = paths.size();

            // Parsed once before the loop, and the entry for each deleted path is removed from
            // this copy as the loop goes.
            if (!PathPreferences.getImageList(getActivity()).equals("")) {
                cachedPhotos = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);
            }

            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));

                try {
                    getActivity().getContentResolver().delete(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});

                    file.delete();

                    SavedFolderEntry p = new SavedFolderEntry();

                    p.setImagePath(paths.get(i));

                    if (cachedPhotos.contains(p)) {
                        if (cachedPhotos.indexOf(p) != -1) {
                            cachedPhotos.remove(cachedPhotos.indexOf(p));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Progress text such as "3/10" is shown by onProgressUpdate as "3/10  Delete
                // Photos... ".
                publishProgress((i + 1) + "/" + total);
            }
            PathPreferences.setImageList(getActivity(), gson.toJson(cachedPhotos));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent =
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" +
                        Environment.getExternalStorageDirectory()));
                getActivity().sendBroadcast(intent);
            } else {
                getActivity().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread with the text published from the loop.
            progressDialog.setMessage(progress[0] + "  Delete Photos... ");
        }

        @Override
        public void onPostExecute(Void no) {
            super.onPostExecute(no);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {

            }

            getActivity().invalidateOptionsMenu();
            ((MainActivity) getActivity()).restoreToolbar();
            // setupGrid clears the selection flags and starts a new LoadTask, so the grid reflects
            // the updated saved list.
            setupGrid();
            Toast.makeText(getActivity(), "Photos deleted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves each path into hiddenFolderPath, drops its MediaStore row and moves its saved entry
     * into the hidden list as a HiddenPhoto, then requests a rescan and reloads the grid. Both
     * JSON lists are written after each file, so photos already handled stay recorded if a later
     * one fails.
     */
    public class HideTask extends AsyncTask<Void, String, Void> {

        ArrayList<String> paths;

        public HideTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Hide photos... ");
                progressDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            int total = paths.size();

            ArrayList<SavedFolderEntry> cachedPhotos;
            if (!PathPreferences.getImageList(getActivity()).equals("")) {
                cachedPhotos = gson.fromJson(PathPreferences.getImageList(getActivity()), photoListType);
            } else {
                cachedPhotos = new ArrayList<>();
            }

            Type hiddenListType = new TypeToken<List<HiddenPhoto>>() {
            }.getType();

            ArrayList<HiddenPhoto> hiddenPhotos;
            // Hidden photos form a separate JSON list, and new records are appended to whatever it
            // already holds.
            if (!PathPreferences.getHiddenPhotos(getActivity()).equals("")) {
                hiddenPhotos = gson.fromJson(PathPreferences.getHiddenPhotos(getActivity()), hiddenListType);
            } else {
                hiddenPhotos = new ArrayList<>();
            }


            int currentFile = 0;

            for (int i = 0; i < paths.size(); i++) {

                File f = new File(paths.get(i));
                // getName keeps the extension, so ".../DCIM/IMG.jpg" becomes hiddenFolderPath +
                // "IMG.jpg", or "1_IMG.jpg" when that name exists, then "2_IMG.jpg" and so on.
                File newPath = new File(hiddenFolderPath + f.getName());
                // A name already taken in the hidden folder gets a number in front.
                for (int n = 1; newPath.exists(); n++) {
                    newPath = new File(hiddenFolderPath + n + "_" + f.getName());
                }

                // A rename is tried first. If it fails, as it can across storage volumes, the
                // branch below copies the file to the same unique newPath and deletes the original
                // afterwards.
                if (f.renameTo(newPath)) {
                    currentFile++;

                    try {
                        getActivity().getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?", new String[]{f.getPath()});

                        SavedFolderEntry p = new SavedFolderEntry();

                        p.setImagePath(paths.get(i));

                        if (cachedPhotos.contains(p)) {
                            if (cachedPhotos.indexOf(p) != -1) {

                                HiddenPhoto hiddenPhoto = new HiddenPhoto();
                                // The record keeps the original path as its image path and the new
                                // file name as its name; the other fields come from the saved
                                // entry.
                                hiddenPhoto.setImagePath(f.getPath());
                                hiddenPhoto.setImageName(newPath.getName());
                                hiddenPhoto.setDuration(cachedPhotos.get(cachedPhotos.indexOf(p)).getDuration());
                                hiddenPhoto.setType(cachedPhotos.get(cachedPhotos.indexOf(p)).getAlbumType());
                                hiddenPhoto.setRotate(cachedPhotos.get(cachedPhotos.indexOf(p)).getRotate());
                                hiddenPhoto.setAddedDate(cachedPhotos.get(cachedPhotos.indexOf(p)).getAddedDate());
                                hiddenPhoto.setCreatedDate(cachedPhotos.get(cachedPhotos.indexOf(p)).getCreatedDate());
                                hiddenPhoto.setDurationMillis(String.valueOf(cachedPhotos.get(cachedPhotos.indexOf(p)).getDurationMillis()));
                                hiddenPhoto.setAlbumId(cachedPhotos.get(cachedPhotos.indexOf(p)).getAlbumId());
                                hiddenPhoto.setAlbumName(cachedPhotos.get(cachedPhotos.indexOf(p)).getAlbumName());
                                hiddenPhoto.setResolution(cachedPhotos.get(cachedPhotos.indexOf(p)).getResolution());

                                hiddenPhotos.add(hiddenPhoto);
                                PathPreferences.setHiddenPhotos(getActivity(), gson.toJson(hiddenPhotos));
                                cachedPhotos.remove(cachedPhotos.indexOf(p));
                            }
                            PathPreferences.setImageList(getActivity(), gson.toJson(cachedPhotos));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    publishProgress((currentFile) + "/" + total);
                } else {

                    try {
                        copyFile(f, newPath);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy keeps the original, its MediaStore row and its saved entry.
                        continue;
                    }

                    getActivity().getContentResolver().delete(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{f.getPath()});

                    SavedFolderEntry p = new SavedFolderEntry();

                    p.setImagePath(paths.get(i));

                    if (cachedPhotos.contains(p)) {
                        if (cachedPhotos.indexOf(p) != -1) {

                            HiddenPhoto hiddenPhoto = new HiddenPhoto();
                            hiddenPhoto.setImagePath(f.getPath());
                            hiddenPhoto.setImageName(newPath.getName());
                            hiddenPhoto.setDuration(cachedPhotos.get(cachedPhotos.indexOf(p)).getDuration());
                            hiddenPhoto.setType(cachedPhotos.get(cachedPhotos.indexOf(p)).getAlbumType());
                            hiddenPhoto.setRotate(cachedPhotos.get(cachedPhotos.indexOf(p)).getRotate());
                            hiddenPhoto.setAddedDate(cachedPhotos.get(cachedPhotos.indexOf(p)).getAddedDate());
                            hiddenPhoto.setCreatedDate(cachedPhotos.get(cachedPhotos.indexOf(p)).getCreatedDate());
                            hiddenPhoto.setDurationMillis(String.valueOf(cachedPhotos.get(cachedPhotos.indexOf(p)).getDurationMillis()));
                            hiddenPhoto.setAlbumId(cachedPhotos.get(cachedPhotos.indexOf(p)).getAlbumId());
                            hiddenPhoto.setAlbumName(cachedPhotos.get(cachedPhotos.indexOf(p)).getAlbumName());
                            hiddenPhoto.setResolution(cachedPhotos.get(cachedPhotos.indexOf(p)).getResolution());


                            hiddenPhotos.add(hiddenPhoto);
                            PathPreferences.setHiddenPhotos(getActivity(), gson.toJson(hiddenPhotos));
                            cachedPhotos.remove(cachedPhotos.indexOf(p));
                        }
                        PathPreferences.setImageList(getActivity(), gson.toJson(cachedPhotos));
                    }

                    // The original is deleted only after its row and its saved entry have been
                    // handled.
                    f.delete();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent =
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" +
                        Environment.getExternalStorageDirectory()));
                getActivity().sendBroadcast(intent);
            } else {
                getActivity().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread and shows how many renamed files are done out of the total.
            progressDialog.setMessage(progress[0] + "  Hide Photos... ");
        }

        @Override
        public void onPostExecute(Void no) {
            super.onPostExecute(no);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {

            }

            getActivity().invalidateOptionsMenu();
            ((MainActivity) getActivity()).restoreToolbar();
            setupGrid();
        }

    }

    /**
     * Moves or copies the selected files into targetAlbumPath. The Object array from
     * transferToAlbum carries the paths, an album path, the move flag and the album name, in that
     * order. Moves go through moveFile. Copies use copyFile and, on success, insert a MediaStore
     * row and append a saved entry through updateImageRecords. onPostExecute dismisses the dialog,
     * requests a rescan and reloads the grid.
     */
    public class MoveTask extends AsyncTask<Object, String, String> {

        ArrayList<String> sourcePaths;
        String targetDir;
        boolean move;
        String albumName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Move photos... ");
                progressDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(Object... info) {
            return moveFiles(info);
        }

        protected String moveFiles(Object... objects) {

            // The casts follow the packing order in transferToAlbum: the path list, the album
            // path, the Boolean unboxed to boolean, then the name.
            sourcePaths = (ArrayList<String>) objects[0];
            targetDir = (String) objects[1];
            move = (boolean) objects[2];
            albumName = (String) objects[3];

            for (int i = 0; i < sourcePaths.size(); i++) {

                File oldFile = new File(sourcePaths.get(i));

                // Each destination is built from the targetAlbumPath field, which takes the place
                // of the album path passed in objects[1].
                targetDir = targetAlbumPath.toString() + "/" + oldFile.getName();

                File newFile = new File(targetDir);
                // A name already taken by another file in the album gets a number in front.
                for (int n = 1; newFile.exists() && !newFile.equals(oldFile); n++) {
                    newFile = new File(targetAlbumPath + "/" + n + "_" + oldFile.getName());
                }

                if (move) {
                    moveFile(oldFile, newFile, "", 0);
                } else {
                    boolean copyresult = false;
                    try {
                        copyresult = copyFile(oldFile, newFile);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // copyResult stays false for identical paths and after a thrown IOException,
                    // so only a finished copy gets a row and a saved entry.
                    if (copyresult) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());
                        // The copy gets its own MediaStore row, with its modified time as the
                        // taken date; the original's row stays.
                        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);

                        updateImageRecords(newFile.getPath(), oldFile.getPath());
                    }
                }
            }
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String result) {
            // result is always null, because moveFiles returns null.
            onMoveDone(result);
        }

        /**
         * Runs on the UI thread after all files. The toast names the album from objects[3], and
         * the move flag picks its wording.
         */
        @SuppressLint("WrongConstant")
        public void onMoveDone(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {

            }

            // A storage-wide rescan request follows the direct MediaStore changes made for each
            // file.
            notifyMediaScanner();
            getActivity().invalidateOptionsMenu();
            ((MainActivity) getActivity()).restoreToolbar();
            setupGrid();

            if (move) {
                Toast.makeText(getActivity(), "Photos moved to " + albumName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Photos Copied to " + albumName, Toast.LENGTH_SHORT).show();
            }
        }

    }
}

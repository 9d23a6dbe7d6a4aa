/*
 * Shows the saved albums in a two-column grid. onCreateView sets up analytics, an ads progress
 * dialog and an interstitial ad, then setupAlbumList starts LoadAlbumsTask only if write-storage
 * permission is already held. The task builds the albums off the main thread from the saved image
 * list and, when the video setting is on, the saved video list, merging entries that share an
 * album id. It then adds empty folders from the scanner, sorts by added date and can move a
 * "camera" album to the front, and onPostExecute hands the list to a new AlbumListAdapter.
 * onDestroy cancels an unfinished task, and the ad fields are static so showInterstitialIfReady
 * works without a fragment instance.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photography.blackgallery.android.tool.gallery.R;
import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;

public class AlbumListFragment extends Fragment {

    public static final String photoDirectory = Environment
            .getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    ProgressBar loadingBar;
    /**
     * Replaced by a new list at the start of each background load and passed to the adapter once
     * the load ends.
     */
    public ArrayList<FolderItem> albums;

    RecyclerView albumList;
    GridLayoutManager layoutManager;
    AlbumListAdapter albumAdapter;
    AlbumStore albumStore;
    Gson gson = new Gson();
    View rootView;
    Boolean hiddenEnabled = false;
    public static FirebaseAnalytics analytics;
    public boolean loaded = false;
    ProgressDialog dialog = null;
    public static ProgressDialog progressDialog;
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds
     * SavedFolderEntry objects rather than untyped maps.
     */
    Type albumListType = new TypeToken<List<SavedFolderEntry>>() {
    }.getType();
    public static AdMobInterstitial interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album, container, false);
        // Opting in to the options menu and invalidating it makes onPrepareOptionsMenu run for
        // this fragment, which hides the listed items.
        this.setHasOptionsMenu(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().invalidateOptionsMenu();
        }
        analytics = FirebaseAnalytics.getInstance(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Ads Loading Please Wait....");
        // The ad is created before it is loaded, because loadInterstitialAd does nothing while
        // interstitialAd is null.
        initInterstitialAd(getActivity());
        loadInterstitialAd();
        // Must follow the inflate above, since setupAlbumList looks up its views in rootView.
        setupAlbumList();
        return rootView;
    }

    public void setupAlbumList() {
        albumStore = new AlbumStore(getActivity());
        albumList = rootView.findViewById(R.id.listAlbum);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        albumList.setLayoutManager(layoutManager);
        loadingBar = rootView.findViewById(R.id.pb_loading);
        // Without the permission a request is sent with code 1 and no load starts here; the result
        // of that request goes to the activity passed to ActivityCompat.
        if (hasStoragePermission()) {
            loadTask = new LoadAlbumsTask();
            loadTask.execute();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_hide).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_selectall).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_twocolums).setVisible(false);
        menu.findItem(R.id.menu_threecolums).setVisible(false);
        menu.findItem(R.id.menu_sort).setVisible(false);
        menu.findItem(R.id.menu_twocolums).setVisible(false);
        menu.findItem(R.id.menu_threecolums).setVisible(false);
        menu.findItem(R.id.menu_sort).setVisible(false);
        menu.findItem(R.id.menu_hidden).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("WrongConstant")
    public boolean hasStoragePermission() {
        // Before Android 6.0 storage permission is granted at install time, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(getActivity(), permissions, 1);
                return false;
            }
        }
        return true;
    }

    public class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {
        // Taken when the load is made, so the background step still has a context when the
        // fragment is detached before it ends.
        Context context = getActivity();

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            try {
                loadingBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            albums = new ArrayList<FolderItem>();
            List<SavedFolderEntry> imageList;
            MediaFolderScanner imageFetcher = new MediaFolderScanner();
            // An empty string means no list has been saved, and the list is then treated as empty.
            if (!PathPreferences.getImageList(context).equals("")) {
                imageList = gson.fromJson(PathPreferences.getImageList(context),
                        albumListType);
            } else {
                imageList = new ArrayList<SavedFolderEntry>();
            }
            // Gson returns null when the saved text is the JSON literal null, which this check
            // covers.
            if (null != imageList && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    ArrayList<SavedFolderEntry> list = new ArrayList<>();
                    FolderItem albumData = new FolderItem();
                    albumData.setAlbumId(imageList.get(i).getAlbumId());
                    albumData.setAlbumName(imageList.get(i).getAlbumName());
                    albumData.setAlbumPath(imageList.get(i).getImagePath());
                    albumData.setAddedDate(imageList.get(i).getCreatedDate());
                    albumData.setRotate(imageList.get(i).getRotate());
                    // contains and indexOf use FolderItem.equals, so entries are grouped by album
                    // id. Saved ids A, B, A give two albums, and A takes its path, date and
                    // rotation from its first entry and holds both entries in its photos.
                    if (!albums.contains(albumData)) {
                        // The count comes from the scanner, not from the number of grouped
                        // entries.
                        albumData.setPhotoCount(imageFetcher.getImageCount(
                                albumData.getAlbumId(), context));
                        albumData.setAlbumType("0");
                        albumData.setType(1);
                        list.add(imageList.get(i));
                        albumData.setPhotos(list);
                        albums.add(albumData);
                    } else {
                        int index = albums.indexOf(albumData);
                        if (index != -1) {
                            albums.get(index).getPhotos().add(imageList.get(i));
                        }
                    }
                }
            }
            // Video entries merge into the same list, so a video whose album id already belongs to
            // an image album is appended to that album, which keeps album type "0".
            if (AppLockPreferences.getVideoSetting(context, "param_valid_video_included") == 1) {
                List<SavedFolderEntry> videoList;
                if (!PathPreferences.getVideoList(context).equals("")) {
                    videoList = gson.fromJson(PathPreferences.getVideoList(context), albumListType);
                } else {
                    videoList = new ArrayList<SavedFolderEntry>();
                }
                if (null != videoList && videoList.size() > 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        ArrayList<SavedFolderEntry> video = new ArrayList<>();
                        FolderItem item = new FolderItem();
                        item.setAlbumId(videoList.get(i).getAlbumId());
                        item.setAlbumName(videoList.get(i).getAlbumName());
                        item.setAlbumPath(videoList.get(i).getImagePath());
                        item.setAddedDate(videoList.get(i).getCreatedDate());
                        item.setRotate(videoList.get(i).getRotate());
                        if (!albums.contains(item)) {
                            item.setPhotoCount(imageFetcher.getVideoCount(
                                    item.getAlbumId(), context));
                            item.setAlbumType("1");
                            item.setType(1);
                            video.add(videoList.get(i));
                            item.setPhotos(video);
                            albums.add(item);
                        } else {
                            int index = albums.indexOf(item);
                            if (index != -1) {
                                albums.get(index).getPhotos().add(videoList.get(i));
                            }
                        }
                    }
                }
            }
            // The empty folders under the saved paths are albums too, as the album scanner finds
            // them: image albums with no album id and no photos.
            for (FolderItem folder : imageFetcher.getMediaFolders(context)) {
                if (folder.getAlbumId().equals("")) {
                    folder.setAlbumType("0");
                    folder.setType(1);
                    folder.setPhotos(new ArrayList<SavedFolderEntry>());
                    // Added without the contains check, so several empty folders can all be in the
                    // list.
                    albums.add(folder);
                }
            }
            if (null != albums) {
                if (albums.size() > 0) {
                    Collections.sort(albums, new Comparator<FolderItem>() {

                        @Override
                        public int compare(FolderItem lhs, FolderItem rhs) {
                            // Compares the date strings as text with the operands swapped, so
                            // larger strings come first: "9" is placed before "10".
                            return rhs.getAddedDate().compareTo(lhs.getAddedDate());
                        }
                    });
                    hiddenEnabled = albumStore.isHiddenEnabled();
                    if (hiddenEnabled) {
                        for (int i = 0; i < albums.size(); i++) {
                            if (i == 0) {
                                albums.get(i).setType(1);
                            } else {
                                albums.get(i).setType(1);
                            }
                        }
                    }
                    // Runs after sorting, so the first album named "camera" in any letter case
                    // moves to index 0 while the rest keep date order; break stops after one move.
                    if (AppLockPreferences.getCameraSetting(context, "param_valid_camera_first") == 1) {
                        for (int i = 0; i < albums.size(); i++) {
                            if (albums.get(i).getAlbumName().equalsIgnoreCase("camera")) {
                                // The copy carries every field this loader sets, so the moved
                                // album looks the same to the adapter.
                                FolderItem item = new FolderItem();
                                item.setAlbumId(albums.get(i).getAlbumId());
                                item.setAlbumName(albums.get(i).getAlbumName());
                                item.setAlbumPath(albums.get(i).getAlbumPath());
                                item.setAddedDate(albums.get(i).getAddedDate());
                                item.setRotate(albums.get(i).getRotate());
                                item.setPhotoCount(albums.get(i).getPhotoCount());
                                item.setAlbumType(albums.get(i).getAlbumType());
                                item.setPhotos(albums.get(i).getPhotos());
                                item.setType(albums.get(i).getType());
                                albums.remove(i);
                                albums.add(0, item);
                                break;
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the views can be changed here.
            loadingBar.setVisibility(View.GONE);
            albumAdapter = new AlbumListAdapter(getActivity(), albums, AlbumListFragment.this);
            albumList.setAdapter(albumAdapter);
        }
    }

    public AlbumListFragment.LoadAlbumsTask loadTask;

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(true) interrupts the worker thread, and a cancelled AsyncTask calls
                // onCancelled instead of onPostExecute, so no adapter is set after the fragment is
                // destroyed.
                loadTask.cancel(true);
            }
        }
        super.onDestroy();
    }

    /* Configuration Interstitial Ad*/
    private void initInterstitialAd(Context context) {
        // Each onCreateView replaces the shared static ad with one built on this fragment's
        // activity.
        interstitialAd = new AdMobInterstitial(context);
        interstitialAd.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        interstitialAd.setAdListener(new InterstitialListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                // Closing the ad requests the next one: loadInterstitialAd only loads and
                // does not display.
                loadInterstitialAd(); // reload
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    private void loadInterstitialAd() {
        // Loading only while no ad is loaded keeps a ready ad from being replaced.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Does nothing until an ad has loaded, so callers can invoke it at any time.
     */
    public static void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}

/*
 * Splash screen that, on start, merges the device's images and videos from MediaStore into two
 * JSON lists kept by PathPreferences, and reads the ad config from the database node "user".
 * initFirebase registers the config listener. When a config is found, it replaces the static
 * adConfig, initialises AdMob and loads an interstitial whose callbacks open MainActivity. The
 * media import needs storage permission: checkStoragePermission either allows it at once or
 * requests it, and onRequestPermissionsResult runs the import when the permission is granted.
 */
package photography.blackgallery.android.tool.gallery.adClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;

import unnamed.SavedFolderEntry;

import photography.blackgallery.android.tool.gallery.R;

import unnamed.AdConfig;
import unnamed.AdMobInitializer;
import unnamed.AdMobInterstitial;
import unnamed.AdRequest;
import unnamed.ConnectivityUtil;
import unnamed.DataSnapshot;
import unnamed.DatabaseError;
import unnamed.DatabaseReference;
import unnamed.FirebaseDatabase;
import unnamed.InterstitialListener;
import unnamed.PathPreferences;
import unnamed.ValueEventListener;

/**
 * Splash screen that decides when to open MainActivity, using an offline timer, the outcome of
 * the ad load, or a database read that fails or finds no config.
 */
public class LauncherActivity extends Activity {

    /**
     * Static and replaced when the splash receives the database's config, so other screens read
     * whatever config was most recently received.
     */
    public static AdConfig adConfig = new AdConfig();

    /**
     * One Gson instance both parses and writes the two media lists.
     */
    Gson gson=new Gson();
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseRef;
    /**
     * Kept so that onDestroy can unregister this same listener.
     */
    private ValueEventListener configListener;
    private FirebaseAnalytics analytics;
    /**
     * Null until a config arrives; loadAdRequest and showInterstitialIfReady check for that.
     */
    private AdMobInterstitial interstitialManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the layout is set
        // only after the window flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_launcher);
        // initFirebase runs whether or not the device is online, so the config listener is
        // registered in both cases.
        initFirebase();

        // Offline, the app waits 3000 ms and then opens the main screen. Online, the ad callbacks
        // open it, or the database listener when the read fails or holds no config.
        if(!ConnectivityUtil.isNetworkAvailable(this)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LauncherActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    LauncherActivity.this.finish();
                }
            }, 3000);
        }

        // When the permission is already held, the media import runs here on the main thread
        // inside onCreate.
        loadMediaIfPermitted();
    }
    public void loadMediaIfPermitted() {
        if (checkStoragePermission()) {
            loadMedia();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the single permission requested with code 1
        // in checkStoragePermission; a denial leaves the stored lists unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                loadMedia();
            }
        }
    }
    /**
     * Merges device media into the stored lists. Each list is parsed from its JSON, or started
     * empty when the stored string is empty. Rows are queried newest first by DATE_TAKEN, turned
     * into SavedFolderEntry objects, appended only when no equal entry is present, and the whole
     * list is written back. Stored entries are never removed here, and new ones go after them, so
     * the saved order is not newest first overall.
     */
    public void loadMedia(){
        Cursor cursor;
        Type imageListType;
        imageListType = new TypeToken<List<SavedFolderEntry>>(){}.getType();

        ArrayList<SavedFolderEntry> images;
        if (PathPreferences.getImageList(this).equals("")) {
            images = new ArrayList<>();
        } else {
            images = gson.fromJson(PathPreferences.getImageList(this), imageListType);
        }

        String[] allColumns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.ORIENTATION};
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, allColumns, null, null, MediaStore.Images.Media.DATE_TAKEN+" DESC");
        if (cursor != null) {

           int bucketname = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int albumid = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            int rotationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String datetaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                String dateadded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                String title = cursor.getString(nameColumn);
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                // A row that throws while its entry is built is printed and skipped; the remaining
                // rows still load.
                try {
                    SavedFolderEntry image = new SavedFolderEntry();
                    image.setImagePath(path);
                    image.setImageName(title);
                    // A missing date falls back to the current time in milliseconds, stored as a
                    // string like the cursor values.
                    if (datetaken == null) {
                        image.setCreatedDate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        image.setCreatedDate(datetaken);
                    }
                    if (dateadded == null) {
                        image.setAddedDate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        image.setAddedDate(dateadded);
                    }
                    image.setAlbumName(cursor.getString(bucketname));
                    image.setAlbumId(cursor.getString(albumid));
                    // Album type "0" marks an image and "1" marks a video; both are stored in the
                    // same SavedFolderEntry type.
                    image.setAlbumType("0");
                    image.setResolution("");
                    image.setRotate(0);
                    // contains uses SavedFolderEntry's equals against both stored entries and
                    // those added earlier in this loop.
                    if (!images.contains(image)) {
                        images.add(image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list is written only when the query returned a cursor; a null cursor leaves the
            // stored list untouched.
            PathPreferences.setImageList(getApplicationContext(), gson.toJson(images));
            cursor.close();
        }

        List<SavedFolderEntry> videoList;
        Type videoListType = new TypeToken<List<SavedFolderEntry>>(){}.getType();
        if (PathPreferences.getVideoList(this).equals("")) {
            videoList = new ArrayList<>();
        } else {
            videoList =gson.fromJson(PathPreferences.getVideoList(this), videoListType);
        }
        String[] videoColumns = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.Media.DURATION,MediaStore.Video.Media.RESOLUTION};
        Cursor	videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null, null, MediaStore.Video.Media.DATE_TAKEN+" DESC");


        if (videoCursor != null) {

            int bucketname = videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            int	albumid = videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
            int nameColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int	resolutionColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            int	durationColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            for (int i = 0; i < videoCursor.getCount(); i++) {
                videoCursor.moveToPosition(i);
                String	datetaken = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String	dateadded = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String title = videoCursor.getString(nameColumn);
                String path = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                try {
                    SavedFolderEntry video = new SavedFolderEntry();
                    video.setImagePath(path);
                    video.setImageName(title);
                    if (datetaken == null) {
                        video.setCreatedDate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        video.setCreatedDate(datetaken);
                    }
                    if (dateadded == null) {
                        video.setAddedDate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        video.setAddedDate(dateadded);
                    }

                    video.setAlbumName(videoCursor.getString(bucketname));
                    video.setAlbumId(videoCursor.getString(albumid));
                    video.setAlbumType("1");
                    // Unlike images, which get an empty resolution, videos take theirs from the
                    // MediaStore column.
                    video.setResolution(videoCursor.getString(resolutionColumn));
                    long durationLong = videoCursor.getLong(durationColumn);
                    int second = (int) (durationLong / 1000) % 60;
                    long minute = ((durationLong / (1000 * 60)) % 60);
                    long hour = ((durationLong / (1000 * 60 * 60)) % 24);
                    // Duration is stored as the raw millisecond value read from the cursor.
                    video.setDurationMillis(durationLong);
                    video.setRotate(0);
                    if (!videoList.contains(video)) {
                        videoList.add(video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PathPreferences.setVideoList(getApplicationContext(),  gson.toJson(videoList));
            videoCursor.close();
        }

    }

    /**
     * Returns true when storage access is already available. That is always the case below Android
     * 6.0, where permissions are granted at install; otherwise it holds only if
     * WRITE_EXTERNAL_STORAGE is granted. A false result means a request is pending.
     */
    public boolean checkStoragePermission() {
        boolean permissionGrant = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionGrant = true;
        } else {
            // Without the permission, a request is made and the result comes back through
            // onRequestPermissionsResult.
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                permissionGrant = true;
            } else {
                ActivityCompat.requestPermissions(this
                        , new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}
                        , 1);

            }
        }

        return permissionGrant;
    }

    private void initFirebase() {
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseRef = firebaseDatabase.getReference();
        analytics = FirebaseAnalytics.getInstance(this);

        // The listener is removed once it has been called (or when the splash is destroyed), so a
        // later change under "user" does not load the ads or open the main screen again.
        configListener = databaseRef.child("user").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // exists is false when the node holds no value, which then takes the same path as
                // a failed read.
                if (snapshot.exists()) {
                    databaseRef.child("user").removeEventListener(this);
                    // The static config is replaced before setupAds reads the AdMob ad unit id
                    // from it.
                    adConfig = snapshot.getValue(AdConfig.class);
                    AdMobInitializer.initialize(LauncherActivity.this, adConfig.getAdMobAppID());
                    // setupAds must run before loadAdRequest, which does nothing while
                    // interstitialManager is null.
                    setupAds(LauncherActivity.this);
                    loadAdRequest();
                } else {
                    // onCancelled is reused with a null error; that method never reads its
                    // argument.
                    onCancelled(null);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                databaseRef.child("user").removeEventListener(this);
                // With no config, an online start goes on after the same 3000 ms with the built-in
                // defaults; offline, the timer in onCreate already does.
                if (ConnectivityUtil.isNetworkAvailable(LauncherActivity.this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                            startActivity(intent);
                            LauncherActivity.this.finish();
                        }
                    }, 3000);
                }
            }
        });
    }


    /**
     * Creates the interstitial and its listener. Both load outcomes wait 3000 ms and then open
     * MainActivity and finish the splash. On success, the ad is shown right after MainActivity is
     * started, so it appears above that screen.
     */
    private void setupAds(Context context) {
        interstitialManager = new AdMobInterstitial(context);
        interstitialManager.setAdUnitId(adConfig.getAdMobInter());
        interstitialManager.setAdListener(new InterstitialListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LauncherActivity.this,MainActivity.class);
                        startActivity(intent);
                        LauncherActivity.this.finish();
                    }
                }, 3000);
            }

            @Override
            public void onAdLeftApplication() { super.onAdLeftApplication(); }
            @Override
            public void onAdOpened() { super.onAdOpened(); }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LauncherActivity.this,MainActivity.class);
                        startActivity(intent);
                        // If the ad is no longer loaded when the wait ends, MainActivity opens
                        // without it.
                        showInterstitialIfReady();
                        LauncherActivity.this.finish();
                    }
                }, 3000);
            }

        });
    }
    /**
     * Sends a default ad request; before setupAds has run, it does nothing.
     */
    private void loadAdRequest() {
        if (interstitialManager!=null) {
            interstitialManager.loadAd(new AdRequest.AdRequestBuilder().build());
        }
    }

    private void showInterstitialIfReady() {
        if (interstitialManager != null && interstitialManager.isLoaded()) {
            interstitialManager.show();
        }
    }

    @Override
    protected void onDestroy() {
        databaseRef.child("user").removeEventListener(configListener);
        super.onDestroy();
    }

    /**
     * Back is ignored, so the splash ends only through one of the timed paths that open
     * MainActivity.
     */
    @Override
    public void onBackPressed() {

    }
}

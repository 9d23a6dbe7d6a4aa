/*
 * Shows the media entries it was opened with in a swipeable pager and applies file actions to the
 * page in view, keeping three stores in step: the file on disk, its MediaStore row and the JSON
 * image or video list in PathPreferences. Actions change mediaList in place and then set the same
 * adapter on the pager again and reselect a page, so the pages rebuild from the changed list.
 * Copy, move, crop and edit results go through helpers that query the new MediaStore row by path
 * and write a SavedFolderEntry built from it into the saved lists. The rotation field mirrors the
 * page in view and is reloaded by setTitle whenever a page is selected. Opening the details or
 * settings screen may show an interstitial ad first, chosen by the flags in
 * LauncherActivity.adConfig.
 */
package photography.blackgallery.android.tool.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.FolderItem;

import unnamed.SavedFolderEntry;

import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;

import unnamed.AdMobInterstitial;
import unnamed.AdRequest;
import unnamed.AlbumAdapter;
import unnamed.AppLockPreferences;
import unnamed.BaseActivity;
import unnamed.ImagePagerAdapter;
import unnamed.InterstitialListener;
import unnamed.MediaFolderScanner;
import unnamed.PathPreferences;
import unnamed.PhotosFragment;

/**
 * Full-screen pager over the list it was opened with. It shares, rotates, moves, copies, renames,
 * deletes, crops and edits the current item. The album type is "0" for images and "1" for videos.
 * Per-item state lives in two JSON lists kept by PathPreferences (image list and video list).
 * Entries in those lists are looked up by a SavedFolderEntry that has only its path set.
 */
public class ImageSlidingActivity extends BaseActivity {
    /**
     * rotation holds the angle in degrees of the page in view; setTitle copies it from the page's
     * entry and rotateImage advances it. startPosition is the page first shown: the "position"
     * extra, or 0 when that extra is absent.
     */
    int rotation, startPosition;
    /**
     * Target path worked out by the move dialog's OK handler; it is overwritten on each confirm
     * and read only inside that handler.
     */
    String newPath;
    /**
     * Display name of the album last picked or created in the move dialog; it is used only in the
     * copied or moved toast text.
     */
    String albumName;
    TextView photoNameView;
    ViewPager pager;
    LinearLayout shareLayout, rotateLayout, moveLayout, deleteLayout, settingLayout;
    /**
     * Static, so these two bars are shared by every instance of this activity. They are hidden
     * when the details screen opens and shown again when request 11 comes back with RESULT_OK.
     */
    public static LinearLayout bottomLayout, backLayout;
    /**
     * The caller's "arrylist" extra, or else the same list object as PhotosFragment.photoList, not
     * a copy. Removing or renaming items here changes what the fragment sees.
     */
    ArrayList<SavedFolderEntry> mediaList;
    final int mode=1;
    Gson gson=new Gson();
    /**
     * moveMode is set true by the move button and false by the copy menu item before
     * showMoveDialog runs. slideshowRunning decides the slideshow menu title and whether the next
     * tap starts or stops the timer.
     */
    boolean moveMode=false,slideshowRunning=false;
    ImagePagerAdapter pagerAdapter;
    /**
     * Replaced by each startSlideshow call; stopping the show clears every callback queued on it,
     * so this one handler has to be the one holding the slideshow's runnable.
     */
    Handler slideshowHandler;
    /**
     * This field and the three after it hold the move dialog's state. showAddAlbumDialog writes
     * selectedFolder, albumName and albumList and refreshes albumAdapter, so it depends on
     * albumAdapter having been set by showMoveDialog.
     */
    ArrayList<FolderItem> albumList;
    ListView albumListView;
    AlbumAdapter albumAdapter;
    String selectedFolder;
    /**
     * Holds the last list read from PathPreferences by delete or rename. Each of those calls sets
     * it afresh, to an empty list when none is saved.
     */
    ArrayList<SavedFolderEntry> savedList=null;
    /**
     * Captures the generic List<SavedFolderEntry> type so the JSON converter can rebuild typed elements.
     */
    Type listType = new TypeToken<List<SavedFolderEntry>>() {}.getType();
    private InterstitialAd interstitialAd;
    /**
     * Shown while a Facebook interstitial loads; the load, dismiss and error callbacks each
     * dismiss it when it is showing.
     */
    private ProgressDialog loadingDialog;
    private FirebaseAnalytics analytics;
    /**
     * Interstitial created in onCreate, loaded at once and loaded again after each close, so a
     * shown ad is followed by a fresh load for the next launch.
     */
    private AdMobInterstitial adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws; the
        // fullscreen flag hides the status bar while the pager is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagesliding);
        // initViews reads the intent and looks up views, so it needs the layout set just above.
        initViews();
        analytics = FirebaseAnalytics.getInstance(this);
        // The dialog is built once here and reused by every Facebook ad attempt; only its message
        // is set.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Ads Loading Please Wait....");
        // The ad unit comes from LauncherActivity.adConfig, so that configuration has to be loaded
        // before this activity starts.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
    }

    /**
     * Reads the start page and the list from the intent, binds the pager to that list and keeps
     * the name label, the rotation field and the rotate button in step with the page. mediaList
     * must hold an entry at startPosition, because get(startPosition) runs before any size check.
     */
    @SuppressLint("WrongConstant")
    public void initViews(){
        startPosition = getIntent().getIntExtra("position", 0);
        backLayout=findViewById(R.id.lout_back);
        bottomLayout=findViewById(R.id.loutBottom);
        shareLayout=findViewById(R.id.lout_share);
        rotateLayout=findViewById(R.id.lout_rotate);
        moveLayout=findViewById(R.id.lout_move);
        deleteLayout=findViewById(R.id.lout_delete);
        settingLayout=findViewById(R.id.lout_setting);
        photoNameView=findViewById(R.id.tvPhotoName);
        // The cast from getSerializableExtra is unchecked; an element that is not a
        // SavedFolderEntry fails later, at first use, and not here.
        mediaList=getIntent().hasExtra("arrylist")?(ArrayList<SavedFolderEntry>)getIntent().getSerializableExtra("arrylist"):PhotosFragment.photoList;
        pager = findViewById(R.id.pager);
        // The adapter holds the same list object, so later removals and path changes show up once
        // the adapter is set on the pager again.
        pagerAdapter =new ImagePagerAdapter(this,mediaList);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(startPosition);
        setTitle(startPosition);
        // Rotation is offered for images only. This first check covers the start page, since the
        // listener added below is not yet registered when setCurrentItem selects it.
        if(mediaList.get(startPosition).getAlbumType().equals("0")){
            rotateLayout.setVisibility(View.VISIBLE);
        }
        else{
            rotateLayout.setVisibility(View.GONE);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setTitle also reloads the rotation field, so a later rotate tap starts from this
                // page's saved angle.
                setTitle(position);
                if(mediaList.get(position).getAlbumType().equals("0")){
                    rotateLayout.setVisibility(View.VISIBLE);
                }
                else{
                    rotateLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setClickListeners();
    }

    /**
     * Wires the five toolbar buttons. The handlers that act on a file read pager.getCurrentItem()
     * at tap time, so they act on the page in view even after swipes.
     */
    public void setClickListeners(){
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the possibly shortened or renamed list to the caller under "data",
                // unlike the system back key, which sets RESULT_OK with no data.
                Intent mIntent = new Intent();
                mIntent.putExtra("data", mediaList);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Path and index both come from the page in view at tap time, so the share type
                // matches that page.
                shareImage(mediaList.get(pager.getCurrentItem()).getImagePath(),pager.getCurrentItem());
            }
        });
        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current angle goes in; rotateImage advances it one step, stores it and
                // redraws the page.
                rotateImage(rotation,pager.getCurrentItem());
            }
        });
        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moveMode is also passed as an argument, and the OK handler reads that captured
                // argument rather than the field.
                moveMode=true;
                showMoveDialog(mediaList.get(pager.getCurrentItem()).getAlbumName(), mediaList.get(pager.getCurrentItem()).getImagePath(),moveMode,pager.getCurrentItem());
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete first asks for confirmation; the menu's delete item goes through the same
                // dialog.
                confirmDelete();
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(final View clickedView) {
                // PopupMenu exists from API 11 (HONEYCOMB); older devices get a toast instead of
                // the menu.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                    showPopupMenu(clickedView,pager.getCurrentItem());
                }
                else{
                    Toast.makeText(getApplicationContext(), "Your Device have not supported", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Takes a page index, not a string resource id; because it overrides Activity.setTitle(int),
     * any int call to setTitle lands here. It copies the page's saved rotation into the rotation
     * field and shows the last path segment, so "/sd/DCIM/cat.jpg" shows "cat.jpg".
     */
    @Override
    public void setTitle(int position){
        rotation=mediaList.get(position).getRotate();
        photoNameView.setText(new File(mediaList.get(position).getImagePath()).getName());
    }

    public void shareImage(String filePath,int position){
        Intent share = new Intent(Intent.ACTION_SEND);
        if(mediaList.get(position).getAlbumType().equals("0")){
            share.setType("image/*");
        }
        else{
            share.setType("video/*");
        }
        // FileProvider turns the path into a content URI; the authority string has to match a
        // provider this app declares, and the path has to lie under one of its configured roots,
        // or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(this, "photography.blackgallery.android.tool.gallery.provider", new File(filePath));
        share.putExtra(Intent.EXTRA_STREAM,photoURI);
        startActivity(Intent.createChooser(share, "Share Image!"));
    }

    /**
     * Steps the angle through the cycle 0, 90, 180, 270 and back to 0; a value outside these four
     * leaves rotation as it was. The new angle is written into the saved image list and into the
     * page's entry in mediaList, then the pager is rebuilt so the page redraws at that angle.
     */
    public void rotateImage(int rotate,int position){
        switch (rotate) {
            case 0:
                rotation = 90;
                break;
            case 90:
                rotation = 180;
                break;
            case 180:
                rotation = 270;
                break;
            // Example: a page saved at 270 wraps round to 0, and one at 90 moves to 180.
            case 270:
                rotation = 0;
                break;
        }
        ArrayList<SavedFolderEntry> imagesList =null;
        Gson gson=new Gson();
        Type listType = new TypeToken<List<SavedFolderEntry>>() {}.getType();
        // An empty stored string means no list has been saved yet, so a new list is started rather
        // than parsing it.
        if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
            imagesList = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
        }
        else{
            imagesList =new ArrayList<>();
        }
        SavedFolderEntry photoData=new SavedFolderEntry();
        photoData.setImagePath(mediaList.get(position).getImagePath());
        // The lookup key is a SavedFolderEntry with only the path set. An entry is added with the new
        // rotation when the path is absent, and updated in place when present.
        if(!imagesList.contains(photoData)){
            photoData.setRotate(rotation);
            imagesList.add(photoData);
        }
        else{
            if(imagesList.indexOf(photoData)!=-1){
                imagesList.get(imagesList.indexOf(photoData)).setRotate(rotation);
            }
        }
        // The whole list is serialized and written back as JSON, even when only one angle changed.
        PathPreferences.setImageList(getApplicationContext(),gson.toJson(imagesList));
        // mediaList gets the angle too, since the pager draws from that list and not from the
        // saved one.
        mediaList.get(pager.getCurrentItem()).setRotate(rotation);
        // Setting the same adapter again makes the pager rebuild its pages and moves it back to
        // the first page, so setCurrentItem is needed to return to the rotated one.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);
    }

    /**
     * Removes the page's file from disk, its MediaStore row and its saved entry, then drops it
     * from mediaList and picks the page to show next. The saved list read is the image list for
     * album type "0" and the video list for any other type, and it is written back only when it
     * held the path.
     */
    @SuppressLint("WrongConstant")
    public void deleteMedia(String filePath,int position){
        File file = new File(filePath);
        // The page's album type picks both the MediaStore table and the saved list used below.
        if(mediaList.get(position).getAlbumType().equals("0")) {
            if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
                savedList = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
            } else {
                savedList = new ArrayList<>();
            }
            // The MediaStore row goes first, then the saved entry, and the file itself only after
            // both.
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "='" + file.getPath().replaceAll("'", "") + "'", null);
            SavedFolderEntry photoData=new SavedFolderEntry();
            photoData.setImagePath(filePath);
            // contains and indexOf both match by SavedFolderEntry equality against the path-only
            // key, so remove takes out the first matching entry.
            if(savedList.contains(photoData)){
                if(savedList.indexOf(photoData)!=-1){
                    savedList.remove(savedList.indexOf(photoData));
                }
                PathPreferences.setImageList(getApplicationContext(), gson.toJson(savedList));
            }

        }
        else{
            if (!PathPreferences.getVideoList(getApplicationContext()).equals("")) {
                savedList = gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), listType);
            } else {
                savedList = new ArrayList<>();
            }
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "='" + file.getPath().replaceAll("'", "") + "'", null);
            SavedFolderEntry photoData=new SavedFolderEntry();
            photoData.setImagePath(filePath);
            if(savedList.contains(photoData)){
                if(savedList.indexOf(photoData)!=-1){
                    savedList.remove(savedList.indexOf(photoData));
                }
                PathPreferences.setVideoList(getApplicationContext(), gson.toJson(savedList));
            }
        }
        // The file is removed after its row and saved entry, and scanMedia then asks the scanner
        // to reread storage.
        file.delete();
        scanMedia();
        // Removing shifts later items down by one, so the same index now holds the next file.
        // Example with three pages: deleting page 2 leaves size 2, equal to the index, so page 1
        // is shown; deleting page 0 shows the old page 1 at index 0; deleting the only page
        // empties the list and the activity finishes, returning that empty list under "data".
        mediaList.remove(position);
        if(mediaList.size()>0 && position==mediaList.size()){
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(position-1);
            setTitle(position-1);
        }
        else if(mediaList.size()>0 && position!=mediaList.size()){
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(position);
            setTitle(position);
        }
        else{
            Intent mIntent = new Intent();
            mIntent.putExtra("data", mediaList);
            setResult(RESULT_OK, mIntent);
            finish();
        }
        Toast.makeText(getApplicationContext(), "photo/video deleted", Toast.LENGTH_SHORT).show();
    }

    public void scanMedia(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Advances the pager one page per interval until the last page, then stops and clears
     * slideshowRunning. The counter is a one-element array because the anonymous Runnable can only
     * capture effectively final locals, yet it has to change the value. The interval setting is
     * multiplied by 1000, so it is read as seconds for postDelayed.
     */
    public void startSlideshow(final int startIndex){
        final int[] i = {startIndex};
        slideshowHandler=new Handler();
        slideshowHandler.postDelayed(new Runnable() {
            public void run() {
                // The first tick shows startIndex itself, the page already in view, so the first
                // visible change comes after two intervals. Example with five pages started at 2:
                // the ticks show 2, 3 and 4, and at 4, the last index, the show ends and nothing
                // more is posted.
                pager.setCurrentItem(i[0]);
                if(i[0] ==mediaList.size()-1){
                    slideshowRunning=false;
                    slideshowHandler.removeCallbacksAndMessages(null);
                    return;
                }
                else{
                    i[0] = i[0] +1;
                }
                // The interval is read again on each tick, so a changed setting applies from the
                // next page onward.
                slideshowHandler.postDelayed(this, AppLockPreferences.getIntervalSetting(getApplicationContext(), "param_valid_slideshow_interval") * 1000);
            }
        }, AppLockPreferences.getIntervalSetting(getApplicationContext(), "param_valid_slideshow_interval") * 1000);
    }

    /**
     * Builds the overflow menu for the page at the given index. That index only sets the slideshow
     * title and decides which items are hidden; each item's action reads pager.getCurrentItem()
     * when it is tapped.
     */
    public void showPopupMenu(View clickedView,int position){
        PopupMenu popupMenu=new PopupMenu(new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget),clickedView);
        MenuInflater inflater=popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_popup,popupMenu.getMenu());
        if(!slideshowRunning){
            popupMenu.getMenu().findItem(R.id.menu_startslideshow).setTitle("Start slideshow");
        }
        else{
            popupMenu.getMenu().findItem(R.id.menu_startslideshow).setTitle("Stop slideshow");
        }

        // Image-only actions are hidden when the current item is a video.
        if(mediaList.get(position).getAlbumType().equals("1")){
            popupMenu.getMenu().findItem(R.id.menu_edit).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_crop).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_setwallpaper).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_startslideshow).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each handled item returns true to mark the click as consumed; an unknown id
                // returns false and is left to the default handling.
                switch (item.getItemId()){
                    case R.id.menu_copy:
                        moveMode=false;
                        showMoveDialog(mediaList.get(pager.getCurrentItem()).getAlbumName(), mediaList.get(pager.getCurrentItem()).getImagePath(),moveMode,pager.getCurrentItem());
                        return true;
                    case R.id.menu_crop:
                        cropImage(mediaList.get(pager.getCurrentItem()).getImagePath());
                        return true;
                    case R.id.menu_edit:
                        editImage(mediaList.get(pager.getCurrentItem()).getImagePath());
                        return true;
                    case R.id.menu_details:
                        // Both bars stay hidden while the details screen is open and come back in
                        // onActivityResult for request 11.
                        backLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        Intent detailIntent=new Intent(ImageSlidingActivity.this,ImageDetailActivity.class);
                        // Concatenating with "" turns a null path into the text "null" rather than
                        // a null extra; the same is done for album type and resolution.
                        detailIntent.putExtra("imagepath",""+mediaList.get(pager.getCurrentItem()).getImagePath());
                        // Passes the rotation field, which setTitle keeps at the angle of the page
                        // in view.
                        detailIntent.putExtra("rotate",rotation);
                        detailIntent.putExtra("createdate",mediaList.get(pager.getCurrentItem()).getCreatedDate());
                        detailIntent.putExtra("addeddate",mediaList.get(pager.getCurrentItem()).getAddedDate());
                        detailIntent.putExtra("albumtype",""+mediaList.get(pager.getCurrentItem()).getAlbumType());
                        detailIntent.putExtra("resolution",""+mediaList.get(pager.getCurrentItem()).getResolution());
                        // Request code 11 is the one onActivityResult checks to show the bars
                        // again.
                        launchWithFacebookAd(detailIntent, 11);
                        return true;
                    case R.id.menu_setwallpaper:
                        setAsWallpaper(mediaList.get(pager.getCurrentItem()).getImagePath());
                        return true;
                    case R.id.menu_rename:
                        File file=new File(mediaList.get(pager.getCurrentItem()).getImagePath());
                        // Passes the folder, the full file name and the text after the last dot.
                        // Example: "/sd/Pics/cat.jpg" gives "/sd/Pics", "cat.jpg" and "jpg".
                        showRenameDialog(file.getParent(),file.getName(),mediaList.get(pager.getCurrentItem()).getImagePath().substring(mediaList.get(pager.getCurrentItem()).getImagePath().lastIndexOf(".") + 1),pager.getCurrentItem());
                        return true;
                    case R.id.menu_delete:
                        confirmDelete();
                        return true;
                    case R.id.menu_startslideshow:
                        // The item's title flips at once; the next menu build reads
                        // slideshowRunning to choose the same text.
                        if(!slideshowRunning){
                            item.setTitle("Stop slideshow");
                            slideshowRunning=true;
                            startSlideshow(pager.getCurrentItem());
                        }
                        else{
                            item.setTitle("Start slideshow");
                            slideshowRunning=false;
                            // Drops the pending tick, so the pager stays on whatever page the show
                            // had reached.
                            slideshowHandler.removeCallbacksAndMessages(null);
                        }
                        return true;
                    case R.id.menu_setting:
                        // Request 50 has no branch in onActivityResult, so the settings screen's
                        // result is not read here.
                        launchWithAdmobAd(new Intent(ImageSlidingActivity.this, SettingActivity.class), 50);
                        return true;
                    default:return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Asks an activity handling "com.android.camera.action.CROP" to crop the file, requesting a
     * 200x150 output returned inline ("return-data"), with request code 1. When no activity
     * handles the action, the thrown ActivityNotFoundException becomes a toast.
     */
    @SuppressLint("WrongConstant")
    public void cropImage(String filePath) {
        Uri photoURI = FileProvider.getUriForFile(this, "photography.blackgallery.android.tool.gallery.provider", new File(filePath));
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoURI, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 0);
            intent.putExtra("aspectY", 0);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 150);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Opens an editor picked through a chooser, passing a content URI with read permission; the
     * result comes back as request 500.
     */
    @SuppressLint("WrongConstant")
    public void editImage(String filePath){
        Uri photoURI = FileProvider.getUriForFile(this, "photography.blackgallery.android.tool.gallery.provider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(photoURI, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, null),500);
    }

    /**
     * Shows a dialog that renames the file inside its folder and keeps its extension. On success
     * it updates mediaList, the MediaStore row and the saved entry, then rebuilds the pager on the
     * same page.
     */
    public void showRenameDialog(final String parentPath, final String oldName, final String ext, final int position){
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_lout_rename,null);
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setView(view);
        final AlertDialog dialog=alert.create();
        TextView cancelButton=view.findViewById(R.id.tvCancel);
        TextView saveButton=view.findViewById(R.id.tvSave);
        final EditText photoNameTextView=view.findViewById(R.id.etPhotoName);
        // The field is prefilled with the text before the last dot only when the first dot is past
        // index 0: "cat.jpg" gives "cat", "a.b.jpg" gives "a.b", and ".nomedia" leaves the field
        // empty.
        if(oldName.indexOf(".")>0){
            photoNameTextView.setText(oldName.substring(0, oldName.lastIndexOf(".")));
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The new name is the typed text plus "." plus the kept extension; typing "dog"
                // for "cat.jpg" gives "dog.jpg" in the same folder.
                File oldFile = new File(parentPath + "/" + oldName);
                File newFile = new File(parentPath + "/" + photoNameTextView.getText() + "." + ext);
                // Another file that already has the new name is kept: the rename fails instead.
                if((newFile.equals(oldFile) || !newFile.exists()) && oldFile.renameTo(newFile)){
                    // mediaList gets the new path first, so the pager rebuild below shows the
                    // renamed file.
                    mediaList.get(position).setImagePath(parentPath + "/" + photoNameTextView.getText() + "." + ext);
                    if(mediaList.get(position).getAlbumType().equals("0")){
                        if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
                            savedList = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
                        } else {
                            savedList = new ArrayList<>();
                        }
                        // The MediaStore row is replaced rather than updated: the old path's row
                        // is deleted and a new one inserted with DATE_TAKEN set to the file's
                        // modified time in milliseconds.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{oldFile.getPath()});
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
                        SavedFolderEntry photoData=new SavedFolderEntry();
                        // The saved entry is found by its old path and given the new path in
                        // place, so its rotation and other fields carry over; the list is written
                        // only when the old path was saved.
                        photoData.setImagePath(oldFile.getPath());
                        if(savedList.contains(photoData)){
                            if(savedList.indexOf(photoData)!=-1){
                                savedList.get(savedList.indexOf(photoData)).setImagePath(newFile.getPath());
                            }
                            PathPreferences.setImageList(getApplicationContext(), gson.toJson(savedList));
                        }
                    }
                    else{
                        if (!PathPreferences.getVideoList(getApplicationContext()).equals("")) {
                            savedList = gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), listType);
                        } else {
                            savedList = new ArrayList<>();
                        }
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{oldFile.getPath()});
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, newFile.lastModified());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
                        SavedFolderEntry photoData=new SavedFolderEntry();
                        photoData.setImagePath(oldFile.getPath());
                        if(savedList.contains(photoData)){
                            if(savedList.indexOf(photoData)!=-1){
                                savedList.get(savedList.indexOf(photoData)).setImagePath(newFile.getPath());
                            }
                            PathPreferences.setVideoList(getApplicationContext(), gson.toJson(savedList));
                        }
                    }
                    // The name label is set here directly because setTitle is not called on this
                    // path.
                    photoNameView.setText(newFile.getName());
                    pager.setAdapter(pagerAdapter);
                    pager.setCurrentItem(position);
                    scanMedia();
                    Toast.makeText(getApplicationContext(),"File suceesfully renamed",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                else{
                    // Reached when another file already has the name or renameTo returns false;
                    // mediaList and the stores are left as they were.
                    Toast.makeText(getApplicationContext(),"Failed to rename file",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Offers the image to apps that accept ACTION_ATTACH_DATA through a chooser titled "Set As",
     * passing a content URI typed image/jpg both as the data type and as the "mimeType" extra.
     */
    public void setAsWallpaper(String filePath){
        Uri uri = FileProvider.getUriForFile(this, "photography.blackgallery.android.tool.gallery.provider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/jpg");
        // The chosen app reads the content URI through this grant.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("mimeType", "image/jpg");
        startActivityForResult(Intent.createChooser(intent, "Set As"),200);
    }
    /**
     * Asks before deleting; the page index is read when Yes is tapped, so the delete targets the
     * page in view at that moment.
     */
    public void confirmDelete(){
        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to Delete it?");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                deleteMedia(mediaList.get(pager.getCurrentItem()).getImagePath(),pager.getCurrentItem());
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // cancel closes the dialog and leaves the file untouched.
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Acts only on RESULT_OK: request 11 restores the bars, request 1 saves a cropped image and
     * request 500 takes in an edited one. Other request codes, such as 50 and 200, pass through
     * with no effect.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK){
            if(requestCode==11){
                backLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (requestCode == 1 && data != null) {
                // Crop result with no data URI: the bitmap arrives inline under "data" and is
                // saved beside the current file as a new PNG with saveMode 0, so the page keeps
                // showing the original.
                if (data.getData() == null) {
                    File file=new File(mediaList.get(pager.getCurrentItem()).getImagePath());
                    Bundle extras = data.getExtras();
                    // The extras bundle has to be present here, since getParcelable is called on
                    // it without a check.
                    Bitmap bmp = extras.getParcelable("data");
                    // The name passed is the file name plus "_" and the time; saveBitmap cuts it
                    // at the last dot, so "cat.jpg_1234" becomes "cat" before its own time suffix
                    // is added.
                    saveBitmap(file.getParent(),file.getName()+"_"+System.currentTimeMillis(),bmp,0);
                }
                else{
                    // With a data URI, the returned file is resolved to a path, decoded and saved
                    // as a new PNG, and saveMode 1 makes that PNG the current page's file.
                    File file=new File(getPathFromUri(data.getData()));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Default options decode the image at full size.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    saveBitmap(file.getParent(),file.getName()+"_"+System.currentTimeMillis(),bitmap,1);
                }
            }
            // Edit result: the returned URI is resolved to a path and compared with the page's
            // file.
            if (requestCode == 500 && data != null) {
                File file=new File(getPathFromUri(data.getData()));
                // When the editor returned the file the page already shows, a PNG copy is made and
                // becomes the page's file; any other returned path is registered as it is and the
                // page's entry is pointed at it.
                if(file.getPath().equals(mediaList.get(pager.getCurrentItem()).getImagePath())){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    saveBitmap(file.getParent(),file.getName()+"_"+System.currentTimeMillis(),bitmap,1);
                }
                else{
                    registerNewImage(file.getPath());
                    // The index is kept because setting the adapter again moves the pager off the
                    // current page.
                    int crtItem=pager.getCurrentItem();
                    mediaList.get(pager.getCurrentItem()).setImagePath(file.getPath());
                    pager.setAdapter(pagerAdapter);
                    pager.setCurrentItem(crtItem);
                    setTitle(crtItem);
                }
            }

        }
    }

    /**
     * Writes the bitmap as a PNG in the given folder, indexes it, and registers it in the saved
     * image list. saveMode 1 also makes it the current page's file.
     */
    private void saveBitmap(String folder,String name, Bitmap bmp,int saveMode) {
        String fileName=name;
        // Cuts the name at its last dot when the first dot is past index 0; a name starting with a
        // dot, or with none, is used whole.
        if(fileName.indexOf(".")>0){
            fileName=name.substring(0, name.lastIndexOf("."));
        }
        FileOutputStream out = null;
        File outFolder = new File(folder);
        // Creates the folder with any missing parents when it is absent.
        if (!outFolder.exists()) {
            outFolder.mkdirs();
        }
        // A second time suffix keeps repeated saves from the same source apart: "cat" becomes, for
        // example, "cat_5678.png".
        File outFile = new File(outFolder, fileName+"_"+System.currentTimeMillis()+".png");
        try {
            out = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, nothing is written, indexed or registered.
            return;
        }
        // PNG is lossless, so the quality value 85 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 85, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A MediaStore row is inserted for the new file so queries by path find it;
        // registerNewImage below reads that row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, outFile.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, outFile.lastModified());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        getContentResolver().notifyChange(Uri.parse("file://" + outFile.getPath()), null);
        scanMedia();
        // Adds a saved entry with rotation 0, but only when a saved image list already exists.
        registerNewImage(outFile.getPath());
        // Mode 0 leaves the pager on the original file; mode 1 swaps the current entry's path to
        // the new file and rebuilds on the same page.
        if(saveMode==1){
            int crntItm=pager.getCurrentItem();
            mediaList.get(pager.getCurrentItem()).setImagePath(outFile.getPath());
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(crntItm);
            setTitle(crntItm);
        }
    }

    private String getPathFromUri(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            res = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res =cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }

    /**
     * Shows the album picker used by both move and copy. It lists folders from MediaFolderScanner,
     * passes the file's own folder to the adapter as the selection, and on OK copies or moves the
     * file into selectedFolder.
     */
    public void showMoveDialog(String currentAlbum,String originalFile,final boolean moveMode,final int position) {
        albumName = currentAlbum;
        albumList = new ArrayList<>();
        View view = LayoutInflater.from(this).inflate(R.layout.lout_photomove_dialogue, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        TextView addAlbumBtn = view.findViewById(R.id.tvAddAlbum);
        TextView cancelButton = view.findViewById(R.id.tvCancel);
        TextView okayButton = view.findViewById(R.id.tvOkay);
        albumListView = view.findViewById(R.id.listAlbum);
        albumAdapter = new AlbumAdapter(this);
        albumListView.setAdapter(albumAdapter);
        // The choice starts at the file's current folder, so OK without picking anything targets
        // that same folder.
        selectedFolder = new File(originalFile).getParent().toString();
        // The folder list is scanned again each time the dialog opens, so folders made since the
        // last open appear.
        albumList = new MediaFolderScanner().getMediaFolders(getApplicationContext());
        albumAdapter.setAlbums(albumList, selectedFolder);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose path is a file resolves to that file's folder, and a row that is an
                // empty folder is taken as it is.
                albumName = albumList.get(position).getAlbumName();
                File file = new File(albumList.get(position).getAlbumPath());
                if (!file.isDirectory()) {
                    selectedFolder = file.getParent().toString();
                } else if (file.listFiles().length == 0) {
                    selectedFolder = file.getPath();
                }
                albumAdapter.setAlbums(albumList, selectedFolder);
            }
        });

        addAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new-album dialog can set selectedFolder and refreshes this list, so OK may
                // then target the new folder.
                showAddAlbumDialog();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        okayButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                boolean copied = false;
                File fileOld = new File(originalFile);
                // The target keeps the original file name inside the chosen folder, with a number
                // in front when another file there already has it.
                newPath = selectedFolder + "/" + fileOld.getName();
                File fileNew = new File(newPath);
                // Example: copying "cat.jpg" into a folder holding "cat.jpg" and "1_cat.jpg" tries
                // "1_cat.jpg" and stops at "2_cat.jpg". The loop also stops when the target is the
                // source itself, which happens when the chosen folder is the file's own.
                for (int n = 1; fileNew.exists() && !fileNew.equals(fileOld); n++) {
                    newPath = selectedFolder + "/" + n + "_" + fileOld.getName();
                    fileNew = new File(newPath);
                }
                if (!moveMode) {
                    try {
                        // copyFile returns false when source and target are the same path, and
                        // that case is reported as "already exists".
                        copied = copyFile(fileOld, fileNew);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (copied) {
                        // A copy only adds a row and a saved entry for the new file; mediaList and
                        // the pager are left alone, since the source stays where it was.
                        if(mediaList.get(position).getAlbumType().equals("0")){
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, fileNew.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, fileNew.lastModified());
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            getContentResolver().notifyChange(Uri.parse("file://" + fileNew.getPath()), null);
                            registerImage(fileNew.getPath(),fileOld.getPath());
                        }
                        else{
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, fileNew.getPath());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, fileNew.lastModified());
                            // Video rows also get the duration carried over from the page's entry.
                            values.put(MediaStore.Video.Media.DURATION, mediaList.get(position).getDurationMillis());
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            getContentResolver().notifyChange(Uri.parse("file://" + fileNew.getPath()), null);
                            registerVideo(fileNew.getPath(),fileOld.getPath());
                        }
                        scanMedia();
                        // The toast names albumName, which holds the last album picked or created,
                        // or the page's own album when none was picked.
                        Toast.makeText(getApplicationContext(), "Photo/Video copied to " + albumName, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "Photo/Video already exists to " + albumName, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A move to the file's own folder leaves newPath equal to originalFile, so
                    // nothing is done.
                    if(!originalFile.equals(newPath)) {
                        if(mediaList.get(position).getAlbumType().equals("0")){
                            moveImage(fileOld, fileNew,albumName,position);
                        }
                        else{
                            moveVideo(fileOld, fileNew,albumName,position);
                        }
                    }
                }
                // The dialog closes after OK, whatever the outcome.
                dialog.cancel();
            }
        });
        // The transparent window background lets the layout's own background show. After show()
        // the window is sized to 80% of screen width and 70% of height, so a 1080x2400 screen
        // gives 864x1680.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Window window=dialog.getWindow();
        window.setLayout((int) (displayMetrics.widthPixels * .8),(int) (displayMetrics.heightPixels * .7));
    }

    /**
     * Reads the freshly inserted row for the new video path and builds a video ("1") SavedFolderEntry
     * from it. The saved video list is written back afterwards.
     */
    public void registerVideo(String newVideoPath,String oldPath){
        String[] Properties = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION};
        String selection = MediaStore.Video.Media.DATA + "=?";
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Properties, selection, new String[]{newVideoPath}, null);
        int columnIndexName = -1;
        int columnIndexId = -1;
        int idDuration = -1;
        int idTitle = -1;
        int idResolution = -1;
        // Starts from the stored video list, or an empty list when none is saved.
        ArrayList<SavedFolderEntry> savedVideos=PathPreferences.getVideoList(getApplicationContext()).equals("")?new ArrayList<>():gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), listType);
        if (cursor != null) {
            columnIndexName = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            columnIndexId = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            idTitle = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            idDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            idResolution = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            // Each row matching the new path builds an entry with rotation 0 and the row's
            // resolution and duration.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String strCreatedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String strAddedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String fileName = cursor.getString(idTitle);
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                try {
                    SavedFolderEntry photoData=new SavedFolderEntry();
                    photoData.setImagePath(imagePath);
                    photoData.setImageName(fileName);
                    photoData.setCreatedDate(strCreatedDate);
                    photoData.setAddedDate(strAddedDate);
                    photoData.setAlbumName(cursor.getString(columnIndexName));
                    photoData.setAlbumId(cursor.getString(columnIndexId));
                    photoData.setAlbumType("1");
                    photoData.setRotate(0);
                    photoData.setResolution(cursor.getString(idResolution));
                    photoData.setDurationMillis(cursor.getLong(idDuration));
                    // The list is read again for each row; the new entry is appended only when the
                    // old path is saved, and the old entry stays, since a copy keeps its source.
                    if (!PathPreferences.getVideoList(getApplicationContext()).equals("")) {
                        savedVideos = gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), listType);
                        SavedFolderEntry data=new SavedFolderEntry();
                        data.setImagePath(oldPath);
                        if(savedVideos.contains(data)){
                            if(savedVideos.indexOf(data)!=-1){
                                savedVideos.add(photoData);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            // Written back even when nothing was appended; with no saved list this stores an empty
            // JSON list.
            PathPreferences.setVideoList(getApplicationContext(), gson.toJson(savedVideos));
            cursor.close();
        }
    }

    /**
     * Reads the new image row and builds an image ("0") SavedFolderEntry from it. When the old path is in
     * the saved image list, the new entry takes over its rotation.
     */
    public void registerImage(String newImagePath,String oldPath){
        // Starts from the stored image list, or an empty one when none is saved.
        ArrayList<SavedFolderEntry> savedImages=PathPreferences.getImageList(getApplicationContext()).equals("")?new ArrayList<>():gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
        String[] Properties = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.ORIENTATION};
        String selection = MediaStore.Images.Media.DATA + "=?";
        Cursor cursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Properties, selection, new String[]{newImagePath}, null);
        int columnIndexName = -1;
        int columnIndexId = -1;
        int idTitle = -1;
        if (cursor != null) {
            columnIndexName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            columnIndexId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            idTitle = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String strCreatedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String strAddedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                String fileName = cursor.getString(idTitle);
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    SavedFolderEntry photoData=new SavedFolderEntry();
                    photoData.setImagePath(imagePath);
                    photoData.setImageName(fileName);
                    photoData.setCreatedDate(strCreatedDate);
                    photoData.setAddedDate(strAddedDate);
                    photoData.setAlbumName(cursor.getString(columnIndexName));
                    photoData.setAlbumId(cursor.getString(columnIndexId));
                    photoData.setAlbumType("0");
                    photoData.setResolution("");
                    // With no saved list yet, an empty list is saved and nothing is recorded for
                    // the copy.
                    if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
                        savedImages = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
                        SavedFolderEntry data=new SavedFolderEntry();
                        data.setImagePath(oldPath);
                        if(savedImages.contains(data)){
                            if(savedImages.indexOf(data)!=-1){
                                // The copy takes the source's rotation and is appended; the
                                // source's entry stays in the list.
                                int oldIndex = savedImages.indexOf(data);
                                photoData.setRotate(savedImages.get(oldIndex).getRotate());
                                savedImages.add(photoData);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            // Written back even when nothing changed, and only when the cursor was returned.
            PathPreferences.setImageList(getApplicationContext(), gson.toJson(savedImages));
            cursor.close();
        }
    }

    /**
     * Records a newly created image in the saved image list with rotation 0. It reads the image's
     * MediaStore row by path, uses the current time in milliseconds for a null date, and appends
     * the entry only when a saved list exists and contains no equal entry.
     */
    public void registerNewImage(String newPath){
        String[] Properties = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.ORIENTATION};
        String selection = MediaStore.Images.Media.DATA + "=?";
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Properties, selection, new String[]{newPath}, null);
        int columnIndexName = -1;
        int columnIndexId = -1;
        int idTitle = -1;
        if (cursor != null) {
            columnIndexName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            columnIndexId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            idTitle = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String strCreatedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String strAddedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                String fileName = cursor.getString(idTitle);
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    SavedFolderEntry photoData=new SavedFolderEntry();
                    photoData.setImagePath(imagePath);
                    photoData.setImageName(fileName);
                    if (strCreatedDate != null) {
                        photoData.setCreatedDate(strCreatedDate);
                    } else {
                        photoData.setCreatedDate(String.valueOf(System.currentTimeMillis()));
                    }
                    if (strAddedDate != null) {
                        photoData.setAddedDate(strAddedDate);
                    } else {
                        photoData.setAddedDate(String.valueOf(System.currentTimeMillis()));
                    }
                    photoData.setAlbumName(cursor.getString(columnIndexName));
                    photoData.setAlbumId(cursor.getString(columnIndexId));
                    photoData.setAlbumType("0");
                    photoData.setResolution("");
                    photoData.setRotate(0);
                    if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
                        ArrayList<SavedFolderEntry> savedImages = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
                        if(!savedImages.contains(photoData)){
                            savedImages.add(photoData);
                            PathPreferences.setImageList(getApplicationContext(), gson.toJson(savedImages));
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        cursor.close();
    }

    /**
     * Points the saved image entry for oldPath at newPath after a move. It builds an entry from
     * the new path's MediaStore row, copies the old entry's rotation, and puts it at the old
     * entry's index so the order holds: [A, B, C] with B moved becomes [A, B', C]. With no saved
     * entry for the old path, the list is written back unchanged.
     */
    public void replaceImageEntry(String newPath,String oldPath){
        ArrayList<SavedFolderEntry> savedImages=PathPreferences.getImageList(getApplicationContext()).equals("")?new ArrayList<>():gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
        String[] Properties = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.ORIENTATION};
        String selection = MediaStore.Images.Media.DATA + "=?";
        Cursor cursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Properties, selection, new String[]{newPath}, null);
        int columnIndexName = -1;
        int columnIndexId = -1;
        int idTitle = -1;
        if (cursor != null) {
            columnIndexName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            columnIndexId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            idTitle = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String strCreatedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String strAddedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                String fileName = cursor.getString(idTitle);
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    SavedFolderEntry photoData=new SavedFolderEntry();
                    photoData.setImagePath(imagePath);
                    photoData.setImageName(fileName);
                    photoData.setCreatedDate(strCreatedDate);
                    photoData.setAddedDate(strAddedDate);
                    photoData.setAlbumName(cursor.getString(columnIndexName));
                    photoData.setAlbumId(cursor.getString(columnIndexId));
                    photoData.setAlbumType("0");
                    photoData.setResolution("");
                    if (!PathPreferences.getImageList(getApplicationContext()).equals("")) {
                        savedImages = gson.fromJson(PathPreferences.getImageList(getApplicationContext()), listType);
                        SavedFolderEntry data=new SavedFolderEntry();
                        data.setImagePath(oldPath);
                        if(savedImages.contains(data)){
                            if(savedImages.indexOf(data)!=-1){
                                int oldIndex = savedImages.indexOf(data);
                                photoData.setRotate(savedImages.get(oldIndex).getRotate());
                                // Remove then insert at the same index replaces the entry without
                                // shifting its neighbours.
                                savedImages.remove(oldIndex);
                                savedImages.add(oldIndex,photoData);
                            }
                        }
                    }
                }
                catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            PathPreferences.setImageList(getApplicationContext(), gson.toJson(savedImages));
            cursor.close();
        }
    }

    /**
     * Moves an image to fileNew, then updates its row, saved entry, mediaList and pager; a call
     * with the same source and target does nothing.
     */
    @SuppressLint("WrongConstant")
    public void moveImage(File fileOld,File fileNew,String targetAlbum,int position){
        if (!fileOld.equals(fileNew)){
            // renameTo is tried first and works only within one file system; when it fails, the
            // bytes are copied, the old row is swapped for a new one and the source is deleted.
            if (fileOld.renameTo(fileNew)){
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{fileOld.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, fileNew.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, fileNew.lastModified());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getContentResolver().notifyChange(Uri.parse("file://" + fileNew.getPath()), null);
            }
            else {
                try {
                    copyFile(fileOld, fileNew);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing was moved: the original, its row and its saved entry stay.
                    return;
                }
                // The old row is removed only after the copy returned without an exception.
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{fileOld.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, fileNew.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, fileNew.lastModified());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getContentResolver().notifyChange(Uri.parse("file://" + fileNew.getPath()), null);
                // The source is deleted only on the copy path; after a successful rename it no
                // longer exists under its old name.
                fileOld.delete();
            }
            scanMedia();
            // Runs after the insert above, so replaceImageEntry finds the new row by path.
            replaceImageEntry(fileNew.getPath(),fileOld.getPath());
            // The next page is chosen with the same steps as in deleteMedia.
            mediaList.remove(position);
            if(mediaList.size()>0 && position==mediaList.size()){
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(position-1);
                setTitle(position-1);
            }
            else if(mediaList.size()>0 && position!=mediaList.size()){
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(position);
                setTitle(position);
            }
            else{
                Intent mIntent = new Intent();
                mIntent.putExtra("data", mediaList);
                setResult(RESULT_OK, mIntent);
                finish();
            }
            Toast.makeText(getApplicationContext(), "Photo/Video moved to " + targetAlbum, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Video counterpart of moveImage with the same rename-then-copy fallback. It has no same-file
     * check of its own; showMoveDialog calls it only when the two paths differ. The page's saved
     * duration is written into the new row.
     */
    @SuppressLint("WrongConstant")
    public void moveVideo(File fileOld,File fileNew,String targetAlbum,int position){
        if (fileOld.renameTo(fileNew)) {
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileOld.getPath()});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, fileNew.getPath());
            values.put(MediaStore.Video.Media.DATE_TAKEN, fileNew.lastModified());
            values.put(MediaStore.Video.Media.DURATION, mediaList.get(position).getDurationMillis());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            getContentResolver().notifyChange(Uri.parse("file://" + fileNew.getPath()), null);
        } else {
            try {
                copyFile(fileOld, fileNew);
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing was moved: the original, its row and its saved entry stay.
                return;
            }
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileOld.getPath()});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, fileNew.getPath());
            values.put(MediaStore.Video.Media.DATE_TAKEN, fileNew.lastModified());
            values.put(MediaStore.Video.Media.DURATION, mediaList.get(position).getDurationMillis());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            getContentResolver().notifyChange(Uri.parse("file://" + fileNew.getPath()), null);
            fileOld.delete();
        }
        scanMedia();
        // The new row has to exist first, since replaceVideoEntry reads it by path.
        replaceVideoEntry(fileNew.getPath(), fileOld.getPath());
        mediaList.remove(position);
        if (mediaList.size() > 0 && position == mediaList.size()) {
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(position - 1);
            setTitle(position - 1);
        } else if (mediaList.size() > 0 && position != mediaList.size()) {
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(position);
            setTitle(position);
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("data", mediaList);
            setResult(RESULT_OK, mIntent);
            finish();
        }
        Toast.makeText(getApplicationContext(), "Photo/Video moved to " + targetAlbum, Toast.LENGTH_SHORT).show();
    }

    /**
     * Swaps the saved video entry for oldPath with one built from the new path's row, at the same
     * index. Unlike replaceImageEntry it sets rotation 0, and it takes duration and resolution
     * from the row.
     */
    public void replaceVideoEntry(String newVideoPath,String oldPath){
        String[] Properties = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION};
        String selection = MediaStore.Video.Media.DATA + "=?";
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Properties, selection, new String[]{newVideoPath}, null);
        int columnIndexName = -1;
        int columnIndexId = -1;
        int idDuration = -1;
        int idTitle = -1;
        int idResolution = -1;
        // Starts from the stored list, so a cursor with no rows writes back exactly what was read.
        ArrayList<SavedFolderEntry> savedVideos=PathPreferences.getVideoList(getApplicationContext()).equals("")?new ArrayList<>():gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), listType);
        if (cursor != null) {
            columnIndexName = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            columnIndexId = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            idTitle = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            idDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            idResolution = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String strCreatedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String strAddedDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String fileName = cursor.getString(idTitle);
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                try {
                    SavedFolderEntry photoData=new SavedFolderEntry();
                    photoData.setImagePath(imagePath);
                    photoData.setImageName(fileName);
                    photoData.setCreatedDate(strCreatedDate);
                    photoData.setAddedDate(strAddedDate);
                    photoData.setAlbumName(cursor.getString(columnIndexName));
                    photoData.setAlbumId(cursor.getString(columnIndexId));
                    photoData.setAlbumType("1");
                    photoData.setRotate(0);
                    photoData.setResolution(cursor.getString(idResolution));
                    photoData.setDurationMillis(cursor.getLong(idDuration));
                    if (!PathPreferences.getVideoList(getApplicationContext()).equals("")) {
                        savedVideos = gson.fromJson(PathPreferences.getVideoList(getApplicationContext()), listType);
                        SavedFolderEntry data=new SavedFolderEntry();
                        data.setImagePath(oldPath);
                        if(savedVideos.contains(data)){
                            if(savedVideos.indexOf(data)!=-1){
                                int oldIndex = savedVideos.indexOf(data);
                                savedVideos.remove(oldIndex);
                                savedVideos.add(oldIndex,photoData);
                            }
                        }
                    }
                }
                catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            PathPreferences.setVideoList(getApplicationContext(), gson.toJson(savedVideos));
            cursor.close();
        }
    }

    /**
     * Copies sourceFile to destFile in 1 KB chunks and returns true when done, or returns false
     * without touching anything when both have the same absolute path. An existing destination is
     * truncated and overwritten; a read or write failure throws IOException.
     */
    public boolean copyFile(File sourceFile, File destFile) throws IOException {
        if(sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())){
            return false;
        }
        else{
            // try-with-resources closes both streams on every exit, including when an exception is
            // thrown.
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(destFile)) {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return true;
        }
    }

    /**
     * Lets the user create an album folder under PhotoGallery/Pictures, on internal storage or on
     * a mounted volume, and then makes it the move dialog's target. Spinner labels and the saved
     * path list are built side by side: "Internal Storage" first, then one entry for each storage
     * directory MediaFolderScanner reports.
     */
    @SuppressLint("ResourceType")
    public void showAddAlbumDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.lout_add_album, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        final EditText albumNameText = view.findViewById(R.id.etAlbumName);
        TextView cancelButton = view.findViewById(R.id.tvCancel);
        TextView saveButton = view.findViewById(R.id.tvSave);
        Spinner spinner = view.findViewById(R.id.storage);
        final Gson gson = new Gson();
        ArrayList<String> paths = null;
        if (!PathPreferences.getPathList(this).equals("")) {
            paths = new ArrayList<>();
        } else {
            paths = new ArrayList<>();
        }
        final List<String> values = new ArrayList<String>();
        values.add("Internal Storage");
        // From LOLLIPOP the internal root is the external storage directory. Before that, tablets
        // and devices without mounted storage also use that directory, while the rest use the
        // EMULATED_STORAGE_TARGET environment variable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paths.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        } else {
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            boolean isTab = getResources().getBoolean(R.bool.isTab);
            if (isTab) {
                paths.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            } else {
                if(isSDPresent){
                    String uri = System.getenv("EMULATED_STORAGE_TARGET");
                    paths.add(uri + "/PhotoGallery/Pictures");
                }
                else{
                    paths.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
                }
            }
        }
        MediaFolderScanner externalStorage = new MediaFolderScanner();
        for (String path : externalStorage.getExternalStorageDirs()) {
            // Example: "/storage/sdcard1" gives the label "sdcard1" and the path
            // "/storage/sdcard1/PhotoGallery/Pictures".
            String finalPath = path.substring(path.lastIndexOf('/') + 1);
            values.add(finalPath);
            paths.add("/" + "storage" + "/" + finalPath + "/PhotoGallery" + "/" + "Pictures");
        }
        // The path list is saved as JSON each time the dialog opens.
        PathPreferences.setPathList(getApplicationContext(), gson.toJson(paths));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, values);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name closes the dialog without creating anything.
                if (albumNameText.getText().length() > 0) {
                    String parentPath = "";
                    // The folder is built from the spinner label, not from the saved path list:
                    // position 0 uses the external storage root, and any other position uses
                    // "/storage/" plus the label.
                    if (spinner.getSelectedItemPosition() == 0) {
                        parentPath = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        // Example: the label "sdcard1" gives "/storage/sdcard1", and
                        // createAlbumFolder appends "/PhotoGallery/Pictures/" and the typed name.
                        parentPath = "/" + "storage" + "/" + spinner.getSelectedItem().toString();
                    }
                    createAlbumFolder(parentPath, albumNameText.getText().toString());
                    File file = new File(parentPath + "/PhotoGallery/Pictures/" + albumNameText.getText().toString());
                    // If the path is not a folder, for instance because mkdirs failed,
                    // selectedFolder becomes its parent, the Pictures folder; a new empty folder
                    // becomes the target itself.
                    if (!file.isDirectory()) {
                        selectedFolder = file.getParent().toString();
                    } else if (file.listFiles().length == 0) {
                        selectedFolder = file.getPath();
                    }
                    // albumName is set even if the folder was not created, so the copy or move
                    // toast names it.
                    albumName = albumNameText.getText().toString();
                    // Rescans so the new folder appears in the move dialog's list, which is shown
                    // through the albumAdapter set by showMoveDialog.
                    MediaFolderScanner scanner = new MediaFolderScanner();
                    albumList = scanner.getMediaFolders(getApplicationContext());
                    albumAdapter.setAlbums(albumList, selectedFolder);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Creates storagePath/PhotoGallery/Pictures/albumName with any missing parents when no folder
     * exists there yet, and prints the outcome; an existing folder is left alone.
     */
    public void createAlbumFolder(final String storagePath, final String albumName) {
        File folder = new File(storagePath + "/PhotoGallery/Pictures/" + albumName);
        boolean success = false;
        if (!folder.exists() || !folder.isDirectory()) {
            try {
                // mkdirs returns false when the folder could not be made, including when a plain
                // file already has that path.
                success = folder.mkdirs();

                if (success) {
                    System.out.println("Album created");
                } else {
                    System.out.println("Album is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets RESULT_OK without the "data" extra, unlike the back button in the layout.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clearing the bundle after super drops all the state super saved, so a recreated activity
     * restores nothing and reads its list from the intent again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * When AdMob is enabled in adConfig, the target opens at once and an interstitial is shown if
     * one has loaded; otherwise the Facebook path opens the target after its ad is dismissed or
     * fails. A null intent only shows an ad.
     */
    public void launchWithAdmobAd(final Intent mIntent, final int requestcode){
        if(LauncherActivity.adConfig.getIsAdmobEnable()==1) {
            if(mIntent!=null){
                startActivityForResult(mIntent,requestcode);
            }
            showAdmobInterstitial();
        } else{
            showFacebookInterstitial(mIntent,requestcode);
        }
    }

    /**
     * Counterpart of launchWithAdmobAd with Facebook checked first: its flag picks
     * showFacebookInterstitial, and otherwise the intent opens at once along with an AdMob
     * interstitial if one has loaded.
     */
    public void launchWithFacebookAd(final Intent intent, final int requestcode){
        if(LauncherActivity.adConfig.getIsfbEnable()==1) {
            showFacebookInterstitial(intent,requestcode);
        } else{
            if(intent!=null){
                startActivityForResult(intent,requestcode);
            }
            showAdmobInterstitial();
        }
    }

    /**
     * Sets the ad unit from adConfig and installs the listener that loads a new ad after each
     * close.
     */
    private void initAdmobInterstitial(Context mContext) {
        adManager = new AdMobInterstitial(mContext);
        adManager.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        adManager.setAdListener(new InterstitialListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Loading again after close keeps an ad pending for the next show.
                loadAdmobInterstitial();
            }

        });
    }

    private void loadAdmobInterstitial() {
        // Skips loading when an ad is already loaded, so repeated calls do not replace it.
        if (adManager != null && !adManager.isLoaded()) {
            adManager.loadAd(new AdRequest.AdRequestBuilder().build());
        }
    }

    private void showAdmobInterstitial() {
        // Shows nothing when no ad has loaded yet, and nothing is queued for later.
        if (adManager != null && adManager.isLoaded()) {
            adManager.show();
        }
    }

    /**
     * Shows the waiting dialog, creates a fresh interstitial for the configured placement and
     * starts loading it. The target intent starts only from the dismiss or error callback, so on
     * success the ad comes before the next screen; loading, load and error each log an analytics
     * event carrying the ad id.
     */
    private void showFacebookInterstitial(final Intent mIntent, final int requestcode) {
        loadingDialog.show();
        // A new ad object replaces the field on every call.
        interstitialAd = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The isShowing check guards the dismiss, since the load callback may already have
                // closed the dialog.
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(mIntent!=null){
                    startActivityForResult(mIntent,requestcode);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // An ad error still opens the target screen, so a failed ad does not block the
                // user from moving on.
                if(mIntent!=null){
                    startActivityForResult(mIntent,requestcode);
                }
                Bundle bundle = new Bundle();
                bundle.putString("adid", ""+LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterError", bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // Show the ad
                interstitialAd.show();
                // Logged after show() has been called on the loaded ad.
                Bundle bundle = new Bundle();
                bundle.putString("adid", ""+LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterLoaded", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // loadAd returns at once; the listener above handles what follows.
        interstitialAd.loadAd();
        Bundle bundle = new Bundle();
        bundle.putString("adid", ""+LauncherActivity.adConfig.getFbInter());
        analytics.logEvent("FbInterLoading", bundle);
    }
}

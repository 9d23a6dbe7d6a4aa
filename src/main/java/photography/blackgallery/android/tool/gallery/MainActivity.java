/*
 * Hosts the gallery's main screen: a toolbar with a navigation drawer, three tabs that swap a
 * photo grid, an album list and a video grid into one content frame, and an options menu whose
 * items switch between grid settings and actions on selected items. Menu and drawer actions look
 * up the shown fragment by its tag ("photo", "album" or "video") and forward the call through
 * currentFragment. Column and sort choices are stored in preferences, after which each fragment
 * present is rebuilt. Settings and the hidden-photos screen open for a result after a one-second
 * loading dialog and an interstitial ad, with the ad network chosen by flags in
 * LauncherActivity.adConfig, and their results refresh the fragments.
 */
package photography.blackgallery.android.tool.gallery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;
import photography.blackgallery.android.tool.gallery.adClass.PolicyActivity;

import unnamed.AdMobInterstitial;
import unnamed.AdRequest;
import unnamed.AlbumListFragment;
import unnamed.AppLockPreferences;
import unnamed.BaseActivity;
import unnamed.ColorProgressBuilder;
import unnamed.ColorProgressDialog;
import unnamed.ColorProgressView;
import unnamed.InterstitialListener;
import unnamed.PhotosFragment;
import unnamed.VideoGalleryFragment;

public class MainActivity extends BaseActivity

        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Resolved once, when the class loads, from the external storage root; the menu and drawer
     * treat the hidden-photos screen as reachable only when this directory exists and lists at
     * least one entry.
     */
    public static final String HIDDEN_PHOTOS_PATH = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    int pendingTab = 0;
    /**
     * Chooses what openPendingScreen launches; it must be set before showLoadingThenProceed is
     * called, because the delayed runnable reads it a second later.
     */
    int pendingScreen;
    boolean adsReady = false;

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    TabLayout tabLayout;
    Toolbar toolbar;
    /**
     * The fragment most recently put into the content frame; the forwarding methods cast this
     * field after a tag lookup, so it has to be assigned at every place a replace is committed.
     */
    Fragment currentFragment;

    /**
     * Created anew by each showFbInterstitial call, so the listener of the latest request is the
     * one holding the pending intent and request code.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * One AdMob interstitial for the whole life of the activity, reloaded after each close by its
     * listener.
     */
    private AdMobInterstitial admobInterstitial;
    private FirebaseAnalytics analytics;
    /**
     * Shown only while a Facebook interstitial is loading; each listener outcome that goes on to
     * launch the activity dismisses it first.
     */
    private ProgressDialog progressDialog;
    /**
     * Reused by every showLoadingThenProceed call; it is built before setupViews so it exists
     * before any menu or drawer item can reach it.
     */
    ColorProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        analytics = FirebaseAnalytics.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading Please Wait....");
        // The interstitial is created before loading because loadAdmobInterstitial does nothing
        // while the field is null; loading here gives the ad time to be ready by the first
        // startActivityWithAdmob call.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
        loadingDialog = new ColorProgressDialog(this);
        // setupViews also runs the drawer's photo action, so the first fragment is committed
        // during onCreate.
        setupViews();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the toolbar, drawer toggle and tabs and attaches their listeners. Tab choice is
     * matched on the tab's text, so a tab label changed here without changing the matching string
     * in the listener would commit no fragment.
     */
    public void setupViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        this.getSupportActionBar().setTitle(this.getResources().getString(R.string.app_name));

        this.drawerLayout = this.findViewById(R.id.drawer_layout);

        // The toggle ties the drawer to the toolbar's navigation icon, and syncState draws that
        // icon for the drawer's current open or closed state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
        this.tabLayout = this.findViewById(R.id.tabLayout);
        // TabLayout selects the first tab it is given on its own, before the listener below
        // exists, so adding it commits no fragment.
        tabLayout.addTab(this.tabLayout.newTab().setText("Photo"));
        tabLayout.addTab(this.tabLayout.newTab().setText("Album"));
        tabLayout.addTab(this.tabLayout.newTab().setText("Video"));


        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getText().equals("Photo")) {
                    currentFragment = new PhotosFragment();
                    MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, MainActivity.this.currentFragment, "photo").commit();
                } else if(tab.getText().equals("Album")){
                    currentFragment = new AlbumListFragment();
                    MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, MainActivity.this.currentFragment, "album").commit();
                } else if(tab.getText().equals("Video")){
                    currentFragment = new VideoGalleryFragment();
                    MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, MainActivity.this.currentFragment, "video").commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        navigationView = this.findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);

        // Runs the photo drawer action through onNavigationItemSelected: tab 0 is already
        // selected, so selecting it only fires onTabReselected, and the initial PhotosFragment is
        // committed by that method.
        navigationView.getMenu().performIdentifierAction(R.id.nav_photo, 0);
        navigationView.getMenu().getItem(0).setChecked(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        if(!PhotosFragment.selectionMode && !VideoGalleryFragment.selectionMode) {
            menu.findItem(R.id.menu_hide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
            menu.findItem(R.id.menu_selectall).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_twocolums).setVisible(true);
            menu.findItem(R.id.menu_threecolums).setVisible(true);
            menu.findItem(R.id.menu_sort).setVisible(true);
        } else {
            menu.findItem(R.id.menu_hide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
            menu.findItem(R.id.menu_selectall).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);
            menu.findItem(R.id.menu_twocolums).setVisible(false);
            menu.findItem(R.id.menu_threecolums).setVisible(false);
            menu.findItem(R.id.menu_sort).setVisible(false);
        }
        // Checks come from the stored column setting, so a stored value other than 2 or 3 leaves
        // both column items unchecked.
        if(AppLockPreferences.getColumnSetting(getApplicationContext(), "param_valid_column") == 3 ) {
            menu.findItem(R.id.menu_threecolums).setChecked(true);
        } else if(AppLockPreferences.getColumnSetting(this.getApplicationContext(), "param_valid_column") == 2) {
            menu.findItem(R.id.menu_twocolums).setChecked(true);
        }

        // Sort codes 0 to 5 are the ones the grids sort by: name ascending and descending, added
        // date newest and oldest first, created date newest and oldest first. They must stay in
        // step with setSortOrder calls in onOptionsItemSelected. Any other stored value leaves no
        // item checked.
        if(AppLockPreferences.getSortSetting(getApplicationContext(), "param_valid_sort") == 0) {
            menu.findItem(R.id.sort_asc).setChecked(true);
        } else if(AppLockPreferences.getSortSetting(getApplicationContext(), "param_valid_sort") == 1) {
            menu.findItem(R.id.sort_desc).setChecked(true);
        } else if(AppLockPreferences.getSortSetting(getApplicationContext(), "param_valid_sort") == 2) {
            menu.findItem(R.id.sort_newest_added).setChecked(true);
        } else if(AppLockPreferences.getSortSetting(getApplicationContext(), "param_valid_sort") == 3) {
            menu.findItem(R.id.sort_oldest_added).setChecked(true);
        } else if(AppLockPreferences.getSortSetting(getApplicationContext(), "param_valid_sort") == 4) {
            menu.findItem(R.id.sort_newest_created).setChecked(true);
        } else if(AppLockPreferences.getSortSetting(getApplicationContext(), "param_valid_sort") == 5) {
            menu.findItem(R.id.sort_oldest_created).setChecked(true);
        }
        return true;
    }
    @Override
    @SuppressLint({"WrongConstant"})
    public boolean onOptionsItemSelected(MenuItem item) {
        // Invalidating first makes the menu rebuild through onCreateOptionsMenu, which re-derives
        // visibility and checks from the static flags and from the settings written below; the
        // check toggles in this method last only until then.
        invalidateOptionsMenu();
        File photoDir;

        switch(item.getItemId()) {
            // Settings open only after the loading dialog; pendingScreen 0 routes
            // openPendingScreen to SettingActivity with request code 50.
            case R.id.menu_setting:
                pendingScreen = 0;
                showLoadingThenProceed();
                return true;
            case R.id.menu_threecolums:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setColumnCount(3);
                return true;
            case R.id.menu_hidden:
                // listFiles returns null when the path is not a readable directory, so a null
                // result and an empty array both end in the same toast as a missing directory.
                photoDir = new File(HIDDEN_PHOTOS_PATH);
                if(!photoDir.exists()) {
                    Toast.makeText(getApplicationContext(), "You don't have hidden photos.", Toast.LENGTH_SHORT).show();
                    return true;
                }
                if(photoDir.listFiles() != null && photoDir.listFiles().length > 0) {

                    // 1 routes openPendingScreen to PhotoUnhideActivity with request code 51.
                    pendingScreen = 1;
                    showLoadingThenProceed();
                    return true;
                }
                Toast.makeText(getApplicationContext(), "You don't have hidden photos.", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.menu_twocolums:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setColumnCount(2);
                return true;
            // Forwarded to the shown grid: the photo grid picks an album for its selection and the
            // video grid runs its move action, while the album list has no handler.
            case R.id.action_add_folder:
                addFolder();
                return true;
            case R.id.menu_share:
                shareItems();
                return true;
            case R.id.menu_hide:
                hideItems();
                return true;
            case R.id.menu_delete:
                deleteItems();
                return true;
            case R.id.menu_selectall:
                selectAllItems();
                return true;
            // Each sort item stores the code listed in onCreateOptionsMenu; for example newest
            // added stores 2 and oldest created stores 5.
            case R.id.sort_asc:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setSortOrder(0);
                return true;
            case R.id.sort_desc:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setSortOrder(1);
                return true;
            case R.id.sort_newest_created:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setSortOrder(4);
                return true;
            case R.id.sort_oldest_created:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setSortOrder(5);
                return true;
            case R.id.sort_newest_added:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setSortOrder(2);
                return true;
            case R.id.sort_oldest_added:
                if(item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }

                setSortOrder(3);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Drawer items switch the content fragment, start a screen, or show a toast; every branch
        // falls through to closing the drawer.
        int id = menuItem.getItemId();
        if(id == R.id.nav_photo) {
            // Selecting a tab that was not already selected also fires the tab listener, which
            // commits its own fragment; the replace below then commits a second fresh instance,
            // and being last, that is the one currentFragment holds.
            this.tabLayout.getTabAt(0).select();

            currentFragment = new PhotosFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment, "photo").commit();


        } else if(id == R.id.nav_album) {
            this.tabLayout.getTabAt(1).select();

            currentFragment = new AlbumListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment, "album").commit();



        } else if(id == R.id.nav_video) {
            this.tabLayout.getTabAt(2).select();

            currentFragment = new VideoGalleryFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment, "video").commit();



        } else if(id == R.id.nav_setting) {

            // Same route as the settings item of the options menu.
            pendingScreen = 0;
            showLoadingThenProceed();

        }else if (id == R.id.rateus) {
            this.openPlayStore();
        }
        else if(id == R.id.privacy) {
            // The policy screen opens only when isNetworkConnected reports a network; otherwise a
            // toast is shown.
            if (isNetworkConnected()) {
                startActivity(new Intent(getApplicationContext(), PolicyActivity.class));
            } else
                Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.nav_hide) {
            // Unlike the options menu path, this opens the unhide screen straight through the
            // AdMob helper with code 51, without the loading dialog.
            File photoDir = new File(HIDDEN_PHOTOS_PATH);
            if(!photoDir.exists()) {
                Toast.makeText(getApplicationContext(), "You don't have hidden photos.", Toast.LENGTH_SHORT).show();

            } else if(photoDir.listFiles() != null && photoDir.listFiles().length > 0) {

                startActivityWithAdmob(new Intent(this, PhotoUnhideActivity.class), 51);

            } else {
                Toast.makeText(getApplicationContext(), "You don't have hidden photos.", Toast.LENGTH_SHORT).show();
            }
        }

        ((DrawerLayout)this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    public void openPlayStore() {
        // The store page URL is built from this app's package name; the two flags start the viewer
        // in a new task with other activities cleared from it.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        try {
            this.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Raised when no installed app handles the view intent.
            Toast.makeText(this, "You don\'t have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Puts the toolbar into a back-arrow state with the title "first fragment"; the navigation
     * click set below undoes it.
     */
    public void setupBackNavigation() {
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.invalidateOptionsMenu();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("first fragment");


        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click rebuilds the drawer toggle exactly as restoreToolbar does, then also
                // leaves selection mode and refreshes the grids.
                toolbar = MainActivity.this.findViewById(R.id.toolbar);

                drawerLayout = MainActivity.this.findViewById(R.id.drawer_layout);

                drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.setDrawerListener(drawerToggle);
                drawerToggle.syncState();
                drawerToggle.setDrawerIndicatorEnabled(true);
                // Clearing both static flags is what makes onCreateOptionsMenu show the column and
                // sort items again once the menu is invalidated below.
                PhotosFragment.selectionMode = false;
                VideoGalleryFragment.selectionMode = false;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    MainActivity.this.invalidateOptionsMenu();
                }

                MainActivity.this.getSupportActionBar().setTitle(R.string.app_name);
                MainActivity.this.refreshFragments();
            }
        });
    }

    /**
     * Stores the count under "param_valid_column", which onCreateOptionsMenu reads back to check 2
     * or 3, then rebuilds the fragments present.
     */
    public void setColumnCount(int columnCount) {
        AppLockPreferences.setColumnSetting(getApplicationContext(), "param_valid_column", columnCount);
        this.refreshFragments();
    }

    /**
     * Stores one of the codes 0 to 5 under "param_valid_sort", then rebuilds the fragments present
     * so they regroup with the new order.
     */
    public void setSortOrder(int sortOrder) {
        AppLockPreferences.setSortSetting(getApplicationContext(), "param_valid_sort", sortOrder);
        this.refreshFragments();
    }

    /**
     * Repeats the toolbar rebuild of setupBackNavigation's click handler, without touching the
     * selection flags or the fragments.
     */
    public void restoreToolbar() {
        this.toolbar = this.findViewById(R.id.toolbar);

        this.drawerLayout = this.findViewById(R.id.drawer_layout);

        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.invalidateOptionsMenu();
        }

        this.getSupportActionBar().setTitle(R.string.app_name);
    }

    public void setToolbarTitle(String title) {
        this.getSupportActionBar().setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if(requestCode == 49) {
                this.refreshFragments();
            }

            if(requestCode == 50) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.invalidateOptionsMenu();
                }

                // The tag lookup is what decides whether currentFragment may be cast to
                // AlbumListFragment.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("album");
                if(fragment instanceof AlbumListFragment) {
                    ((AlbumListFragment)this.currentFragment).setupAlbumList();
                }

                this.refreshFragments();
            }

            if(requestCode == 51) {
                this.refreshFragments();
            }
        }

    }

    /**
     * For each tag found, calls the rebuild method on currentFragment cast to the matching type,
     * so the tag lookup and currentFragment must name the same fragment. For example, once a
     * switch to the Video tab has taken effect, only "video" resolves and initGrid runs.
     */
    public void refreshFragments() {
        Fragment photoFragment = getSupportFragmentManager().findFragmentByTag("photo");
        Fragment videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        Fragment albumFragment = getSupportFragmentManager().findFragmentByTag("album");
        if(photoFragment instanceof PhotosFragment) {
            ((PhotosFragment)this.currentFragment).setupGrid();
        }

        if(videoFragment instanceof VideoGalleryFragment) {
            ((VideoGalleryFragment)this.currentFragment).initGrid();
        }

        if(albumFragment instanceof AlbumListFragment) {
            ((AlbumListFragment)this.currentFragment).setupAlbumList();
        }

    }

    /**
     * Forwarded to whichever grid is shown; on the album tab neither tag resolves and nothing
     * happens.
     */
    public void selectAllItems() {

        Fragment photoFragment = getSupportFragmentManager().findFragmentByTag("photo");
        Fragment videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        if(photoFragment instanceof PhotosFragment ) {
            ((PhotosFragment)this.currentFragment).toggleSelectionMode();
        }

        if(videoFragment instanceof VideoGalleryFragment) {
            ((VideoGalleryFragment)this.currentFragment).toggleSelectionMode();
        }

    }

    /**
     * Photo and video grids each use their own share method; the tag decides which one is called
     * on currentFragment.
     */
    public void shareItems() {

        Fragment photoFragment = getSupportFragmentManager().findFragmentByTag("photo");
        Fragment videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        if(photoFragment instanceof PhotosFragment ) {
            ((PhotosFragment)this.currentFragment).shareSelected();
        }

        if(videoFragment instanceof VideoGalleryFragment) {
            ((VideoGalleryFragment)this.currentFragment).onShareClick();
        }

    }

    /**
     * Same dispatch as shareItems, for hiding the selected items.
     */
    public void hideItems() {

        Fragment photoFragment = getSupportFragmentManager().findFragmentByTag("photo");
        Fragment videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        if(photoFragment instanceof PhotosFragment ) {
            ((PhotosFragment)this.currentFragment).hideSelected();
        }

        if(videoFragment instanceof VideoGalleryFragment) {
            ((VideoGalleryFragment)this.currentFragment).onHideClick();
        }

    }

    /**
     * Same dispatch as shareItems, for deleting the selected items.
     */
    public void deleteItems() {

        Fragment photoFragment = getSupportFragmentManager().findFragmentByTag("photo");
        Fragment videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        if(photoFragment instanceof PhotosFragment ) {
            ((PhotosFragment)this.currentFragment).deleteSelected();
        }

        if(videoFragment instanceof VideoGalleryFragment) {
            ((VideoGalleryFragment)this.currentFragment).onDeleteClick();
        }

    }

    /**
     * Photo grid chooses an album for its selection; video grid runs its move action.
     */
    public void addFolder() {

        Fragment photoFragment = getSupportFragmentManager().findFragmentByTag("photo");
        Fragment videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        if(photoFragment instanceof PhotosFragment ) {
            ((PhotosFragment)this.currentFragment).chooseAlbumForSelected();
        }

        if(videoFragment instanceof VideoGalleryFragment) {
            ((VideoGalleryFragment)this.currentFragment).onMoveClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(requestCode == 1) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("album");
                if(fragment instanceof AlbumListFragment) {
                    ((AlbumListFragment)this.currentFragment).setupAlbumList();
                }

                this.refreshFragments();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The request code passed here picks the onActivityResult branch that later refreshes the
     * screen: 50 for settings, 51 for hidden photos.
     */
    public void openPendingScreen() {
        // 0 opens the settings screen, 1 the hidden photos screen
        if(pendingScreen == 0) {



            startActivityWithFacebook(new Intent(this, SettingActivity.class),50);
        } else if(pendingScreen == 1) {

            startActivityWithAdmob(new Intent(this, PhotoUnhideActivity.class), 51);

        }
    }


    /**
     * Shows a non-cancelable arc dialog for one second, then dismisses it and launches whatever
     * pendingScreen names. Its empty dismiss listener replaces any listener set by an earlier
     * call.
     */
    public void showLoadingThenProceed(){
        ColorProgressBuilder colorProgressBuilder = new ColorProgressBuilder(this);
        colorProgressBuilder.setColors(new int[]{Color.parseColor("#2B898A"), Color.parseColor("#F49232"), Color.parseColor("#373D4A")});
        colorProgressBuilder.setStyle(ColorProgressView.Style.COMPLETE_ARC);
        colorProgressBuilder.setMessage("Please wait...");
        loadingDialog.applyBuilder(colorProgressBuilder);
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        loadingDialog.show();
        // A Handler built without a looper binds to the calling thread's looper, so this runs on
        // the main thread when called from menu or drawer callbacks.
        Handler dismisser = new Handler();
        dismisser.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                openPendingScreen();
            }
        }, 1000L);
    }

    public void dismissLoading(){
        loadingDialog.dismiss();
    }

    /**
     * Returns false when there is no active network; a network that is still connecting already
     * counts as connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved view and fragment state, so a recreated activity
        // receives an empty bundle and rebuilds its tabs and photo fragment through setupViews.
        outState.clear();
    }

    /**
     * With the AdMob flag at 1, the screen starts at once and a loaded AdMob ad, if there is one,
     * shows over it. Otherwise the Facebook path holds the launch until that ad is dismissed or
     * fails. A null intent only shows the ad.
     */
    public void startActivityWithAdmob(Intent intent,int code){
        if (LauncherActivity.adConfig.getIsAdmobEnable()==1) {
            if(intent!=null)
                startActivityForResult(intent, code);
            showAdmobInterstitial();
        }else {
            showFbInterstitial(intent,code);
        }
    }
    /**
     * Mirror of startActivityWithAdmob: with the Facebook flag at 1, the launch waits for the
     * Facebook ad; otherwise the screen starts at once and a loaded AdMob ad shows.
     */
    public void startActivityWithFacebook(final Intent intent,final int code){

        if (LauncherActivity.adConfig.getIsfbEnable()==1) {
            showFbInterstitial(intent,code);
        }else {
            if(intent!=null)
                startActivityForResult(intent, code);
            showAdmobInterstitial();
        }
    }
    /**
     * The unit id comes from adConfig; reloading in onAdClosed keeps an ad ready for the next
     * showAdmobInterstitial call.
     */
    private void initAdmobInterstitial(Context context) {
        admobInterstitial=new AdMobInterstitial(context);
        admobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        admobInterstitial.setAdListener(new InterstitialListener() {
            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
            }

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
        });
    }
    /**
     * Skips the request while an ad is already loaded, so repeated calls do not stack requests.
     */
    private void loadAdmobInterstitial(){
        if (admobInterstitial!=null){
            if (!admobInterstitial.isLoaded()){
                admobInterstitial.loadAd(new AdRequest.AdRequestBuilder().build());
            }
        }
    }

    /**
     * When no ad has loaded, nothing is shown; callers have already started their activity by
     * then.
     */
    private void showAdmobInterstitial(){
        if (admobInterstitial!=null){
            if (admobInterstitial.isLoaded()){
                admobInterstitial.show();
            }
        }
    }
    /**
     * Shows the waiting dialog, builds a new ad for the configured id and logs FbInterLoading with
     * that id. The pending intent is launched only from the listener, never directly here.
     */
    private void showFbInterstitial(final Intent intent, final int code){
        progressDialog.show();
        fbInterstitialAd = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());

        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(intent!=null)
                    startActivityForResult(intent, code);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(intent!=null)
                    startActivityForResult(intent, code);
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterError", bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                fbInterstitialAd.show();
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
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

        fbInterstitialAd.loadAd();
        Bundle bundle = new Bundle();
        bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
        analytics.logEvent("FbInterLoading", bundle);

    }

}

/*
 * Serves as the app's home menu. After setting a full-screen layout, it asks for storage read and
 * write permissions on Android 6 and later, starts loading an AdMob interstitial and a native ad,
 * and connects six tappable views to onClick. Tapping start goes through openNextScreen, which
 * reads the shared LauncherActivity.adConfig to choose between a Facebook interstitial shown
 * before navigating and the AdMob interstitial shown after navigating. The other taps share the
 * launcher icon with a store link, or open the store page, the policy screen or the configured
 * more-apps link. The permission request and its callback are paired by request code 1, and a
 * refusal closes the activity.
 */
package photography.blackgallery.android.tool.gallery.adClass;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import photography.blackgallery.android.tool.gallery.R;

import unnamed.AdMobInterstitial;
import unnamed.AdRequest;
import unnamed.ConnectivityUtil;
import unnamed.InterstitialListener;

public class MainActivity extends Activity implements View.OnClickListener {


    private ImageView startImageView, myWorkImageView, shareImageView;
    private TextView rateUsTextView, moreAppsTextView, policyTextView;

    /**
     * Created once in onCreate and shown only while a Facebook interstitial loads; whichever
     * Facebook callback runs next dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by a new instance on every Facebook navigation, so this field always refers to the
     * most recent request.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * Built once in onCreate; its listener requests a fresh ad each time one is closed.
     */
    private AdMobInterstitial adMobInterstitial;

    /**
     * Reassigned on every share tap and read only inside that same case.
     */
    private Uri shareUri;
    private FirebaseAnalytics analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the platform throws; the flag
        // below hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The answer arrives in onRequestPermissionsResult, which may finish this activity.
            requestStoragePermissions();
        }

        analytics = FirebaseAnalytics.getInstance(this);
        // showFacebookInterstitial uses this dialog, so it must exist before initViews lets any
        // tap reach openNextScreen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading Please Wait....");

        // Must come before loadInterstitialAd, which skips loading when adMobInterstitial is still
        // null.
        initAdMobInterstitial(this);
        loadInterstitialAd();

        MyApplication.loadNativeAd(this,findViewById(R.id.fb_nativead));

        initViews();

    }

    private void initViews() {

        startImageView = findViewById(R.id.iv_start);
        myWorkImageView = findViewById(R.id.iv_mywork);
        shareImageView = findViewById(R.id.iv_share);
        rateUsTextView = findViewById(R.id.txt_rateus);
        policyTextView = findViewById(R.id.txt_policy);
        moreAppsTextView = findViewById(R.id.txt_moreapps);

        startImageView.setOnClickListener(this);
        myWorkImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        rateUsTextView.setOnClickListener(this);
        policyTextView.setOnClickListener(this);
        moreAppsTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Views are matched by id; any other view falls to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_start:
                // The fully qualified name is needed because this class is also called
                // MainActivity; this target is the gallery screen in the parent package.
                openNextScreen(new Intent(MainActivity.this, photography.blackgallery.android.tool.gallery.MainActivity.class));
                break;
            case R.id.iv_share:

                // The launcher icon is written as a PNG named image.png in the external cache and
                // overwritten on each tap.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);
                File file = new File(getExternalCacheDir() + "/" + "image.png");

                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    // When the image cannot be written (e.g. no external cache), nothing is shared.
                    e.printStackTrace();
                    break;
                }

                // The share carries both the store link as text and the icon image as a stream.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

                // From Android 6 on, a content URI is built through FileProvider, and the
                // authority must match a provider the app declares or getUriForFile throws; older
                // versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shareUri = FileProvider.getUriForFile(this, "photography.blackgallery.android.tool.gallery.provider", file);
                } else {
                    shareUri = Uri.fromFile(file);
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));

                break;
            case R.id.txt_rateus:
                // Opens the store listing for this package in whatever app handles the web link;
                // if none does, a toast is shown.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txt_policy:
                startActivity(new Intent(MainActivity.this, PolicyActivity.class));
                overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                break;
            case R.id.txt_moreapps:
                // The target URL comes from the shared adConfig and is opened only when
                // ConnectivityUtil reports a network.
                if (ConnectivityUtil.isNetworkAvailable(this)) {
                    Uri uriMoreApps = Uri.parse(LauncherActivity.adConfig.getMoreapps());
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, uriMoreApps);
                    try {
                        startActivity(moreAppsIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gathers each storage permission not yet granted and requests them all in one call with code
     * 1; when both are already granted, nothing is requested and no callback follows.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> alertList = new ArrayList<>();
            List<String> permissionList = new ArrayList<>();

            // The boolean only decides whether a label is added to alertList; permissionList is
            // filled either way.
            if (!addIfPermissionMissing(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                alertList.add("Write Storage");
            }

            if (!addIfPermissionMissing(permissionList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                alertList.add("Read Storage");
            }

            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]),
                        1);
            }
        }
    }

    /**
     * Adds the permission when it is not granted. Returns false only when it is missing and the
     * system advises against showing a rationale, and true in every other case, including when it
     * is already granted.
     */
    private boolean addIfPermissionMissing(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /*
     * Callback for the permission requests in requestStoragePermissions()
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the only code used by requestStoragePermissions.
        if (requestCode != 1) {
            // Unexpected request code.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Permissions absent from the result were not requested and count as granted.
        Map<String, Integer> allPermissions = new HashMap<String, Integer>();
        allPermissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        allPermissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        // Results overwrite the granted defaults. For example, permissions [WRITE] with results
        // [DENIED] leaves WRITE denied, so the toast shows and the activity finishes. Empty
        // arrays, as when the request is interrupted, keep both defaults and the activity stays
        // open.
        for (int i = 0; i < permissions.length; i++) {
            allPermissions.put(permissions[i], grantResults[i]);
        }

        boolean missingPermission =
                allPermissions.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        allPermissions.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (missingPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(getApplicationContext(),
                    "My App cannot run without Storage Permissions.\n" +
                            "Relaunch My App or allow permissions in Applications Settings"
                    , Toast.LENGTH_LONG).show();
            // Closing the activity is the only response to a refusal; nothing asks again.
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // super is not called, so this activity stays on the stack beneath FinishActivity.
        startActivity(new Intent(MainActivity.this, FinishActivity.class));
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    /**
     * An isfbEnable value of 1 picks the Facebook path, where navigation waits for the ad. Any
     * other value starts the intent first and then shows the AdMob ad if one is loaded, so the ad
     * appears over the new screen. A null intent only shows an ad.
     */
    public void openNextScreen(final Intent nextIntent) {
        if (LauncherActivity.adConfig.getIsfbEnable() == 1) {
            showFacebookInterstitial(nextIntent);
        } else {
            if (nextIntent != null)
                startActivity(nextIntent);

            showInterstitialAd();
        }
    }

    private void initAdMobInterstitial(Context ctx) {
        adMobInterstitial = new AdMobInterstitial(ctx);
        adMobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        // Only onAdClosed acts: it loads a replacement so the next navigation has a chance of a
        // ready ad.
        adMobInterstitial.setAdListener(new InterstitialListener() {

            @Override
            public void onAdClosed() {
                // When ad closed, load another interstitial ad.
                loadInterstitialAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    private void loadInterstitialAd() {
        // Skipping when an ad is already loaded avoids a second request while one is waiting to be
        // shown.
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.AdRequestBuilder().build());
        }
    }

    private void showInterstitialAd() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Shows the dialog, builds a new ad with the configured placement id, attaches the listener,
     * then loads and logs FbInterLoading. Navigation happens only in onError or
     * onInterstitialDismissed, never at load time.
     */
    private void showFacebookInterstitial(final Intent nextIntent) {
        progressDialog.show();

        fbInterstitialAd = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On error, the user still reaches the next screen without an ad, and the failure
                // is logged with the placement id.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (nextIntent != null)
                    startActivity(nextIntent);

                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterError", params);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Showing the ad defers navigation until the user dismisses it.
                fbInterstitialAd.show();

                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
                analytics.logEvent("FbInterLoaded", params);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("hello", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("hello", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (nextIntent != null) {
                    startActivity(nextIntent);
                }
            }
        });

        // The listener is attached before loading so that every load result reaches it.
        fbInterstitialAd.loadAd();

        Bundle params = new Bundle();
        params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
        analytics.logEvent("FbInterLoading", params);
    }

}

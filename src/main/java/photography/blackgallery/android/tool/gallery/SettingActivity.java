/*
 * Settings screen that shows and edits five stored display preferences: three on/off toggles
 * (brightness, video inclusion, camera first), a slideshow interval in seconds and a thumbnail
 * column count. onCreate first shows a progress dialog and starts loading a full-screen ad, whose
 * listener closes that dialog. Then initViews binds the views, loadSettings copies the stored
 * values into the boolean fields and icons, and setClickListeners wires each row. Each toggle
 * saves its new 0 or 1 at once, and the two dialogs save on selection, so nothing is saved on
 * exit; both exit paths return RESULT_OK.
 */
package photography.blackgallery.android.tool.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import photography.blackgallery.android.tool.gallery.adClass.LauncherActivity;
import photography.blackgallery.android.tool.gallery.adClass.MyApplication;

import unnamed.AppLockPreferences;
import unnamed.BaseActivity;

public class SettingActivity extends BaseActivity {
    Toolbar toolbar;
    RelativeLayout cameraLayout, brightnessLayout,videoLayout;
    LinearLayout slideshowLayout, thumbnailLayout;
    ImageView videoIcon, cameraIcon, brightnessIcon;
    /**
     * Mirror the stored toggles so the click handlers can flip them without reading preferences;
     * loadSettings overwrites these initial values before any listener is attached.
     */
    boolean brightnessOn = false, cameraFirst = false,videoIncluded=true ;
    TextView intervalText, columnsText;
    /**
     * Created in loadInterstitialAd and shown as soon as its load succeeds.
     */
    private InterstitialAd adInterstitial;
    /**
     * Covers the screen while the ad loads; it is dismissed on load, on error or when the ad is
     * closed.
     */
    private ProgressDialog progressDialog;
    private FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The progress dialog and analytics must exist before loadInterstitialAd runs, since its
        // listener dismisses the dialog and the method logs an event before it returns.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading Please Wait....");
        analytics =FirebaseAnalytics.getInstance(this);
        progressDialog.show();
        loadInterstitialAd();
        MyApplication.showNativeAd(this, findViewById(R.id.native_ad_container));

        initViews();
    }

    /**
     * Binds the toolbar and rows. loadSettings must run before setClickListeners so the boolean
     * fields match storage when the first tap flips them.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Settings");
        // The toolbar's up arrow behaves like back: it reports RESULT_OK and closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        videoLayout= findViewById(R.id.lout_includeVideo);
        cameraLayout = findViewById(R.id.lout_Camera);
        brightnessLayout = findViewById(R.id.lout_brightness);
        slideshowLayout = findViewById(R.id.lout_slideshow_interval);
        thumbnailLayout = findViewById(R.id.lout_thumbnaillist);
        videoIcon= findViewById(R.id.ivIncludeVideos);
        cameraIcon = findViewById(R.id.ivCameraPosition);
        brightnessIcon = findViewById(R.id.ivBrightness);
        intervalText = findViewById(R.id.tvinterval);
        columnsText = findViewById(R.id.tvColumns);
        loadSettings();
        setClickListeners();
    }


    /**
     * Video counts as included only when its stored value is exactly 1, while camera and
     * brightness count as on for any value other than 0; for example, a stored 2 shows video
     * unchecked but brightness checked.
     */
    public void loadSettings() {
        // Labels show the stored numbers directly, e.g. interval 3 reads "3 seconds" and columns 4
        // reads "4 in portrait", which matches the item text in the column dialog.
        intervalText.setText(AppLockPreferences.getIntervalSetting(getApplicationContext(),"param_valid_slideshow_interval")+" seconds");
         columnsText.setText(AppLockPreferences.getColumnSetting(getApplicationContext(),"param_valid_column")+" in portrait");
        if(AppLockPreferences.getVideoSetting(getApplicationContext(),"param_valid_video_included")==1){
            videoIncluded=true;
            videoIcon.setBackgroundResource(R.drawable.iv_checked);
        }else{
            videoIncluded=false;
            videoIcon.setBackgroundResource(R.drawable.iv_unchecked);
        }


        if (AppLockPreferences.getCameraSetting(getApplicationContext(),"param_valid_camera_first")==0) {
            cameraFirst = false;
            cameraIcon.setBackgroundResource(R.drawable.iv_unchecked);
        } else {
            cameraFirst = true;
            cameraIcon.setBackgroundResource(R.drawable.iv_checked);
        }
        if (AppLockPreferences.getBrightnessSetting(getApplicationContext(),"param_valid_brightness")==0) {
            brightnessOn = false;
            brightnessIcon.setBackgroundResource(R.drawable.iv_unchecked);
        } else {
            brightnessOn = true;
            brightnessIcon.setBackgroundResource(R.drawable.iv_checked);
        }
    }

    /**
     * Each toggle row flips its field, stores 1 for on or 0 for off at once and swaps the icon, so
     * field, storage and icon stay in step after every tap; the other two rows open dialogs.
     */
    public void setClickListeners() {
        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brightnessOn) {
                    brightnessOn = false;
                    AppLockPreferences.setBrightnessSetting(getApplicationContext(),"param_valid_brightness",0);
                    brightnessIcon.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    brightnessOn = true;
                    AppLockPreferences.setBrightnessSetting(getApplicationContext(),"param_valid_brightness",1);
                    brightnessIcon.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });
        thumbnailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColumnsDialog();
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoIncluded) {
                    videoIncluded = false;
                    AppLockPreferences.setVideoSetting(getApplicationContext(),"param_valid_video_included",0);
                    videoIcon.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    videoIncluded = true;
                    AppLockPreferences.setVideoSetting(getApplicationContext(),"param_valid_video_included",1);
                    videoIcon.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraFirst) {
                    cameraFirst = false;
                    AppLockPreferences.setCameraSetting(getApplicationContext(),"param_valid_camera_first",0);
                    cameraIcon.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    cameraFirst = true;
                    AppLockPreferences.setCameraSetting(getApplicationContext(),"param_valid_camera_first",1);
                    cameraIcon.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });
        slideshowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIntervalDialog();
            }
        });
    }

    /**
     * Prompts for a number of seconds, prefilled with the stored interval and with the cursor
     * placed after the last digit. The input type asks for a number keyboard without sign or
     * decimal flags.
     */
    public void showIntervalDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Slideshow interval");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);
        input.setText(AppLockPreferences.getIntervalSetting(getApplicationContext(),"param_valid_slideshow_interval")+"");
        input.setSelection(input.getText().length());
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty field saves nothing and leaves the label as it was.
                if (input.getText().length() != 0) {
                    // A digit string beyond int range, e.g. "99999999999", fails to parse and,
                    // like an empty field, leaves the stored interval unchanged.
                    try {
                        AppLockPreferences.setIntervalSetting(getApplicationContext(),"param_valid_slideshow_interval", Integer.parseInt(input.getText().toString()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The label is read back from storage rather than from the field, so after a
                    // failed parse it still shows the old interval.
                    intervalText.setText(""+AppLockPreferences.getIntervalSetting(getApplicationContext(),"param_valid_slideshow_interval")+" seconds");
                    dialog.cancel();
                }
            }
        });
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertD = alert.create();
        alertD.show();
    }

    /**
     * Back reports RESULT_OK instead of the default result, matching the toolbar arrow, so the
     * caller sees the same result for both exits.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void showColumnsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] items = {"2 in portrait", "3 in portrait", "4 in portrait"};
        builder.setTitle("Thumbnail columns")
                .setSingleChoiceItems(items, AppLockPreferences.getColumnSetting(getApplicationContext(),"param_valid_column")-2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppLockPreferences.setColumnSetting(getApplicationContext(),"param_valid_column", which+2);
                        columnsText.setText(items[which]+"");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                    // Although it is labelled CANCEL and set as the positive button, it only
                    // closes the dialog without saving.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a full-screen ad for the placement id in the shared LauncherActivity config and shows
     * it as soon as it loads. It logs FbInterLoading, FbInterLoaded and FbInterError events, each
     * carrying that id. Each callback that ends the wait checks isShowing before dismissing, since
     * more than one of them can run for the same ad.
     */
    private void loadInterstitialAd() {
        adInterstitial=new InterstitialAd(SettingActivity.this, LauncherActivity.adConfig.getFbInter());
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                Bundle bundle=new Bundle();
                bundle.putString("adid",LauncherActivity.adConfig.getFbInter()+"");
                analytics.logEvent("FbInterError",bundle);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Shown straight after the progress dialog closes, so each time this screen is
                // created and the load succeeds, the ad appears over it.
                adInterstitial.show();
                Bundle bundle=new Bundle();
                bundle.putString("adid",LauncherActivity.adConfig.getFbInter()+"");
                analytics.logEvent("FbInterLoaded",bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener is set before loadAd so that it receives the load callbacks.
        adInterstitial.setAdListener(adListener);
        adInterstitial.loadAd();

        Bundle bundle=new Bundle();
        bundle.putString("adid",LauncherActivity.adConfig.getFbInter()+"");
        analytics.logEvent("FbInterLoading",bundle);

    }

}

/*
 * Loads the paths of all images in the device's external media store and shows them in a grid.
 * onCreate places a banner ad, attaches an empty adapter to the grid and starts LoadImagesTask.
 * The task's background step queries the store, oldest date taken first, and wraps each file path
 * in a SavedFolderEntry. Its completion step runs on the UI thread, hides the progress bar and
 * passes the filled `images` list to the adapter.
 */
package photography.blackgallery.android.tool.gallery;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import unnamed.SavedFolderEntry;

import photography.blackgallery.android.tool.gallery.adClass.MyApplication;


public class GridLoutActivity extends unnamed.BaseActivity {

    GridView gridAlbum;
    ArrayList<SavedFolderEntry> images;
    ProgressBar loadingBar;
    unnamed.AlbumGridAdapter adapter;
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridlout);

        adContainer = findViewById(R.id.adView);
        MyApplication.showBannerAd(GridLoutActivity.this, adContainer);


        gridAlbum = findViewById(R.id.gridAlbum);
        loadingBar = findViewById(R.id.pb_loading);
        adapter = new unnamed.AlbumGridAdapter(getApplicationContext());
        gridAlbum.setAdapter(adapter);

        // The query runs off the main thread, so the grid stays empty and the progress bar stays
        // visible until onPostExecute runs.
        new LoadImagesTask().execute();

    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The list is built only on the worker thread and is read only in onPostExecute, after
            // the background step has finished.
            images = new ArrayList<>();
            Cursor mediaCursor = null;
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID};
            mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " ASC");

            // A null cursor leaves `images` empty, so the adapter still receives a list, just with
            // no entries.
            if (mediaCursor != null) {
                String filePath;
                // Rows are visited by absolute position, and only the DATA column (the file path)
                // is copied into each entry.
                for (int i = 0; i < mediaCursor.getCount(); i++) {
                    mediaCursor.moveToPosition(i);
                    filePath = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    try {
                        SavedFolderEntry photoData = new SavedFolderEntry();
                        photoData.setImagePath(filePath);
                        images.add(photoData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                mediaCursor.close();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the views can be changed here.
            loadingBar.setVisibility(View.GONE);
            adapter.setImages(images);
        }
    }


}

/*
 * Shows details for one image described by Intent extras. loadDetails reads the path, rotation,
 * dates, album type and resolution extras, binds the text views and fills them. The file name and
 * size come from the file on disk, and the pixel size is read only by decoding the file. Tapping
 * the back layout and pressing the back button both finish with RESULT_OK.
 */
package photography.blackgallery.android.tool.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

public class ImageDetailActivity extends Activity {

    String imagePath;
    int rotation;
    TextView titleView, sizeView, resolutionView, orientationView, pathView, noLocationView;
    TextView createdView, addedView;
    LinearLayout backLayout;
    String createDate, addedDate;
    String albumType, resolution;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedetail);
        loadDetails();
    }

    @SuppressLint("WrongConstant")
    public void loadDetails() {
        // imagePath and albumType must be present: `new File(null)` and `albumType.equals` both
        // throw a NullPointerException when the extra is missing.
        imagePath = getIntent().getStringExtra("imagepath");
        // Rotation defaults to 0 when the extra is absent and is shown as the raw number.
        rotation = getIntent().getIntExtra("rotate", 0);
        createDate= getIntent().getStringExtra("createdate");
        addedDate= getIntent().getStringExtra("addeddate");
        albumType= getIntent().getStringExtra("albumtype");
        resolution= getIntent().getStringExtra("resolution");

        backLayout = findViewById(R.id.loutBack);

        createdView = findViewById(R.id.tvCreated);
        addedView = findViewById(R.id.tvAdded);
        noLocationView = findViewById(R.id.tvNoLocation);
        titleView = findViewById(R.id.tvTitle);
        sizeView = findViewById(R.id.tvSize);
        orientationView = findViewById(R.id.tvOrientation);
        resolutionView = findViewById(R.id.tvResolution);
        pathView = findViewById(R.id.tvPath);

        File file = new File(imagePath);
        titleView.setText("Title: " + file.getName());
        createdView.setText("Created:  " + createDate);
        addedView.setText("Added: " + addedDate);
        // Integer division turns bytes into whole KB. For example, 3,500,000 bytes gives 3417 KB,
        // which formatFileSize shows as "3.34 MB". A missing file has length 0 and shows "0.00
        // KB".
        sizeView.setText("File Size: " + formatFileSize(file.length() / 1024));
        orientationView.setText("Orientation: " + rotation);
        // Only album type "0" decodes the file to read its pixel size. Any other type, or a file
        // that does not decode, hides the resolution row.
        if (albumType.equals("0")){
            // Decoding loads the whole image into memory just to read its width and height.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                resolutionView.setText("Resolution: " + width + " x " + height);
            } else {
                resolutionView.setVisibility(View.GONE);
            }
        } else {
            resolutionView.setVisibility(View.GONE);
        }
        pathView.setText("Path: " + imagePath);
        noLocationView.setText("No Location");
        setupBackClick();
    }

    /**
     * Takes a size in KB and switches to MB only when the size is strictly above 1.0 MB. For
     * example, 2048 gives "2.00 MB", 1024 gives exactly 1.0 and stays "1024.00 KB", and 512 gives
     * "512.00 KB".
     */
    public String formatFileSize(long filesize) {
        double newFileSize = filesize;
        newFileSize = newFileSize / 1024.0;
        DecimalFormat df = new DecimalFormat("0.00");
        if (newFileSize > 1.0){
            return df.format(newFileSize).concat(" MB");
        }
        return df.format(filesize).concat(" KB");
    }

    /**
     * Must run after backLayout is bound in loadDetails, or setOnClickListener is called on null.
     */
    public void setupBackClick() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

}

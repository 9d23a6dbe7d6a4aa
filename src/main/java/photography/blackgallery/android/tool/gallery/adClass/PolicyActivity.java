/*
 * Shows one fixed layout and adds no state or behaviour of its own; everything on screen comes
 * from activity_policy.
 */
package photography.blackgallery.android.tool.gallery.adClass;

import android.app.Activity;
import android.os.Bundle;

import photography.blackgallery.android.tool.gallery.R;

/**
 * Shows the privacy policy.
 */
public class PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}

package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the gallery's AppCompat screens.
 */
public class BaseActivity extends AppCompatActivity {
}

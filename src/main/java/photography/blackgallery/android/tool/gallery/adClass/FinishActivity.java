/*
 * Exit-confirmation screen with a native ad. "No" finishes only this activity with a slide
 * transition, returning to the screen below. "Yes" calls finishAffinity, closing this activity and
 * those below it in the task that share its affinity.
 */
package photography.blackgallery.android.tool.gallery.adClass;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import photography.blackgallery.android.tool.gallery.R;

public class FinishActivity extends Activity implements View.OnClickListener {

    private TextView noText, yesText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        MyApplication.showFinishNativeAd(this, findViewById(R.id.fb_nativead));

        bindViews();
    }

    private void bindViews() {
        noText=findViewById(R.id.txt_no);
        yesText=findViewById(R.id.txt_yes);
        noText.setOnClickListener(this);
        yesText.setOnClickListener(this);
    }

    /**
     * Back is ignored, so only the two text buttons leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_no:
                finish();
                overridePendingTransition(R.anim.from_right_in,R.anim.from_left_out);
                break;
            case R.id.txt_yes:
                finishAffinity();
                break;
        }

    }
}

/*
 * A LinearLayout that, once given a target view, measures itself at exactly the target's last
 * measured height, and otherwise measures as usual; width always follows the parent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class MeasureTargetLinearLayout extends LinearLayout {

    private View measureTarget;

    public MeasureTargetLinearLayout(Context context) {
        super(context);
    }

    public void setMeasureTarget(View view) {
        measureTarget = view;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                measureTarget != null ? MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

}

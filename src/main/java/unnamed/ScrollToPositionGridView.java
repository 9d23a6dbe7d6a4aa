/*
 * A GridView that carries out a requested scroll after layout. When pendingPosition holds a
 * position other than -1, the next layoutChildren clears it. If that position is outside the
 * visible range, the grid either jumps there or, with smoothScroll set, jumps near it and then
 * scrolls smoothly the rest of the way.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollToPositionGridView extends GridView {

    private boolean smoothScroll;
    private int pendingPosition = -1;

    public ScrollToPositionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void layoutChildren() {
        super.layoutChildren();

        final int position = pendingPosition;
        if (position != -1) {
            pendingPosition = -1;
            // The +1 counts the first visible position as outside the range, so a target there
            // still scrolls.
            final int firstVisible = getFirstVisiblePosition() + 1;
            final int lastVisible = getLastVisiblePosition();
            if (position < firstVisible || position > lastVisible) {
                // Smooth scrolling places the target one third of the way down the view; without
                // it the grid jumps straight to the target.
                int offset = (int) (0.33f * getHeight());

                if (smoothScroll) {
                    int approxItems = lastVisible - firstVisible;
                    // The grid jumps to within two screens of the target first, so the smooth
                    // scroll is short. With firstVisible 21, lastVisible 40 and target 100,
                    // preItems is 38, so the grid jumps to 62 and then scrolls to 100. For target
                    // 50 the jump point 12 is not past 40, so no jump happens.
                    int preItems = approxItems * 2;
                    if (position < firstVisible) {
                        int preScrollToPosition = position + preItems;
                        if (preScrollToPosition >= getCount()) {
                            preScrollToPosition = getCount() - 1;
                        }
                        if (preScrollToPosition < firstVisible) {
                            setSelection(preScrollToPosition);
                            super.layoutChildren();
                        }
                    } else {
                        int preScrollToPosition = position - preItems;
                        if (preScrollToPosition < 0) {
                            preScrollToPosition = 0;
                        }
                        if (preScrollToPosition > lastVisible) {
                            setSelection(preScrollToPosition);
                            super.layoutChildren();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        smoothScrollToPositionFromTop(position, offset);
                    } else {
                        smoothScrollToPosition(position);
                    }
                } else {
                    setSelection(position);
                    super.layoutChildren();
                }
            }
        }
    }

}

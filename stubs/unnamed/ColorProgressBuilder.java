// Stand-in for the loading dialog library's configuration: the message the dialog shows.
package unnamed;

import android.content.Context;

public class ColorProgressBuilder {
    String message = "";

    public ColorProgressBuilder(Context context) {
    }

    public void setColors(int[] colors) {
    }

    public void setStyle(ColorProgressView.Style style) {
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

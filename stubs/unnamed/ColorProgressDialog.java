// Stand-in for the loading dialog library's dialog: a plain dialog that shows the message.
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ColorProgressDialog extends Dialog {

    public ColorProgressDialog(Context context) {
        super(context);
    }

    public void applyBuilder(ColorProgressBuilder builder) {
        TextView messageView = new TextView(getContext());
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(builder.message);
        setContentView(messageView);
    }
}

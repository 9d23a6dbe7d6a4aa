// Stand-in for the remote database's reference: a path into the JSON tree.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

public class DatabaseReference {
    private final JsonElement node;

    DatabaseReference(JsonElement node) {
        this.node = node;
    }

    public DatabaseReference child(String name) {
        JsonElement childNode = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
        return new DatabaseReference(childNode);
    }

    /**
     * Delivers the node's current value once, on the main thread. The tree never changes, so no
     * later call follows.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }
}

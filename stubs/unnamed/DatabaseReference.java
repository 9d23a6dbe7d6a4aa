// Stand-in for the remote database's reference: a path into the JSON tree.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.Set;

public class DatabaseReference {
    private final JsonElement node;
    /** The listeners attached anywhere in this database and not removed. */
    private final Set<ValueEventListener> listeners;

    DatabaseReference(JsonElement node, Set<ValueEventListener> listeners) {
        this.node = node;
        this.listeners = listeners;
    }

    public DatabaseReference child(String name) {
        JsonElement childNode = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
        return new DatabaseReference(childNode, listeners);
    }

    /**
     * Delivers the node's current value once, on the main thread, unless the listener has been
     * removed by then. The tree never changes, so no later call follows.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onDataChange(new DataSnapshot(node));
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}

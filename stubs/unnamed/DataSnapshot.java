// Stand-in for the remote database's snapshot: one node of the JSON tree.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public boolean exists() {
        return node != null && !node.isJsonNull();
    }

    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(node, valueType);
    }
}

// Stand-in for the remote database: serves the JSON tree of the file that the system property
// "database.file" names. With no such setting the database is empty.
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Set;

public class FirebaseDatabase {
    private final JsonElement root;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    private FirebaseDatabase(JsonElement root) {
        this.root = root;
    }

    /**
     * A new instance each call, unlike Firebase's shared one.
     */
    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("database.file");
        if (file == null) {
            return new FirebaseDatabase(null);
        }
        try (Reader reader = new FileReader(file)) {
            return new FirebaseDatabase(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root, listeners);
    }
}

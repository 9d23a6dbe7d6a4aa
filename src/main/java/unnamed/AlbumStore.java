package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Tells whether the hidden store, the folder that hidden files are moved into, is in use.
 */
public class AlbumStore {

    public AlbumStore(Context context) {
    }

    /**
     * True when the hidden folder exists and holds at least one file. Reads only the file system,
     * so it may run off the main thread.
     */
    public boolean isHiddenEnabled() {
        // File.list() returns null when the folder is missing, is not a directory or cannot be
        // read, so all of these count as not in use.
        String[] names = new File(AlbumListFragment.photoDirectory).list();
        return names != null && names.length > 0;
    }
}

// Stand-in for the device's media store (the provider behind the "media" authority): the images and
// video tables over SQLite, with the columns the app reads. Like the device, it fills in a row's
// title, folder (bucket) and modified date from the file when an insert leaves them out, and
// deleting a row deletes its file.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] TABLES = {"images", "video"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/images/media", 0);
        MATCHER.addURI("media", "*/images/media/#", 2);
        MATCHER.addURI("media", "*/video/media", 1);
        MATCHER.addURI("media", "*/video/media/#", 3);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The null name keeps this database in memory, so its rows last only as long as this
        // provider, whereas the device's media store keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " _data TEXT UNIQUE, title TEXT, datetaken INTEGER, date_modified INTEGER,"
                            + " bucket_id TEXT, bucket_display_name TEXT, orientation INTEGER DEFAULT 0,"
                            + " duration INTEGER, resolution TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown media URI " + uri);
        }
        return code;
    }

    /** The row selection, narrowed to the row id for a URI that names one row. */
    private static String where(Uri uri, String selection) {
        if (match(uri) < 2) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLES[match(uri) % 2], projection,
                where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            String name = file.getName();
            File folder = file.getParentFile();
            putIfAbsent(row, "title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
            putIfAbsent(row, "date_modified", (file.exists() ? file.lastModified() : System.currentTimeMillis()) / 1000);
            if (folder != null) {
                // The device identifies a folder by the hash of its lower-case path.
                putIfAbsent(row, "bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
                putIfAbsent(row, "bucket_display_name", folder.getName());
            }
        }
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLES[match(uri) % 2], null, row,
                SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    private static void putIfAbsent(ContentValues row, String column, Object value) {
        if (!row.containsKey(column)) {
            if (value instanceof Long) {
                row.put(column, (Long) value);
            } else {
                row.put(column, (String) value);
            }
        }
    }

    /** Like the device, deleting a row deletes its file too. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        int count = helper.getWritableDatabase().delete(TABLES[match(uri) % 2], where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Any update throws in this stub, while the device's media store updates the matching
        // rows.
        throw new UnsupportedOperationException("The app never updates media rows");
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns null, while the device's media store gives a MIME type for its
        // media URIs.
        return null;
    }
}

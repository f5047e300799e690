/*
 * Stand-in for the device's contacts (com.android.contacts, and the legacy "contacts" authority),
 * call-log (call_log) and media-store (media) providers, which belong to the phone and which
 * Robolectric has none of. A small in-memory SQLite provider serving exactly the URIs, columns,
 * selections and sort orders the app's code uses; the tests and the start register it for all four
 * authorities.
 */
package devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class DeviceProviders extends ContentProvider {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2", EMAIL = "vnd.android.cursor.item/email_v2";
    private static final int CONTACTS = 1, CONTACT_ID = 2, CONTACT_PHOTO = 3, CONTACT_FILTER = 4, CONTACT_LOOKUP = 5,
            DATA = 6, PHONES = 7, PHONE_FILTER = 8, EMAILS = 9, PHONE_LOOKUP = 10, PEOPLE = 11, PEOPLE_PHONES = 12,
            CALLS = 13, MEDIA = 14, MEDIA_ID = 15;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    // A digits-only form of a stored number, so "+1 (555) 010-2000" matches "+15550102000".
    private static final String DIGITS = "replace(replace(replace(replace(data1,' ',''),'-',''),'(',''),')','')";

    /** A typed number without the characters DIGITS strips from the stored ones. */
    private static String digits(String number) {
        return number.replaceAll("[ ()-]", "");
    }

    static {
        String c = "com.android.contacts";
        MATCHER.addURI(c, "contacts", CONTACTS);
        MATCHER.addURI(c, "contacts/#", CONTACT_ID);
        MATCHER.addURI(c, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(c, "contacts/filter/*", CONTACT_FILTER);
        MATCHER.addURI(c, "contacts/lookup/*", CONTACT_LOOKUP);
        MATCHER.addURI(c, "contacts/lookup/*/#", CONTACT_LOOKUP);
        MATCHER.addURI(c, "data", DATA);
        MATCHER.addURI(c, "data/phones", PHONES);
        MATCHER.addURI(c, "data/phones/filter/*", PHONE_FILTER);
        MATCHER.addURI(c, "data/emails", EMAILS);
        MATCHER.addURI(c, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI("contacts", "people", PEOPLE);
        MATCHER.addURI("contacts", "people/#/phones", PEOPLE_PHONES);
        MATCHER.addURI("call_log", "calls", CALLS);
        MATCHER.addURI("media", "*/*/media", MEDIA);
        MATCHER.addURI("media", "*/*/media/#", MEDIA_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, starred INTEGER DEFAULT 0, photo BLOB,"
                + " contact_status TEXT, times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT,"
                + " is_super_primary INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, duration INTEGER DEFAULT 0,"
                + " new INTEGER DEFAULT 1, type INTEGER)");
        db.execSQL("CREATE TABLE media(_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, _display_name TEXT, mime_type TEXT)");
        // each contact gets its lookup key, and takes its data rows with it when deleted
        db.execSQL("CREATE TRIGGER contact_added AFTER INSERT ON contacts WHEN NEW.lookup IS NULL"
                + " BEGIN UPDATE contacts SET lookup = '0r' || NEW._id WHERE _id = NEW._id; END");
        db.execSQL("CREATE TRIGGER contact_deleted AFTER DELETE ON contacts BEGIN DELETE FROM data WHERE contact_id = OLD._id; END");
        db.execSQL("CREATE VIEW contacts_v AS SELECT *, photo AS data15, EXISTS(SELECT 1 FROM data WHERE contact_id = contacts._id"
                + " AND mimetype = '" + PHONE + "') AS has_phone_number FROM contacts");
        db.execSQL("CREATE VIEW data_v AS SELECT data.*, lookup, display_name, starred, has_phone_number"
                + " FROM data JOIN contacts_v c ON c._id = data.contact_id");
        return true;
    }

    /**
     * The table a URI names, the condition the URI itself adds (or null) and that condition's
     * arguments.
     */
    private Object[] target(Uri uri) {
        String seg = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
        String last = uri.getLastPathSegment();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return new Object[]{"contacts", null};
            case CONTACT_ID:
            case CONTACT_PHOTO:
                return new Object[]{"contacts", "_id=?", seg};
            case CONTACT_LOOKUP:
                return new Object[]{"contacts", "lookup=?", uri.getPathSegments().get(2)};
            case CONTACT_FILTER:
                return new Object[]{"contacts", "display_name LIKE ? || '%' OR display_name LIKE '% ' || ? || '%'", last, last};
            case DATA:
                return new Object[]{"data", null};
            case PHONES:
                return new Object[]{"data", "mimetype=?", PHONE};
            case EMAILS:
                return new Object[]{"data", "mimetype=?", EMAIL};
            case PHONE_FILTER:
                return new Object[]{"data", "mimetype=? AND (" + DIGITS + " LIKE '%' || ? || '%' OR display_name LIKE ? || '%')", PHONE, digits(last), last};
            case PHONE_LOOKUP:
                // A number matches only when it is equal once spaces, dashes and parentheses are
                // removed. The real phone_lookup compares numbers more loosely, so a number stored
                // with another prefix matches there but not here.
                return new Object[]{"contacts", "_id IN (SELECT contact_id FROM data WHERE mimetype=? AND " + DIGITS + "=?)",
                        PHONE, digits(last)};
            case PEOPLE:
                return new Object[]{"contacts", null};
            case PEOPLE_PHONES:
                return new Object[]{"data", "contact_id=?", seg};
            case CALLS:
                return new Object[]{"calls", null};
            case MEDIA:
                return new Object[]{"media", "kind=?", seg};
            case MEDIA_ID:
                return new Object[]{"media", "_id=?", last};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(Object[] t, String selection) {
        if (t[1] == null) return selection;
        return selection == null ? (String) t[1] : "(" + t[1] + ") AND (" + selection + ")";
    }

    private static String[] args(Object[] t, String[] selectionArgs) {
        int n = Math.max(0, t.length - 2), m = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + m];
        for (int i = 0; i < n; i++) all[i] = (String) t[i + 2];
        if (m > 0) System.arraycopy(selectionArgs, 0, all, n, m);
        return all;
    }

    /** Cursors of the contacts authorities share one notification URI, so a change to one list reloads the others. */
    private static Uri changes(Uri uri) {
        String authority = uri.getAuthority();
        return Uri.parse("content://" + ("contacts".equals(authority) ? "com.android.contacts" : authority));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Object[] t = target(uri);
        String table = t[0].equals("contacts") || t[0].equals("data") ? t[0] + "_v" : (String) t[0];
        Cursor c = db.query(table, projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), changes(uri));
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Object[] t = target(uri);
        ContentValues v = new ContentValues(values);
        int match = MATCHER.match(uri);
        if (match == PEOPLE) {
            // the legacy person row: only its name is kept; its number arrives through people/#/phones
            v = new ContentValues();
            v.put("display_name", values.getAsString("name"));
        } else if (match == PEOPLE_PHONES) {
            v = new ContentValues();
            v.put("contact_id", uri.getPathSegments().get(1));
            v.put("mimetype", PHONE);
            v.put("data1", values.getAsString("number"));
            v.put("data2", values.getAsInteger("type"));
            v.put("data3", values.getAsString("label"));
        } else if (match == MEDIA) {
            v.put("kind", (String) t[2]);
            if (!v.containsKey("_display_name")) v.put("_display_name", new File(v.getAsString("_data")).getName());
        }
        long id = db.insert((String) t[0], null, v);
        getContext().getContentResolver().notifyChange(changes(uri), null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Object[] t = target(uri);
        int n = db.update((String) t[0], values, where(t, selection), args(t, selectionArgs));
        getContext().getContentResolver().notifyChange(changes(uri), null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Object[] t = target(uri);
        if (t[0].equals("media")) {
            // the media store's rows are files: deleting a row deletes its file
            Cursor c = db.query("media", new String[]{"_data"}, where(t, selection), args(t, selectionArgs), null, null, null);
            while (c.moveToNext()) new File(c.getString(0)).delete();
            c.close();
        }
        int n = db.delete((String) t[0], where(t, selection), args(t, selectionArgs));
        getContext().getContentResolver().notifyChange(changes(uri), null);
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        if (path == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the real providers report a MIME type for the URIs they
        // serve.
        return null;
    }
}

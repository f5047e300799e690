/*
 * Opens the vault.db SQLite file and keeps six tables in three pairs: contacts, their numbers and
 * notes, each with a decoy twin. Every public method names its table and calls one private helper
 * that takes the table as a parameter. The real and decoy vaults therefore share all read and
 * write code and differ only in the table. Numbers link to contacts by contact_id, and notes are
 * filed under a date string that reads must match exactly.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The vault's database: hidden contacts and their numbers, the same two tables again for the decoy
 * vault (the Fake methods), and the notes of both vaults by date.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "vault.db";

    private static final String TABLE_CONTACTS = "contacts";
    private static final String TABLE_NUMBERS = "contact_numbers";
    private static final String TABLE_FAKE_CONTACTS = "fake_contacts";
    private static final String TABLE_FAKE_NUMBERS = "fake_contact_numbers";
    private static final String TABLE_NOTES = "notes";
    private static final String TABLE_FAKE_NOTES = "fake_notes";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is first created; the three loops give each pair identical
     * columns, which is what lets the helpers serve either table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{TABLE_CONTACTS, TABLE_FAKE_CONTACTS}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }
        for (String table : new String[]{TABLE_NUMBERS, TABLE_FAKE_NUMBERS}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, number TEXT)");
        }
        for (String table : new String[]{TABLE_NOTES, TABLE_FAKE_NOTES}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, note TEXT, date TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row's id, or -1 if the insert fails; that id is the contact_id to give the
     * contact's ContactNumber rows.
     */
    public long addContact(Contact contact) {
        return addContact(TABLE_CONTACTS, contact);
    }

    public long addFakeContact(Contact contact) {
        return addContact(TABLE_FAKE_CONTACTS, contact);
    }

    public void addContactNumber(ContactNumber contactNumber) {
        addContactNumber(TABLE_NUMBERS, contactNumber);
    }

    public void addFakeContactNumber(ContactNumber contactNumber) {
        addContactNumber(TABLE_FAKE_NUMBERS, contactNumber);
    }

    public List<Contact> getAllContacts() {
        return getAllContacts(TABLE_CONTACTS);
    }

    public List<Contact> getAllFakeContacts() {
        return getAllContacts(TABLE_FAKE_CONTACTS);
    }

    public List<ContactNumber> getContactNumbers(int contactId) {
        return getContactNumbers(TABLE_NUMBERS, contactId);
    }

    public List<ContactNumber> getFakeContactNumbers(int contactId) {
        return getContactNumbers(TABLE_FAKE_NUMBERS, contactId);
    }

    /**
     * Removes only the contact's own row; its numbers stay until deleteContactNumber is called
     * with the same contact.
     */
    public void deleteContact(Contact contact) {
        delete(TABLE_CONTACTS, "id=?", contact);
    }

    public void deleteFakeContact(Contact contact) {
        delete(TABLE_FAKE_CONTACTS, "id=?", contact);
    }

    /**
     * Matches on contact_id, so every number of the given contact is removed at once.
     */
    public void deleteContactNumber(Contact contact) {
        delete(TABLE_NUMBERS, "contact_id=?", contact);
    }

    public void deleteFakeContactNumber(Contact contact) {
        delete(TABLE_FAKE_NUMBERS, "contact_id=?", contact);
    }

    public void addNote(String note, String date) {
        addNote(TABLE_NOTES, note, date);
    }

    public void addFakeNote(String note, String date) {
        addNote(TABLE_FAKE_NOTES, note, date);
    }

    public ArrayList<NoteListItem> getNotes(String date) {
        return getNotes(TABLE_NOTES, date);
    }

    public ArrayList<NoteListItem> getFakeNotes(String date) {
        return getNotes(TABLE_FAKE_NOTES, date);
    }

    private long addContact(String table, Contact contact) {
        ContentValues values = new ContentValues();
        values.put("name", contact.get_name());
        // Only the name is written; the Contact's id is ignored and the table assigns one.
        return getWritableDatabase().insert(table, null, values);
    }

    private void addContactNumber(String table, ContactNumber contactNumber) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactNumber.get_contact_id());
        values.put("number", contactNumber.get_number());
        getWritableDatabase().insert(table, null, values);
    }

    private List<Contact> getAllContacts(String table) {
        List<Contact> contacts = new ArrayList<>();
        // COLLATE NOCASE sorts without regard to case, so the names alice, Bob and carol come out
        // in that order rather than with Bob first.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id", "name"}, null, null, null, null, "name COLLATE NOCASE");
        while (cursor.moveToNext()) {
            contacts.add(new Contact(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return contacts;
    }

    private List<ContactNumber> getContactNumbers(String table, int contactId) {
        List<ContactNumber> numbers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{"contact_id", "number"}, "contact_id=?",
                new String[]{String.valueOf(contactId)}, null, null, "id");
        while (cursor.moveToNext()) {
            numbers.add(new ContactNumber(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return numbers;
    }

    private void delete(String table, String where, Contact contact) {
        // The id goes in as a bound argument. A Contact built without an id carries 0, which
        // matches no AUTOINCREMENT row.
        getWritableDatabase().delete(table, where, new String[]{String.valueOf(contact.get_id())});
    }

    private void addNote(String table, String note, String date) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        values.put("date", date);
        // There is no duplicate check: the same note added twice on one day is stored and listed
        // twice.
        getWritableDatabase().insert(table, null, values);
    }

    private ArrayList<NoteListItem> getNotes(String table, String date) {
        ArrayList<NoteListItem> notes = new ArrayList<>();
        // date must be the exact stored string, such as the dd/MM/yyyy form the notes screen
        // writes; notes come back oldest first.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"note", "date"}, "date=?",
                new String[]{date}, null, null, "id");
        while (cursor.moveToNext()) {
            notes.add(new NoteListItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return notes;
    }
}

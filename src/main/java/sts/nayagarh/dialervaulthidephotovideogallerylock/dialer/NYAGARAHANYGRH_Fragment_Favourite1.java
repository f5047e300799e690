/*
 * Lists starred contacts and lets the user call, unstar or add a favourite. A single CursorLoader
 * queries contacts with starred=1, sorted by display name, and feeds mContactsAdapter, so any
 * change to the starred flag reloads the list. A row tap passes the contact's lookup key to
 * QueryHandler, which queries that contact's phone rows asynchronously and dials the chosen
 * number. A swipe sets starred to 0, and the add button opens the picker activity, whose result
 * sets starred to 1.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.adapter.NYAGARAHANYGRH_AdapterFavouriteList;

public class NYAGARAHANYGRH_Fragment_Favourite1 extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * COLUMN_LOOKUP_KEY is 1 because "lookup" is the second column of the loader projection; the
     * request code links the picker's result back to onActivityResult.
     */
    public int COLUMN_LOOKUP_KEY = 1, REQUEST_CODE_PICK_CONTACT = 123;
    public Activity activity;
    /**
     * Created in onCreateView, so callContactAndFinish works only after the view exists.
     */
    private QueryHandler mQueryHandler;
    public NYAGARAHANYGRH_AdapterFavouriteList mContactsAdapter;

    @SuppressLint("HandlerLeak")
    private class QueryHandler extends AsyncQueryHandler {
        private static final int TOKEN_CALL_CONTACT = 2;

        QueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * The argument is a lookup key, matched against the lookup column of the phone table.
         */
        public void callContactAndFinish(String contactId) {
            startQuery(TOKEN_CALL_CONTACT, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "lookup=?", new String[]{contactId}, null);
        }

        public void onQueryComplete(int token, Object cookie, Cursor c) {
            switch (token) {
                case TOKEN_CALL_CONTACT:
                    // With at least one phone row, the first row's number is the default, and the
                    // loop then takes the first row whose IS_SUPER_PRIMARY is 1. For three rows
                    // where only the second is super primary, the second number is dialed; if none
                    // is marked, the first is.
                    if (c.moveToFirst()) {
                        int column_number = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String call_number = c.getString(column_number);
                        do {
                            if (c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY)) == 1) {
                                call_number = c.getString(column_number);
                                break;
                            }
                        } while (c.moveToNext());
                        // The cursor is closed on both branches before any dialing or toast.
                        c.close();
                        StringBuilder sb = new StringBuilder();
                        // Encoding keeps characters such as '#' inside the tel URI instead of
                        // starting a fragment.
                        sb.append("tel:").append(Uri.encode(call_number));
                        try {
                            startActivity(new Intent("android.intent.action.CALL", Uri.parse(sb.toString())));
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    } else {
                        // A contact with no phone rows gets a toast instead of a call.
                        c.close();
                        Toast.makeText(NYAGARAHANYGRH_Fragment_Favourite1.this.activity, getString(R.string.str_warn_no_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Lets the row click listener reach the handler; the query starts at once and the call follows
     * when it completes.
     */
    public void callContactAndFinish(String contactId) {
        this.mQueryHandler.callContactAndFinish(contactId);
    }

    /**
     * 70dp converted to pixels for the swipe button, with any fraction dropped by the cast.
     */
    public int dp2px() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, getResources().getDisplayMetrics());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting starred=1 puts the contact under this loader's "starred=1" filter, so the list
        // refreshes without a manual reload.
        if (requestCode == this.REQUEST_CODE_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            // The picker returns the contact's _id in the "contactid" extra, which is placed
            // directly into the selection.
            String contactId = data.getStringExtra("contactid");
            ContentValues values = new ContentValues(1);
            values.put("starred", 1);
            ContentResolver contentResolver = this.activity.getContentResolver();
            contentResolver.update(ContactsContract.Contacts.CONTENT_URI, values, "_id=" + contactId, null);
        }
    }

    @NonNull
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is ever started here, so the id is not checked. COLLATE LOCALIZED
        // orders names by the device locale.
        return new CursorLoader(this.activity, ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "lookup", "display_name", "contact_status", "times_contacted", "last_time_contacted", "starred"}, "starred=1", null, "display_name COLLATE LOCALIZED ASC");
    }

    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        this.mContactsAdapter.swapCursor(data);
    }

    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Releases the adapter's cursor when the loader resets so no rows are read from it
        // afterwards.
        this.mContactsAdapter.swapCursor(null);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View f_contactsView = inflater.inflate(R.layout.nyagarahanygrh_activity_fragment_favourite, container, false);
        this.activity = getActivity();
        SwipeMenuListView contactFavListView = f_contactsView.findViewById(R.id.ContactFavListView);
        ImageView img_contact_add = f_contactsView.findViewById(R.id.img_contact_add);
        // Contacts without a photo are shown with the unknown-contact drawable.
        NYAGARAHANYGRH_AsyncContactImageLoader mAsyncContactImageLoader = new NYAGARAHANYGRH_AsyncContactImageLoader(this.activity, ContextCompat.getDrawable(this.activity, R.drawable.ic_contact_unknown));
        getLoaderManager().initLoader(0, null, this);
        this.mContactsAdapter = new NYAGARAHANYGRH_AdapterFavouriteList(this.activity, mAsyncContactImageLoader);
        contactFavListView.setAdapter(this.mContactsAdapter);
        this.mQueryHandler = new QueryHandler(this.activity.getContentResolver());
        contactFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowID) {
                Cursor cursor = NYAGARAHANYGRH_Fragment_Favourite1.this.mContactsAdapter.getCursor();
                // Moves the adapter's cursor to the tapped row so that column 1 gives that
                // contact's lookup key.
                cursor.moveToPosition(position);
                NYAGARAHANYGRH_Fragment_Favourite1.this.callContactAndFinish(cursor.getString(NYAGARAHANYGRH_Fragment_Favourite1.this.COLUMN_LOOKUP_KEY));
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            public void create(SwipeMenu menu) {
                SwipeMenuItem ToDelete = new SwipeMenuItem(NYAGARAHANYGRH_Fragment_Favourite1.this.activity.getApplicationContext());
                ToDelete.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                ToDelete.setWidth(NYAGARAHANYGRH_Fragment_Favourite1.this.dp2px());
                ToDelete.setTitle(NYAGARAHANYGRH_Fragment_Favourite1.this.getString(R.string.delete));
                ToDelete.setTitleSize(16);
                ToDelete.setTitleColor(Color.WHITE);
                menu.addMenuItem(ToDelete);
            }
        };
        contactFavListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    // Column 0 is _id. Setting starred to 0 drops the contact from the starred=1
                    // query, so the row disappears after the reload while the contact itself is
                    // kept.
                    String mCursor_id = ((Cursor) NYAGARAHANYGRH_Fragment_Favourite1.this.mContactsAdapter.getItem(position)).getString(0);
                    String selection = "_id=" + mCursor_id;
                    ContentValues values = new ContentValues(1);
                    values.put("starred", 0);
                    ContentResolver contentResolver = NYAGARAHANYGRH_Fragment_Favourite1.this.activity.getContentResolver();
                    contentResolver.update(ContactsContract.Contacts.CONTENT_URI, values, selection, null);
                }
                return false;
            }
        });
        contactFavListView.setMenuCreator(creator);
        img_contact_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_Fragment_Favourite1.this.activity, NYAGARAHANYGRH_ContactPickActivity.class);
                NYAGARAHANYGRH_Fragment_Favourite1.this.startActivityForResult(intent, NYAGARAHANYGRH_Fragment_Favourite1.this.REQUEST_CODE_PICK_CONTACT);
                // The transition is set right after starting the picker so it applies to that
                // launch.
                NYAGARAHANYGRH_Fragment_Favourite1.this.activity.overridePendingTransition(R.anim.slide_from_up, R.anim.slide_to_down);
            }
        });
        return f_contactsView;
    }
}

/*
 * Shows the device's contacts that have a phone number in a searchable list sorted by name, and
 * opens a details screen for the tapped contact. onCreateView wires the search box, side letter
 * bar and list to one shared adapter and starts loader 0. Each edit of the search box stores the
 * term and restarts that loader, whose onCreateLoader picks either the filter URI or the full
 * contacts URI. onLoadFinished and onLoaderReset swap the resulting cursor in and out of the
 * adapter. The click handler reads the tapped row straight from that adapter's cursor.
 * QueryHandler dials a contact's default number when it gets a result tagged with token 2.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.adapter.NYAGARAHANYGRH_AdapterContactList;
import sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders.NYAGARAHANYGRH_StickyListHeadersListView;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.SideBar;

public class NYAGARAHANYGRH_Fragment_contact1 extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, TextWatcher {
    /**
     * Host activity, set in onCreateView and used as the context for the loader, adapter, toasts
     * and transitions; it is null until onCreateView runs.
     */
    public Activity activity;
    public NYAGARAHANYGRH_AdapterContactList mContactAdapter;
    public NYAGARAHANYGRH_StickyListHeadersListView contactList;
    /**
     * Text of the search box after the last edit; null before any typing, which makes
     * onCreateLoader query all contacts.
     */
    private String mSearchTerm;
    /**
     * Runs once per edit, and restartLoader throws away the old loader 0 and calls onCreateLoader
     * again, so typing "ann" issues three queries in turn.
     */
    public void afterTextChanged(Editable paramEditable) {
        mSearchTerm = paramEditable.toString();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle) {
        Uri localUri;

        // A non-empty term goes through CONTENT_FILTER_URI, where the provider matches names
        // against it; a null or empty term falls back to every contact. Uri.encode keeps a term
        // such as "a/b" as one path segment, "a%2Fb".
        if ((mSearchTerm != null) && (!mSearchTerm.equalsIgnoreCase("")) && (mSearchTerm.length() != 0))
            localUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(mSearchTerm));
        else
            localUri = ContactsContract.Contacts.CONTENT_URI;
        // The click handler reads LOOKUP_KEY, DISPLAY_NAME and _ID by column name, so those three
        // must stay in this projection.
        String[] proj=new String[]{ContactsContract.Data._ID, ContactsContract.Data.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.CONTACT_STATUS, ContactsContract.Contacts.TIMES_CONTACTED, ContactsContract.Contacts.LAST_TIME_CONTACTED, ContactsContract.Contacts.STARRED};
        // Keeps only contacts that have at least one phone number.
        String selection=ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
        // COLLATE LOCALIZED orders names by the device locale rather than by raw character codes.
        String sortOrder=ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        return new CursorLoader(activity, localUri,proj ,selection, null,sortOrder);
    }


    /**
     * The loader keeps ownership of this cursor, so it is handed to the adapter and not closed
     * here.
     */
    public void onLoadFinished(Loader<Cursor> paramLoader, Cursor paramCursor) {
        mContactAdapter.swapCursor(paramCursor);
    }

    /**
     * Clears the adapter's cursor before the loader closes the old one, so the list does not read
     * a closed cursor.
     */
    public void onLoaderReset(Loader<Cursor> paramLoader) {
        mContactAdapter.swapCursor(null);
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Nullable
        @Override
        public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
        {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate (R.layout.nyagarahanygrh_activity_fragment_contact, container, false);
        activity=getActivity();
            contactList = view. findViewById (R.id.ContactListView);
            EditText txtbx_search=view.findViewById(R.id.txtbx_search);
            ImageView img_contact_add = view.findViewById (R.id.img_contact_add);
            SideBar sideBar = view. findViewById (R.id.sideBar);

        NYAGARAHANYGRH_Fragment_contact1.QueryHandler mQueryHandler=new QueryHandler(this. activity.getContentResolver());
        txtbx_search.addTextChangedListener(this);
        // initLoader reuses a loader 0 that already exists, otherwise it calls onCreateLoader; the
        // results arrive through onLoadFinished.
        this.getLoaderManager().initLoader(0, null, this);
        mContactAdapter = new NYAGARAHANYGRH_AdapterContactList(this.activity);
        contactList.setAdapter(mContactAdapter);
        img_contact_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // ACTION_INSERT on the contacts URI opens an editor for a new contact; if no
                    // app handles it, the catch shows a toast instead.
                    startActivity(new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI));
                    return;
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    Toast.makeText(activity, R.string.str_warn_add_to_contact, Toast.LENGTH_SHORT).show();
                }
            }
        });


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String paramAnonymousString) {
                // Only the first character of the touched letter is used as the section key, so
                // touching "B" jumps to the position the adapter reports for "B"; -1 means there
                // is no such section and the list stays where it is.
                int position = mContactAdapter.getPositionForSection("" + paramAnonymousString.charAt(0));
                if (position != -1)
                    contactList.setSelection(position);
            }
        });
        contactList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor localCursor = mContactAdapter.getCursor();
                // The list position is used directly as the cursor row, so list rows and cursor
                // rows must line up one to one.
                localCursor.moveToPosition(position);
                // The details screen gets the lookup key, name and id as strings under
                // "lookupkey", "name" and "contactid".
                Intent localIntent = new Intent(activity, NYAGARAHANYGRH_ContactDetailsActivity.class);

                    localIntent.putExtra("lookupkey", localCursor.getString(localCursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY)));


                localIntent.putExtra("name", localCursor.getString(localCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                localIntent.putExtra("contactid", localCursor.getString(localCursor.getColumnIndex(ContactsContract.Contacts._ID)));
                startActivity(localIntent);
                // Called right after startActivity so these slide animations replace the default
                // transition.
                activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
        );
            return view;
        }





    @SuppressLint("HandlerLeak")
    private class QueryHandler extends AsyncQueryHandler {
        /**
         * Tags a phone-number query so onQueryComplete can tell its result apart from other
         * queries.
         */
        private static final int TOKEN_CALL_CONTACT = 2;

        QueryHandler(ContentResolver paramContentResolver) {
            super(paramContentResolver);
        }

        public void onQueryComplete(int token, Object paramObject, Cursor paramCursor) {
            if (token == TOKEN_CALL_CONTACT) {
                // An empty result means the contact has no number, so a toast is shown and nothing
                // is dialled.
                if (!paramCursor.moveToFirst()) {
                    Toast.makeText(activity, R.string.str_warn_no_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first row's number is the fallback. The loop then looks for the row flagged
                // is_super_primary and takes its number instead. With rows A (flag 0) and B (flag
                // 1), B is dialled; if no row is flagged, A is dialled.
                String number = paramCursor.getString(paramCursor.getColumnIndex("data1"));
                do {
                    if (paramCursor.getInt(paramCursor.getColumnIndex("is_super_primary")) == 1) {
                        number = paramCursor.getString(paramCursor.getColumnIndex("data1"));
                        break;
                    }
                }
                while (paramCursor.moveToNext());
                // Closed once the number has been read, because this handler is handed the cursor
                // by the query.
                paramCursor.close();
                // Encoding keeps '#' and similar characters from being read as URI syntax, e.g.
                // "#" becomes "%23".
                // ACTION_CALL dials straight away with no confirmation screen and needs the
                // CALL_PHONE permission.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + Uri.encode(number))));
            }
        }
    }
}

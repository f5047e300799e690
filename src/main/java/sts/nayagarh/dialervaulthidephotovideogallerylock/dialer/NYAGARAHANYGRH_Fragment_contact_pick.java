/*
 * Lets the user pick a contact that has a phone number from a searchable list sorted by name, and
 * hands that contact back to the calling activity as its result. onCreateView wires the search
 * box, side letter bar and list to one shared adapter and starts loader 0. Each edit of the search
 * box restarts the loader, which queries either the name filter or all contacts. onLoadFinished
 * and onLoaderReset swap the cursor in and out of the adapter. A tap reads that row from the
 * adapter's cursor, sets it as the activity result and finishes the host activity. QueryHandler
 * dials the default number when it gets a result tagged with token 2.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.adapter.NYAGARAHANYGRH_AdapterContactList;
import sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders.NYAGARAHANYGRH_StickyListHeadersListView;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.SideBar;

public class NYAGARAHANYGRH_Fragment_contact_pick extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, TextWatcher {
    /**
     * Host activity, set in onCreateView; it supplies the context and also receives the picked
     * contact through setResult and finish.
     */
    public Activity activity;
    public NYAGARAHANYGRH_AdapterContactList mContactAdapter;

    public NYAGARAHANYGRH_StickyListHeadersListView contactList;
    /**
     * Holds the latest search text; while it is null or empty, the loader lists every contact that
     * has a number.
     */
    private String mSearchTerm;
    EditText txtbx_search;

    /**
     * Each edit restarts loader 0, so every keystroke triggers a new query built by
     * onCreateLoader.
     */
    public void afterTextChanged(Editable paramEditable) {
        mSearchTerm = paramEditable.toString();
        getLoaderManager().restartLoader(0, null, this);
    }

    @NonNull
    public Loader<Cursor> onCreateLoader(int paramInt, @Nullable Bundle paramBundle) {
        Uri localUri;
        // A non-empty term is encoded and appended to CONTENT_FILTER_URI so the provider matches
        // names against it; for example "a b" becomes "a%20b".
        if ((mSearchTerm != null) && (!mSearchTerm.equalsIgnoreCase("")) && (mSearchTerm.length() != 0))
            localUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(mSearchTerm));
        else
            localUri = ContactsContract.Contacts.CONTENT_URI;
        
        // LOOKUP_KEY, DISPLAY_NAME and _ID are read by name when a row is picked, so they must
        // remain in this projection.
        String[] proj=new String[]{ContactsContract.Data._ID,  ContactsContract.Data.LOOKUP_KEY,ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.CONTACT_STATUS, ContactsContract.Contacts.TIMES_CONTACTED, ContactsContract.Contacts.LAST_TIME_CONTACTED, ContactsContract.Contacts.STARRED};
        // Contacts without any phone number are left out.
        String selection= ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
        // Names are sorted by the device locale's collation, in ascending order.
        String sortOrder=ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        return new CursorLoader(activity, localUri, proj, selection, null,sortOrder);
    }


    /**
     * The cursor stays owned by the loader; the adapter only displays it.
     */
    public void onLoadFinished(@NonNull Loader<Cursor> paramLoader, Cursor paramCursor) {
        mContactAdapter.swapCursor(paramCursor);
    }

    /**
     * Removes the cursor from the adapter before the loader closes it.
     */
    public void onLoaderReset(@NonNull Loader<Cursor> paramLoader) {
        mContactAdapter.swapCursor(null);
    }

    @Nullable
        @Override
        public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
        {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            View view = inflater.inflate (R.layout.nyagarahanygrh_activity_fragment_contact_pick, container, false);
            activity=getActivity();
            contactList = view. findViewById (R.id.ContactListView);
            SideBar sideBar = view. findViewById (R.id.sideBar);



        QueryHandler mQueryHandler=new QueryHandler(activity.getContentResolver());
         txtbx_search=view.findViewById(R.id.txtbx_search);
        txtbx_search.addTextChangedListener(this);
        // Reuses an existing loader 0 if there is one, otherwise creates it through
        // onCreateLoader.
        this.getLoaderManager().initLoader(0, null, this);
        mContactAdapter = new NYAGARAHANYGRH_AdapterContactList(this. activity);
        contactList.setAdapter(mContactAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String paramAnonymousString) {
                // The first character of the touched letter names the section to jump to; the
                // adapter's -1 means there is no such section and the list does not move.
                int position = mContactAdapter.getPositionForSection("" + paramAnonymousString.charAt(0));
                if (position != -1)
                    contactList.setSelection(position);
            }
        });
        contactList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
                                             {


                                                 public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                                                     Cursor localCursor = mContactAdapter.getCursor();
                                                     // The tapped position indexes the adapter's cursor
                                                     // directly.
                                                     localCursor.moveToPosition(paramAnonymousInt);
                                                     // This intent starts nothing; it only carries the
                                                     // picked contact's lookup key, name and id back to
                                                     // the caller under "lookupkey", "name" and
                                                     // "contactid".
                                                     Intent localIntent = new Intent();
                                                     localIntent.putExtra("lookupkey", localCursor.getString(localCursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY)));


                                                         localIntent.putExtra("name", localCursor.getString(localCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

                                                     localIntent.putExtra("contactid", localCursor.getString(localCursor.getColumnIndex(ContactsContract.Contacts._ID)));
                                                     // RESULT_OK tells the caller a contact was chosen.
                                                     activity.setResult(Activity.RESULT_OK, localIntent);
                                                     // Finishing closes the picker, and the caller
                                                     // receives the result set just above.
                                                     activity. finish();
                                                     // Called after finish so these slide animations
                                                     // replace the default exit animation.
                                                     activity.overridePendingTransition(R.anim.slide_from_down, R.anim.slide_to_up);
                                                 }
                                             }
        );

            return view;
        }


    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @SuppressLint("HandlerLeak")
    private class QueryHandler extends AsyncQueryHandler
    {
        /**
         * Marks a phone-number query so onQueryComplete handles only that result.
         */
        private static final int TOKEN_CALL_CONTACT = 2;

        QueryHandler(ContentResolver paramContentResolver) {
            super(paramContentResolver);
        }

        public void onQueryComplete(int token, Object paramObject, Cursor paramCursor) {
            if (token == TOKEN_CALL_CONTACT) {
                // No rows means no number to call, so a long toast is shown and nothing is
                // dialled.
                if (!paramCursor.moveToFirst()) {
                    Toast.makeText(activity, getString(R.string.str_warn_no_number), Toast.LENGTH_LONG).show();
                    return;
                }
                // The first row's number is kept as a fallback until the loop finds a row with
                // is_super_primary equal to 1, the default number. For rows A (flag 0) and B (flag
                // 1), B wins; if no row is flagged, A is used.
                String number = paramCursor.getString(paramCursor.getColumnIndex("data1"));
                do {
                    if (paramCursor.getInt(paramCursor.getColumnIndex("is_super_primary")) == 1) {
                        number = paramCursor.getString(paramCursor.getColumnIndex("data1"));
                        break;
                    }
                }
                while (paramCursor.moveToNext());
                // Closed after the number is read, since the query handed this cursor to the
                // handler.
                paramCursor.close();
                // Encoding keeps '#' and similar characters from being read as URI syntax.
                // ACTION_CALL places the call directly and requires the CALL_PHONE permission.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + Uri.encode(number))));
            }
        }
    }
}

/*
 * Binds call log rows from a cursor, reading column 0 as the call id, 1 as the number, 3 as the
 * date and 6 as the call type. Names are filled in asynchronously by
 * NYAGARAHANYGRH_AsyncContactNameLoader, guarded by a view tag so recycled rows ignore stale
 * results. The flag chosen at construction puts every row either in normal mode, with a type icon
 * and an info button, or in delete mode, where a delete button removes the call from the system
 * call log. The info button runs a two-step QueryHandler lookup, first from number to lookup key
 * and then from lookup key to contact data, ending in a contact view or a show-or-create-contact
 * screen.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_AsyncContactNameLoader;

public class NYAGARAHANYGRH_NewCallLogAdapter extends CursorAdapter {

    public Context ctx;
    private NYAGARAHANYGRH_AsyncContactNameLoader mAsyncContactNameLoader;
    private final Drawable mOutgoingDrawable;
    /**
     * Set only in the constructor; 1 selects delete mode for every row, and any other value
     * selects normal mode.
     */
    private int flag;
    /**
     * One instance is shared by every row's date view in delete mode.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    private class ViewCache {
        TextView contactDate;
        TextView contactInformation;
        ImageButton ImgDelete;
        ImageView ImgInfo;
        TextView contactName;
        ImageView contactOverlayImage;

        ViewCache(View view) {
            this.contactName = view.findViewById(R.id.txt_call_log_contact_name);
            this.contactDate = view.findViewById(R.id.txt_call_log_contact_date);
            this.contactInformation = view.findViewById(R.id.txt_call_log_contact_number);
            this.ImgDelete = view.findViewById(R.id.img_call_log_delete);
            this.ImgInfo = view.findViewById(R.id.img_call_log_info);
            this.contactOverlayImage = view.findViewById(R.id.img_call_log_out);
        }
    }

    @SuppressLint({"HandlerLeak"})
    private class QueryHandler extends AsyncQueryHandler {
        private static final int TOKEN_SHOW_CONTACT_FOR_LOOKUP_KEY = 4;
        private static final int TOKEN_SHOW_CONTACT_FOR_NUMBER = 3;

        QueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Token 3 results lead to a second query or to the create-contact screen, token 4
            // results open the contact, and any other token is ignored.
            if (token != TOKEN_SHOW_CONTACT_FOR_NUMBER) {
                if (token == TOKEN_SHOW_CONTACT_FOR_LOOKUP_KEY) {
                    // Column 1 is the mimetype and column 2 the data value; phone rows come first
                    // because of the mimetype DESC order.
                    if (cursor.moveToFirst()) {
                        ArrayList numbers = new ArrayList(cursor.getCount());
                        ArrayList numberTypes = new ArrayList(cursor.getCount());
                        final ArrayList emails = new ArrayList(cursor.getCount());
                        do {
                            if ("vnd.android.cursor.item/phone_v2".equals(cursor.getString(1))) {
                                numbers.add(cursor.getString(2));
                                numberTypes.add(Integer.valueOf(cursor.getInt(3)));
                            } else {
                                emails.add(cursor.getString(2));
                            }
                        } while (cursor.moveToNext());
                        // The cursor is closed on every branch once it has been read.
                        cursor.close();
                        // lookupContact queries the contacts provider, so the lookup and the
                        // launch run on a separate thread. The cookie is the lookup key passed by
                        // showContactForLookupKey.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    ctx.startActivity(new Intent("android.intent.action.VIEW", ContactsContract.Contacts.lookupContact(ctx.getContentResolver(), Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, (String) cookie))));
                                } catch (ActivityNotFoundException unused) {
                                    // This thread has no looper, so the toast is shown from the main thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ctx, "No contact view found", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }.start();
                    } else {
                        cursor.close();
                    }
                }
            } else if (cursor.moveToFirst()) {
                // A number that matches a contact yields its lookup key in column 0, the only
                // projected column, which then starts the second query.
                String lookupKey = cursor.getString(0);
                cursor.close();
                showContactForLookupKey(lookupKey);
            } else {
                // No contact matched, so the cookie still holds the original number, which is
                // offered to the contacts app to show or create a contact.
                addPhoneNumber((String) cookie);
                cursor.close();
            }
        }

        public void showContactForNumber(String number) {
            // The number is URI-encoded so characters such as '+' or '#' survive in the path of
            // the phone lookup URI.
            startQuery(TOKEN_SHOW_CONTACT_FOR_NUMBER, number, Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"lookup"}, null, null, null);
        }

        public void showContactForLookupKey(String lookupKey) {
            // Selects only phone and email data rows for this lookup key; projected columns 1, 2
            // and 3 are what onQueryComplete reads. Sorting by mimetype descending puts phone_v2
            // rows before email_v2 rows, since 'p' sorts after 'e'.
            startQuery(TOKEN_SHOW_CONTACT_FOR_LOOKUP_KEY, lookupKey, ContactsContract.Data.CONTENT_URI, new String[]{"display_name", "mimetype", "data1", "data2"}, "lookup=? AND (mimetype=? OR mimetype=?)", new String[]{lookupKey, "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2"}, "mimetype DESC");
        }
    }

    public NYAGARAHANYGRH_NewCallLogAdapter(Context context, NYAGARAHANYGRH_AsyncContactNameLoader asyncContactNameLoader, int flag) {
        super(context, null, 0);
        ctx = context;
        mAsyncContactNameLoader = asyncContactNameLoader;
        // Icon shown on outgoing-call rows.
        mOutgoingDrawable = ContextCompat.getDrawable(context, R.drawable.out_call);
        this.flag = flag;
        // Delete-mode date placement: right-aligned, vertically centred and 30 pixels in from the
        // right edge.
        layoutParams.setMargins(0, 0, 30, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * Opens the contacts app's show-or-create screen for a tel: URI, or shows a toast when nothing
     * handles it. It is called from onQueryComplete on the handler's thread.
     */
    public void addPhoneNumber(String number) {
        try {
            ctx.startActivity(new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.parse("tel:" + number)));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(ctx, "No contact view found", Toast.LENGTH_SHORT).show();
        }
    }

    public void bindView(final View view, final Context context, final Cursor cursor) {
        final ViewCache viewCache = (ViewCache) view.getTag();
        if (viewCache != null) {
            final String number = cursor.getString(1);
            // Tagging the name view with the number lets the name callback check that the view
            // still shows this call after recycling.
            viewCache.contactName.setTag(number);
            // The text returned now is shown immediately; nameLoaded may overwrite it later.
            viewCache.contactName.setText(mAsyncContactNameLoader.loadNameForContact(number, new NYAGARAHANYGRH_AsyncContactNameLoader.NameCallback() {
                @Override
                public void nameLoaded(String name, String lookedUpNumber) {
                    if (lookedUpNumber.equals(viewCache.contactName.getTag())) {
                        viewCache.contactName.setText(name);
                    }
                }
            }));
            long date = cursor.getLong(3);
            // A date of 0 shows "not contacted"; otherwise DateUtils renders the time relative to
            // now, such as "5 minutes ago".
            viewCache.contactDate.setText(date == 0 ? "not contacted" : DateUtils.getRelativeTimeSpanString(date));
            final String callId = cursor.getString(0);
            String shownNumber = "";
            // The string "-1" is treated like an empty number and shown as blank text.
            if (!TextUtils.equals(number, "-1")) {
                if (!TextUtils.isEmpty(number)) {
                    shownNumber = number;
                }
            }
            viewCache.contactInformation.setText(shownNumber);
            int type = cursor.getInt(6);
            // Delete mode hides the overlay and info icons and shows the delete button.
            if (flag == 1) {
                viewCache.contactOverlayImage.setVisibility(View.GONE);
                viewCache.ImgInfo.setVisibility(View.GONE);
                viewCache.ImgDelete.setVisibility(View.VISIBLE);
                viewCache.contactDate.setLayoutParams(layoutParams);
            } else {
                // flag never changes after construction, so no row moves between modes and this
                // branch does not restore the views that delete mode hides.
                viewCache.contactOverlayImage.setVisibility(View.VISIBLE);
            }
            viewCache.ImgInfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A new handler is made for each tap. A blank or "-1" number starts no lookup,
                    // so the tap does nothing for it.
                    QueryHandler queryHandler = new QueryHandler(ctx.getContentResolver());
                    if (!TextUtils.isEmpty(number) && !TextUtils.equals("-1", number)) {
                        queryHandler.showContactForNumber(number);
                    }
                }
            });
            viewCache.ImgDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.i("Delete Pressed", "Delete");
                    // Deletes this call by its _id only when WRITE_CALL_LOG is granted; otherwise
                    // the tap does nothing.
                    if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
                        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{callId});
                        notifyDataSetChanged();
                    }
                }
            });
            // Only outgoing calls get the overlay icon; every other type clears it for view
            // recycling.
            if (type != CallLog.Calls.OUTGOING_TYPE && type != CallLog.Calls.MISSED_TYPE) {
                viewCache.contactOverlayImage.setImageDrawable(null);
            } else if (type == CallLog.Calls.OUTGOING_TYPE) {
                viewCache.contactOverlayImage.setImageDrawable(mOutgoingDrawable);
            } else if (type == CallLog.Calls.MISSED_TYPE) {
                viewCache.contactOverlayImage.setImageDrawable(null);
                viewCache.contactName.setTextColor(Color.parseColor("#FF2C3D"));
                viewCache.contactInformation.setTextColor(Color.parseColor("#FF2C3D"));
            }
            // Missed calls keep their red text; other rows are reset for view recycling
            if (type != CallLog.Calls.MISSED_TYPE) {
                viewCache.contactName.setTextColor(Color.parseColor("#000000"));
                viewCache.contactInformation.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Every row gets a ViewCache so bindView can find its views.
        View view = LayoutInflater.from(context).inflate(R.layout.nyagarahanygrh_calllog_list_item, null);
        view.setTag(new ViewCache(view));
        return view;
    }
}

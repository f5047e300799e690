/*
 * Shows one device contact from the system contacts provider, identified by the lookup key, name
 * and contact ID passed in the launching intent. onCreate binds the views, sets the favourite
 * label from the starred state, wires the action buttons and loads the photo. It then fills one
 * list container with a row per distinct phone number, followed by a row per distinct email. The
 * first phone number and first email found become mDefautCall and mDefaultEmail, which the call,
 * message, WhatsApp and email buttons read when tapped. Actions go to other apps through intents,
 * except the favourite toggle, which writes the STARRED column directly. Once the activity has
 * been stopped, the next resume sends the user to the dialer main screen in a fresh task.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;

public class NYAGARAHANYGRH_ContactDetailsActivity extends AppCompatActivity {

    /**
     * Label of the favourites button. Its current text decides whether a tap stars or unstars the
     * contact.
     */
    public TextView txt_option_add_favourites;
    /**
     * Address from the first email row of the contact, set by getEmail. It stays null when the
     * contact has no email rows or the query returns null.
     */
    public String mDefaultEmail;
    /**
     * Number from the first phone row, set by getPhoneNumbers. The call, SMS and WhatsApp buttons
     * read it at tap time, and it is null if the contact has no phone rows.
     */
    public String mDefautCall;
    /**
     * Container that gets the phone rows first and then the email rows, because getPhoneNumbers
     * runs before getEmail.
     */
    private LinearLayout lout_contact_details_number;
    private RelativeLayout btn_contact_details_email;
    private ImageView ic_contact_details_email;
    /**
     * Set in onStop and checked in onResume. Any return to this screen after it was stopped
     * triggers the redirect to the dialer main screen, including coming back from an app launched
     * here.
     */
    boolean check = false;
    /**
     * Extras from the launching intent. lookupkey selects the phone rows and the vCard; contactid
     * selects the email rows, the photo and the starred update; name is shown and used as the
     * share subject.
     */
    public String lookupkey,name,contactid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.nyagarahanygrh_activity_contact_details);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_24dp);

        toolbar.setTitle(R.string.activity_title_contact);
        toolbar.setTitleTextColor(Color.parseColor("#0095FF"));

        setSupportActionBar(toolbar);
        lookupkey = getIntent().getStringExtra("lookupkey");
        name = getIntent().getStringExtra("name");
        contactid = getIntent().getStringExtra("contactid");


        TextView txt_contact_details_contact_name            = findViewById(R.id.txt_contact_details_contact_name);
        ImageView img_contact_details_contact                = findViewById(R.id.img_contact_details_contact);
        lout_contact_details_number                   = findViewById(R.id.lout_contact_details_number);
        RelativeLayout btn_contact_details_message           = findViewById(R.id.btn_contact_details_message);
        RelativeLayout btn_contact_details_call              = findViewById(R.id.btn_contact_details_call);
        RelativeLayout btn_contact_details_whatsapp          = findViewById(R.id.btn_contact_details_whatsapp);
        btn_contact_details_email                            = findViewById(R.id.btn_contact_details_email);
        RelativeLayout btn_option_send_message               = findViewById(R.id.btn_option_send_message);
        RelativeLayout btn_option_share_contact              = findViewById(R.id.btn_option_share_contact);
        RelativeLayout btn_option_add_favourites             = findViewById(R.id.btn_option_add_favourites);
        txt_option_add_favourites                            =  findViewById(R.id.txt_option_add_favourites);
        ic_contact_details_email                             = findViewById(R.id.ic_contact_details_email);


        // isFavourites only matches contacts that are starred and have at least one phone row, so
        // a starred contact without numbers shows the add label.
        if (isFavourites(lookupkey))
        {
            txt_option_add_favourites.setText(getString(R.string.str_remove_fav));
        }
        else
        {
            txt_option_add_favourites.setText(getString(R.string.str_add_fav));
        }


        btn_contact_details_message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uri.fromParts builds an sms: URI with the number as its scheme-specific part, so
                // the messaging app opens with that recipient filled in.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", mDefautCall, null));
                startActivity(sendIntent);
            }
        });

        btn_contact_details_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = "tel:" + mDefautCall;

                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // A SecurityException from startActivity is swallowed, so the tap then does
                // nothing.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                try {
                    startActivity(intent);
                }
                catch (java.lang.SecurityException ex) {
                }
            }
        });


        btn_contact_details_whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // All whitespace is removed before the number goes into the smsto: URI; for
                // example "+1 555 0100" becomes "+15550100".
                openWhatsApp(mDefautCall.replaceAll("\\s",""));

            }
        });



        btn_contact_details_email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type with EXTRA_EMAIL prefills the recipient, and the chooser
                // lets the user pick among the apps that handle it.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL,  new String[] { mDefaultEmail });
                startActivity(Intent.createChooser(emailIntent, getString(R.string.sendemail)));
            }
        });


        btn_option_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", mDefautCall, null));
                startActivity(sendIntent);
            }
        });


        btn_option_share_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Appending the lookup key to CONTENT_VCARD_URI gives a URI from which the
                // provider streams this contact as a vCard. That URI is passed as EXTRA_STREAM.
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupkey);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, name);
                startActivity(shareIntent);

            }
        });



        btn_option_add_favourites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The branch is chosen only by the label text, compared case-insensitively with
                // the addtofav string. The starred state is not read again here.
                if (txt_option_add_favourites.getText().toString().equalsIgnoreCase(getString(R.string.addtofav)))
                {
                    ContentValues values = new ContentValues(1);
                    // Setting STARRED to 1 on the contact whose _ID equals contactid stars it. The
                    // label then flips, so the next tap takes the other branch.
                    values.put(ContactsContract.Contacts.STARRED, 1);
                    String updateId = contactid;
                    getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + "=?", new String[]{updateId});
                    txt_option_add_favourites.setText(getString(R.string.str_remove_fav));
                }
                else
                {
                    ContentValues values = new ContentValues(1);
                    // Writes STARRED as 0 on the same contact row, which unstars it.
                    values.put(ContactsContract.Contacts.STARRED, 0);
                    String updateId = contactid;
                    getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + "=?", new String[]{updateId});
                    txt_option_add_favourites.setText(getString(R.string.str_add_fav));
                }

            }
        });


        txt_contact_details_contact_name.setText(name);

        // The photo is read synchronously on the main thread before the rows are built. A null
        // result falls back to the unknown-contact drawable.
        Bitmap thumbnail = retrieveContactPhoto(contactid);

        if (thumbnail != null)
        {
            // Both branches show a circle-cropped image, with the unknown-contact drawable as
            // placeholder and error image.
            Glide.with(getApplicationContext()).load(thumbnail).apply(new RequestOptions().error(R.drawable.ic_contact_unknown).circleCrop().placeholder(R.drawable.ic_contact_unknown)).into(img_contact_details_contact);
        }
        else
        {
            Glide.with(getApplicationContext()).load(R.drawable.ic_contact_unknown).apply(new RequestOptions().error(R.drawable.ic_contact_unknown).circleCrop().placeholder(R.drawable.ic_contact_unknown)).into(img_contact_details_contact);
        }


        // These calls run last because they add rows into the container and change the email
        // button, which are bound above. They also set the default number and email that the click
        // handlers read later.
        getPhoneNumbers(lookupkey);
        getEmail(contactid);
    }


    /**
     * Queries the Email data rows for contactId, takes the first row's address as mDefaultEmail,
     * and appends one row per distinct address whose TYPE is not null. With no rows, the email
     * icon is swapped and the button disabled. A null cursor leaves the button unchanged.
     */
    private void getEmail(String contactId) {
        final List<String> textViewID = new ArrayList<>();

        LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{contactId}, null);

        if (emails != null) {
            if (emails.moveToFirst()) {
                // The default is taken before the TYPE filter below, so it can be an address that
                // gets no row of its own.
                mDefaultEmail = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                boolean notAdded;
                do {
                    String emailStr = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    String type = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                    // notAdded is true when the address is already listed. The match is on the
                    // exact string, so addresses that differ only in case each get a row.
                    notAdded = textViewID.contains(emailStr);
                    if (type != null && !notAdded) {
                        textViewID.add(emailStr);
                        LinearLayout view = buildEmailLyout(emailStr, type);
                        lout_contact_details_number.addView(view, prms);
                    }
                } while (emails.moveToNext());
            } else {
                ic_contact_details_email.setImageResource(R.drawable.email);
                btn_contact_details_email.setEnabled(false);
            }
            emails.close();
        }
    }




    /**
     * Reads the Phone data rows that share lookupKey, stores the first row's number in
     * mDefautCall, and appends one tappable row per distinct number string. An empty result closes
     * the cursor and adds nothing, leaving mDefautCall null. A null cursor also adds nothing.
     */
    private void getPhoneNumbers(String lookupKey) {
        final List<String> textViewID = new ArrayList<>();
        LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // All rows belong to one contact and so share one display name. The sort therefore leaves
        // their relative order to the provider.
        Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "=?", new String[]{lookupKey}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        if (cur != null && !cur.moveToFirst()) {
            cur.close();
        } else if (cur != null) {
            mDefautCall = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            do {
                // The duplicate check is on the exact string, so the same number written with and
                // without spaces gets two rows.
                if (!textViewID.contains(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))) {
                    textViewID.add(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    final LinearLayout view = buildAddressLayout(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)), cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
                    lout_contact_details_number.addView(view, prms);
                }
            } while (cur.moveToNext());
            cur.close();
        }
    }




    /**
     * Returns true when at least one phone row with this lookup key belongs to a starred contact.
     * The cursor is closed on both result paths.
     */
    private boolean isFavourites(String lookupkey)
    {
        Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "=? AND " + ContactsContract.Contacts.STARRED + "=?", new String[]{lookupkey, "1"}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        if (cur != null)
        {
            if (cur.moveToFirst())
            {
                cur.close();

                return true;
            }
            else
            {
                cur.close();
                return false;
            }
        }
        else
        {
            return false;
        }

    }

    /**
     * setPackage limits the SENDTO intent to the WhatsApp package. When that app is not installed,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public void openWhatsApp(String number){
        String smsNumber = number;
        try{
            Intent sendIntent =new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"+smsNumber));
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra("chat", true);
            startActivity(sendIntent);
        }catch(ActivityNotFoundException e){
            Toast.makeText(getApplicationContext(), R.string.str_warn_whatsapp_not_installed, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns null for an empty contact ID, for a contact with no photo, or when the read fails.
     * Only IOException is caught, so a null or non-numeric ID throws out of the method.
     */
    private Bitmap retrieveContactPhoto(String contactId) {
        Bitmap thumbnail = null;
        try {
            if (!contactId.equalsIgnoreCase("")) {
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                        getContentResolver(),
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactId)));

                if (inputStream != null) {
                    thumbnail = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return thumbnail;
    }


    /**
     * Inflates a detail row without attaching it, shows the number with a label derived from its
     * TYPE code, and makes the whole row open the dialer with that number. type must be numeric
     * text, because Integer.valueOf throws on null or non-numeric input. Any code not listed gives
     * an empty label.
     */
    private LinearLayout buildAddressLayout(final String number, String type) {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // The container is passed only so the layout attributes resolve. Attaching is left to the
        // caller, which adds the row with MATCH_PARENT width.
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.nyagarahanygrh_item_contact_details_number, lout_contact_details_number, false);
        TextView txt_contact_details_contact_number = view.findViewById(R.id.txt_contact_details_contact_number);
        TextView txt_contact_details_contact_type = view.findViewById(R.id.txt_contact_details_contact_type);

        String phoneType = null;

        switch (Integer.valueOf(type)) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                // TYPE_CUSTOM shows the fixed word Custom; the contact's own LABEL column is not
                // read.
                phoneType = "Custom";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                phoneType = "Home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                phoneType = "Mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                phoneType = "Work";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                phoneType = "Work Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                phoneType = "Home Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                phoneType = "Pager";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                phoneType = "Other";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                phoneType = "Callback";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                phoneType = "Car";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                phoneType = "Company Main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                phoneType = "ISDN";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                phoneType = "Main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                phoneType = "Other Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                phoneType = "Radio";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                phoneType = "Telex";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                phoneType = "TTY TDD";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                phoneType = "Work Mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                phoneType = "Work Pager";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                phoneType = "Assistant";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                phoneType = "MMS";
                break;
            default:
                phoneType = "";
                break;
        }

        txt_contact_details_contact_number.setText(number);
        txt_contact_details_contact_type.setText(phoneType);

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = "tel:" + number;

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                try {
                    startActivity(intent);
                }
                catch (java.lang.SecurityException ex) {
                }
            }
        });

        return view;
    }


    /**
     * Uses the same row layout as the phone rows. The label is the email resource string with the
     * type name appended, and a tap opens an email chooser addressed to this one address. type
     * must be numeric text, since Integer.valueOf throws otherwise; getEmail already skips rows
     * whose type is null.
     */
    @SuppressLint("SetTextI18n")
    private LinearLayout buildEmailLyout(final String address, String type) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.nyagarahanygrh_item_contact_details_number, lout_contact_details_number, false);
        TextView txt_contact_details_contact_number = view.findViewById(R.id.txt_contact_details_contact_number);
        TextView txt_contact_details_contact_type = view.findViewById(R.id.txt_contact_details_contact_type);

        String mDefaultEmailType = type;
        String mType = null;
        switch (Integer.valueOf(mDefaultEmailType)) {
            case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
                mType = "Custom";
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                mType = "Home";
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                mType = "Work";
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                mType = "Other";
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                mType = "Mobile";
                break;
            default:
                mType = "";
        }

        txt_contact_details_contact_number.setText(address);
        // No separator goes between the two parts, and an unknown type leaves only the email
        // resource string.
        txt_contact_details_contact_type.setText(getString(R.string.email) + mType);

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                startActivity(Intent.createChooser(emailIntent, getString(R.string.sendemail)));
            }
        });

        return view;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animations apply to this finish.
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar navigation icon arrives as android.R.id.home. It finishes this screen
            // with the same slide animation as the back key.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (check)
        {
            // Starts the dialer main activity in a new, cleared task and finishes this one, so the
            // details screen is not shown again after a stop.
            Intent intent = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

            check = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop arms the redirect, whatever caused it.
        check = true;
    }
}

/*
 * Bottom sheet for one hidden contact kept in the app's own database. Its arguments give the
 * contact's ID, its name and whether the fake-passcode set is used, and the matching numbers are
 * listed with call and message buttons. Unhide writes the name and numbers into the system
 * contacts and then passes the ID to the host through onDeleteEvent. Delete only passes the ID.
 * The host activity must implement onDeleteContactEventListener.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.ContactNumber;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.DatabaseHandler;

public class NYAGARAHANYGRH_ContactSheetFragment extends BottomSheetDialogFragment {

    public int mContactID;
    public String mContactName;
    private LinearLayout lout_contact_details_number;
    /**
     * Set to the host activity in onActivityCreated; both sheet buttons call it.
     */
    public onDeleteContactEventListener deleteContactEventListener;
    /**
     * Numbers loaded in setupDialog. The unhide handler writes this same list back.
     */
    public List<ContactNumber> contactNumbers;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The cast fails when the host does not implement the interface, and the
            // ClassCastException is rethrown with the activity's name in the message.
            deleteContactEventListener = (onDeleteContactEventListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement onSomeEventListener");
        }
    }

    @Override
    public void setupDialog(@NonNull final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(),
                R.layout.nyagarahanygrh_fragment_contact_sheet, null);
        DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());

        LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // getArguments must be non-null here. A missing ContactID falls back to 0, and a missing
        // FakePasscode falls back to false.
        mContactID = this.getArguments().getInt("ContactID", 0);
        mContactName = this.getArguments().getString("ContactName");
        boolean mFakePasscode = this.getArguments().getBoolean("FakePasscode", false);

        TextView txt_contact_name_details = contentView.findViewById(R.id.txt_contact_name_details);
        RelativeLayout btn_unhide_contact = contentView.findViewById(R.id.btn_unhide_contact);
        RelativeLayout btn_delete_contact = contentView.findViewById(R.id.btn_delete_contact);
        lout_contact_details_number = contentView.findViewById(R.id.lout_contact_details_number);

        // FakePasscode picks the stored set the numbers come from: the fake set when true, the
        // regular one otherwise.
        if (!mFakePasscode)
        {
            contactNumbers = databaseHandler.getContactNumbers(mContactID);
        }
        else
        {
            contactNumbers = databaseHandler.getFakeContactNumbers(mContactID);
        }


        for (int i = 0; i < contactNumbers.size(); i++) {
            final LinearLayout view = buildAddressLayout(contactNumbers.get(i).get_number());
            lout_contact_details_number.addView(view, prms);
        }

        txt_contact_name_details.setText(mContactName);
        dialog.setContentView(contentView);

        btn_unhide_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system-contact insert runs before onDeleteEvent, and the sheet closes last.
                createNewContact(contactNumbers, mContactName, mContactID);
                deleteContactEventListener.onDeleteEvent(mContactID);
                dialog.dismiss();
            }
        });


        btn_delete_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete only notifies the host with the ID; nothing is written to the system
                // contacts.
                deleteContactEventListener.onDeleteEvent(mContactID);
                dialog.dismiss();
            }
        });
    }



    /**
     * Implemented by the host activity. It receives the stored contact's ID from both the unhide
     * and delete buttons.
     */
    public interface onDeleteContactEventListener {
        public void onDeleteEvent(int mContactID);
    }




    /**
     * Every stored number is written back; a contact without numbers comes back with its name only.
     */
    public void createNewContact(List<ContactNumber> contactNumbers, String mContactName, int mContactID) {
        addContact(mContactName, contactNumbers);
    }


    private void addContact(String mContactName, List<ContactNumber> contactNumbers) {
        ContentValues values = new ContentValues();
        // Uses the legacy Contacts.People table. A person row is inserted first, then one phone
        // row per number under the returned URI. The name goes into both LABEL and NAME.
        values.put(Contacts.People.TYPE, Contacts.People.TYPE_MOBILE);
        values.put(Contacts.People.LABEL, mContactName);
        values.put(Contacts.People.NAME, mContactName);

        // The inserted person URI is the base of the phones sub-directory, so every number is
        // attached to this new person.
        Uri uri = getActivity().getContentResolver().insert(Contacts.People.CONTENT_URI, values);
        Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
        for (ContactNumber contactNumber : contactNumbers) {
            // values is reused, so it is cleared to keep other columns out of the phone insert.
            values.clear();

            values.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
            values.put(Contacts.People.Phones.NUMBER, contactNumber.get_number());

            getActivity().getContentResolver().insert(numberUri, values);
        }
    }




    /**
     * Builds one number row without attaching it. The call icon opens the dialer with the number
     * filled in and swallows a SecurityException. The message icon opens an sms: URI for the same
     * number.
     */
    private LinearLayout buildAddressLayout(final String number) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout view =  (LinearLayout) inflater.inflate(R.layout.nyagarahanygrh_contact_details_number_row,lout_contact_details_number,false);
        ImageView img_contact_number_call = view.findViewById(R.id.img_contact_number_call);
        ImageView img_contact_number_message = view.findViewById(R.id.img_contact_number_message);
        TextView txt_contact_number_details = view.findViewById(R.id.txt_contact_number_details);

        txt_contact_number_details.setText(number);

        img_contact_number_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = "tel:" + number;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                try {
                    startActivity(intent);
                }
                catch (java.lang.SecurityException ex) {
                }
            }
        });


        img_contact_number_message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                startActivity(sendIntent);
            }
        });


        return view;
    }
}

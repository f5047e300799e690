/*
 * Keypad fragment inside the dialer activity. Each key appends its label to the number field,
 * delete drops the last character, and the call key sends the field's text to call. call checks in
 * order: empty, fake-PIN setting mode, first passcode or change mode, the passcode, the fake PIN,
 * and only then places a real phone call. Every edit of the field fires afterTextChanged, which
 * queries contacts matching the text and hands the cursor to the list adapter; tapping a row
 * copies its number into the field. Modes and the interstitial ad are read from the host activity,
 * so the fragment must be attached to the dialer activity.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.Manifest;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;

import sts.nayagarh.dialervaulthidephotovideogallerylock.NYAGARAHANYGRH_CustomPinActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.NYAGARAHANYGRH_FakeVaultChoiceActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.NYAGARAHANYGRH_VaultChoiceActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.adapter.NYAGARAHANYGRH_AdapterDialerContactList;
import sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders.NYAGARAHANYGRH_StickyListHeadersListView;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

/**
 * Keypad tab: the call key dials the typed number, or sets / checks the passcode and the fake PIN.
 * Contacts whose numbers contain the typed digits are listed above the field.
 */
public class NYAGARAHANYGRH_FragmentDialer1 extends Fragment implements View.OnClickListener, TextWatcher {
    public NYAGARAHANYGRH_DialerMainActivity activity;
    public TextView txt_dial_number;
    public NYAGARAHANYGRH_AdapterDialerContactList mContactAdapter;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nyagarahanygrh_fragment_dialer, container, false);
        this.activity = (NYAGARAHANYGRH_DialerMainActivity) getActivity();
        this.txt_dial_number = view.findViewById(R.id.txt_dial_number);
        this.txt_dial_number.addTextChangedListener(this);
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_star, R.id.key_hash, R.id.key_delete, R.id.key_call};
        for (int key : keys) {
            view.findViewById(key).setOnClickListener(this);
        }
        // The disguise shows no button for recovery: a long press on # is the way to it.
        view.findViewById(R.id.key_hash).setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so the click handler does not also append a
            // #.
            public boolean onLongClick(View v) {
                startActivity(new Intent(activity, NYAGARAHANYGRH_CustomPinActivity.class));
                return true;
            }
        });
        NYAGARAHANYGRH_StickyListHeadersListView contactList = view.findViewById(R.id.DialerContactListView);
        this.mContactAdapter = new NYAGARAHANYGRH_AdapterDialerContactList(this.activity);
        contactList.setAdapter(this.mContactAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Cursor cursor = mContactAdapter.getCursor();
                cursor.moveToPosition(position);
                // Column 3 follows the projection order in afterTextChanged; the copied number
                // fires that method again and narrows the list to it.
                txt_dial_number.setText(cursor.getString(3));
            }
        });
        return view;
    }

    public void onClick(View v) {
        CharSequence number = this.txt_dial_number.getText();
        if (v.getId() == R.id.key_delete) {
            if (number.length() > 0) {
                // Deleting with an empty field does nothing; setText here also reruns the contact
                // search.
                this.txt_dial_number.setText(number.subSequence(0, number.length() - 1));
            }
        } else if (v.getId() == R.id.key_call) {
            call(number.toString());
        } else {
            // Only the digit, star and hash keys reach here, and each button's own label is the
            // character added.
            this.txt_dial_number.append(((Button) v).getText());
        }
    }

    private void call(String number) {
        if (number.length() == 0) {
            Toast.makeText(this.activity, getString(R.string.str_warn_enter_number), Toast.LENGTH_SHORT).show();
            return;
        }
        // Fake-PIN mode is checked before the passcode, so while a fake PIN is being set the
        // number is never treated as a login.
        if (this.activity.getFakePin()) {
            Preferences.setFakePin(this.activity, number);
            Toast.makeText(this.activity, getString(R.string.str_fake_pin_saved), Toast.LENGTH_SHORT).show();
            restartDialer();
        } else if (Preferences.getpasscode(this.activity) == null || this.activity.getChangePasscode()) {
            Preferences.setpasscode(this.activity, number);
            Toast.makeText(this.activity, getString(R.string.str_passcode_saved), Toast.LENGTH_SHORT).show();
            restartDialer();
        } else if (number.equals(Preferences.getpasscode(this.activity))) {
            // As the host's fingerprint path: a loaded interstitial is shown first.
            if (this.activity.interstitialAd.isLoaded()) {
                // The vault opens only after the ad is dismissed; this listener replaces any
                // listener set before.
                this.activity.interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        openVault();
                    }
                });
                this.activity.interstitialAd.show();
            } else {
                openVault();
            }
        } else if (number.equals(Preferences.getFakePin(this.activity))) {
            // Reached only when the number is not the passcode, so a fake PIN equal to the
            // passcode opens the real vault.
            startActivity(new Intent(this.activity, NYAGARAHANYGRH_FakeVaultChoiceActivity.class));
            this.activity.finish();
        } else {
            try {
                // Uri.encode keeps * and # in the number, with # becoming %23; unencoded, # would
                // end the phone number and start a URI fragment.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number))));
            } catch (SecurityException e) {
                // Without CALL_PHONE no call is made: the permission is asked for, and the next
                // call goes through.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        }
    }

    private void openVault() {
        Intent i = new Intent(this.activity, NYAGARAHANYGRH_VaultChoiceActivity.class);
        i.putExtra("FakePasscode", false);
        startActivity(i);
        // The dialer is finished so that back from the vault does not land on the keypad with the
        // passcode still typed.
        this.activity.finish();
    }

    private void restartDialer() {
        startActivity(new Intent(this.activity, NYAGARAHANYGRH_DialerMainActivity.class));
        this.activity.finish();
    }

    /**
     * Lists the phone rows the provider's filter matches to the typed text; column 2 is the name the adapter
     * shows, column 3 the number a tap copies.
     */
    public void afterTextChanged(Editable s) {
        Cursor cursor = null;
        // An empty field leaves cursor null, which empties the list.
        if (s.length() > 0) {
            // The filter URI lets the contacts provider match the typed text; rows are sorted by
            // name and then contact id, so a contact's numbers sit together.
            cursor = this.activity.getContentResolver().query(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(s.toString())),
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC, " + ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        }
        this.mContactAdapter.changeCursor(cursor);
    }

    public void onDestroyView() {
        // changeCursor closes the last query's cursor.
        this.mContactAdapter.changeCursor(null);
        super.onDestroyView();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

/*
 * Lists the contacts kept in the app's own database, reading either the real tables or the decoy
 * tables depending on the FakePasscode extra. Picking a device contact through the system picker
 * copies its name and distinct phone numbers into those tables and then deletes it from the
 * device's contacts. Tapping a row opens a contact sheet fragment, whose delete callback removes
 * the stored contact and its numbers and refreshes the list. The accelerometer listener and the
 * check flag both send the user back to the dialer activity: one when the phone is flipped face
 * down, the other when the screen returns after being stopped. A banner ad sized to the container
 * width loads after the first layout and again on each tap of the ad button.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.adapter.NYAGARAHANYGRH_ContactsAdapter;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Contact;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.ContactNumber;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.DatabaseHandler;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

/**
 * Implements the sheet fragment's delete callback so that a deletion made in the sheet is applied
 * to the database and reflected in this list.
 */
public class NYAGARAHANYGRH_ContactVaultActivity extends AppCompatActivity implements NYAGARAHANYGRH_ContactSheetFragment.onDeleteContactEventListener {

    /**
     * Public so the adapter's click listener and the picker result handler share one handler for
     * both real and decoy tables.
     */
    public DatabaseHandler databaseHandler;
    /**
     * Replaced wholesale after every add or delete and handed to the adapter through swap.
     */
    private List<Contact> contacts;
    /**
     * Holds the numbers of the most recently tapped contact, reloaded on each tap.
     */
    public List<ContactNumber> contactNumbers;
    private RecyclerView recyclerView;
    private RelativeLayout lout_no_contacts;
    private NYAGARAHANYGRH_ContactsAdapter mAdapter;
    /**
     * Chosen once in onCreate; selects real or decoy tables for every read, insert and delete, and
     * is passed on to the sheet fragment.
     */
    public boolean FakePasscode = false;
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    public int PICK_CONTACT = 1;

    ImageView floatingActionButton;

    private FrameLayout adContainerView;

    private PublisherAdView admobadView;

    //Accelerometer senser
    private SensorManager sensorManager;
    private boolean accelerometerPresent;
    private Sensor accelerometerSensor;
    private SensorEventListener accelerometerListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            // Index 2 is the z-axis acceleration: about +9.8 with the screen facing up and about
            // -9.8 with it facing down.
            float z_value = event.values[2];
            Log.i("z_value", "" + z_value);
            // Any reading at or above zero arms the trigger; readings between 0 and -8 leave it
            // unchanged.
            if (z_value >= 0) {
                mFaceDown = true;
            } else if (z_value <= -8f) {
                // Fires only when the face-down preference is on and the trigger is armed, so a
                // phone already lying face down does not launch the dialer until it has first been
                // turned up.
                if (Preferences.facedown(getApplicationContext()) && mFaceDown) {
                    // Disarming here keeps repeated face-down readings from starting the dialer
                    // more than once.
                    mFaceDown = false;
                    Intent gotoDialer = new Intent(getApplicationContext(), NYAGARAHANYGRH_DialerMainActivity.class);
                    gotoDialer.putExtra("fromFirstTime", true);
                    gotoDialer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(gotoDialer);
                    finish();
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Armed by the listener whenever z is at or above zero, and consumed by the face-down launch.
     */
    public boolean mFaceDown = false;

    /**
     * Set in onStop and cleared when the picker returns, so only a stop not caused by the picker
     * sends the user to the dialer on resume.
     */
    boolean check = false;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_contact_vault);

        MobileAds.initialize(this);

        // Each tap builds a fresh banner at the current width.
        Button adbtn = findViewById(R.id.btn);
        adbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanner(getAdSize());
            }
        });

        MobileAds.initialize(this);

        adContainerView = findViewById(R.id.ad_view_container);

        // Global layout callbacks run many times; the flag below makes this one load the banner
        // only after the first layout, when the container has a width.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            loadBanner(getAdSize());
                        }
                    }
                });

        // Without the extra the flag keeps its default false, so the real tables are used.
        if (getIntent().hasExtra("FakePasscode")) {
            FakePasscode = getIntent().getBooleanExtra("FakePasscode", false);
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> accelerometers = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

        // The first accelerometer is used; with none, the listener is never registered or
        // unregistered.
        if (accelerometers.size() > 0) {
            accelerometerPresent = true;
            accelerometerSensor = accelerometers.get(0);
        } else
            accelerometerPresent = false;

        databaseHandler = new DatabaseHandler(this);
        contacts = (!FakePasscode) ? databaseHandler.getAllContacts() : databaseHandler.getAllFakeContacts();

        /*FloatingActionButton */
        floatingActionButton = findViewById(R.id.fab);

        /*RecyclerView */
        recyclerView = findViewById(R.id.recycler_view);

        /*Contact list lout_no_contacts */
        lout_no_contacts = findViewById(R.id.lout_no_contacts);
        // The empty-state layout shows only when no contact is stored.
        lout_no_contacts.setVisibility(contacts.size() <= 0 ? View.VISIBLE : View.GONE);

        /*ContactList RecyclerView*/
        mAdapter = new NYAGARAHANYGRH_ContactsAdapter(contacts, new NYAGARAHANYGRH_ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Contact item) {

                // Numbers are read per tap from the table set that matches the current mode.
                contactNumbers = (!FakePasscode) ? databaseHandler.getContactNumbers(item.get_id()) : databaseHandler.getFakeContactNumbers(item.get_id());
                StringBuilder numbers = new StringBuilder();
                for (int i = 0; i < contactNumbers.size(); i++) {
                    numbers.append(" -- ").append(contactNumbers.get(i).get_number());
                }

                NYAGARAHANYGRH_ContactSheetFragment contactSheetFragment = new NYAGARAHANYGRH_ContactSheetFragment();
                Bundle bundle = new Bundle();
                // The sheet fragment receives the contact ID, name and mode through these argument
                // keys.
                bundle.putInt("ContactID", item.get_id());
                bundle.putString("ContactName", item.get_name());
                bundle.putBoolean("FakePasscode", FakePasscode);
                contactSheetFragment.setArguments(bundle);
                contactSheetFragment.show(getSupportFragmentManager(), contactSheetFragment.getTag());
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        /*Add New Contact */
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //start picker to get selected contact
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The chosen contact comes back to onActivityResult under PICK_CONTACT.
                startActivityForResult(intent, PICK_CONTACT);
            }
        });

        // Resizes the add button relative to the screen once the views are bound.
        popuplayout();

    }

    /**
     * Copies each phone row matching the lookup key into the table set for the current mode,
     * linked to the new local contact ID. Duplicates are filtered by exact string, so two rows of
     * "555 0100" store one number, while "5550100" and "555 0100" store two.
     */
    private void addPhoneNumbers(String lookUpKey, long newlyInsertedContactId) {
        ArrayList<String> contactNumbers = new ArrayList<>();
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.Data.LOOKUP_KEY + "=?", new String[]{lookUpKey},
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        if (phones != null) {

            phones.moveToFirst();
            do {
                String contactNumber = phones.getString(phones.getColumnIndex
                        (ContactsContract.CommonDataKinds.Phone.NUMBER));

                if (!contactNumbers.contains(contactNumber)) {
                    contactNumbers.add(contactNumber);
                    // The long row ID is narrowed to int because ContactNumber takes an int
                    // contact ID.
                    if (!FakePasscode)
                        databaseHandler.addContactNumber(new ContactNumber((int) newlyInsertedContactId, contactNumber));
                    else
                        databaseHandler.addFakeContactNumber(new ContactNumber((int) newlyInsertedContactId, contactNumber));
                }

            } while (phones.moveToNext());
            phones.close();
        }
    }

    @Override
    public void onActivityResult(final int reqCode, final int resultCode, final Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if ((reqCode == PICK_CONTACT) && (resultCode == RESULT_OK)) {
            // onStop set check when the picker covered this screen; clearing it keeps onResume
            // from redirecting to the dialer after a normal pick.
            check = false;
            final Uri contactUri = data.getData();
            if (contactUri != null) {
                final Cursor c = getContentResolver().query(contactUri, null, null, null, null);
                if (c != null && c.moveToFirst()) {

                    int hasNumberIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
                    String has_number = c.getString(hasNumberIndex);

                    // Contacts without a phone number are refused with a toast and nothing is
                    // stored.
                    if (has_number.equalsIgnoreCase("1")) {
                        int lookUpKeyid = c.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY);
                        String lookUpKey = c.getString(lookUpKeyid);

                        int nameIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String name = c.getString(nameIndex);

                        long newlyInsertedContactId;
                        // The returned row ID becomes the foreign key for the numbers inserted
                        // next.
                        if (!FakePasscode)
                            newlyInsertedContactId = databaseHandler.addContact(new Contact(name));
                        else
                            newlyInsertedContactId = databaseHandler.addFakeContact(new Contact(name));

                        // add the phone numbers
                        addPhoneNumbers(lookUpKey, newlyInsertedContactId);
                        // Reloads from the database rather than appending, so the list matches the
                        // stored order.
                        contacts = (!FakePasscode) ? databaseHandler.getAllContacts() : databaseHandler.getAllFakeContacts();
                        lout_no_contacts.setVisibility(contacts.size() <= 0 ? View.VISIBLE : View.GONE);
                        mAdapter.swap(contacts);
                        // remove the picked contact from the device's contacts
                        Uri uritemp = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookUpKey);
                        getContentResolver().delete(uritemp, null, null);

                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_warn_no_number), Toast.LENGTH_SHORT).show();
                    }
                    // Closed only when moveToFirst succeeded; a cursor with no rows is left open.
                    c.close();

                }
            }
        } else {
            // Cancelled or unrelated results also clear check, so returning from the picker never
            // triggers the redirect.
            check = false;
        }
    }


    @Override
    public void onDeleteEvent(int contactID) {

        // A Contact with an empty name serves only to carry the ID; the contact row and its number
        // rows are removed from the table set for the current mode.
        if (!FakePasscode) {
            databaseHandler.deleteContact(new Contact(contactID, ""));
            databaseHandler.deleteContactNumber(new Contact(contactID, ""));

            contacts = databaseHandler.getAllContacts();
        } else {
            databaseHandler.deleteFakeContact(new Contact(contactID, ""));
            databaseHandler.deleteFakeContactNumber(new Contact(contactID, ""));

            contacts = databaseHandler.getAllFakeContacts();
        }

        // The empty-state layout reappears once the last contact is deleted.
        lout_no_contacts.setVisibility((contacts.size() <= 0) ? View.VISIBLE : View.GONE);
        mAdapter.swap(contacts);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        //Accelerometer
        super.onResume();

        // Registration uses the same condition as the unregistration in onStop.
        if (Preferences.facedown(getApplicationContext()) && accelerometerPresent)
            sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // A true check means the activity was stopped for a reason other than the picker, such as
        // the app going to the background, so it hands over to a fresh dialer task and closes.
        if (check) {
            Intent i = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
            check = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Armed on every stop; onActivityResult clears it again for picker round trips.
        check = true;
        //Accelerometer
        if (Preferences.facedown(getApplicationContext()) && accelerometerPresent)
            sensorManager.unregisterListener(accelerometerListener);
    }


    //Popup layout
    void popuplayout() {

        // Scales the button to 184/1080 of the screen width and 184/1920 of its height; on a
        // 720x1280 screen both sides come to 122 pixels after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 184 / 1080, (getResources().getDisplayMetrics().heightPixels * 184) / 1920);
        // Pins the button to the right edge of its parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        floatingActionButton.setLayoutParams(params);


    }


    // ads code
    private void loadBanner(AdSize adSize) {

        // A new ad view is made each time, and removeAllViews drops any earlier one, so the
        // container holds a single banner.
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        admobadView.setAdSizes(adSize);

        // Start loading the ad in the background.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        // The ad is requested in the background; the view stays empty until it arrives.
        admobadView.loadAd(adRequest);

    }

    /**
     * Guards the layout listener so the automatic banner load happens only once.
     */
    private boolean initialLayoutComplete = false;

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // The container's width is used when it has been laid out; before that the full screen
        // width stands in.
        float adWidthPixels = adContainerView.getWidth() == 0 ? outMetrics.widthPixels : adContainerView.getWidth();

        // Converts pixels to density-independent units; 1080 pixels at density 2.75 gives 392.
        int adWidth = (int) (adWidthPixels / density);

        // Returns an adaptive banner size whose height suits that width in the current
        // orientation.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }
}

/*
 * Robolectric tests of the contact vault, driven through its screens. A vault is opened from one
 * of the two choice menus, a device contact is hidden through the picker's result, and the outcome
 * is checked on both sides: in the device contacts provider and in the vault's list and database.
 * DeviceProvidersRule registers the device content providers for each test. Covers hide, unhide,
 * delete, separation of the real and decoy vaults, and the face-down return to the dialer.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_ContactSheetFragment;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_ContactVaultActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ContactVaultTest {

    @Rule
    public DeviceProvidersRule device = new DeviceProvidersRule();

    /** Opens the contact vault with the contacts button of the given menu. */
    private NYAGARAHANYGRH_ContactVaultActivity openFrom(Class<? extends Activity> menu) {
        // setup() takes the menu through create, start and resume, so its click handler is live;
        // the vault is then built from the exact intent the menu started, so whatever that intent
        // carries reaches the vault.
        Activity choice = Robolectric.buildActivity(menu).setup().get();
        choice.findViewById(R.id.contacts).performClick();
        Intent started = shadowOf(choice).getNextStartedActivity();
        return Robolectric.buildActivity(NYAGARAHANYGRH_ContactVaultActivity.class, started).setup().get();
    }

    /** The add button, then the system picker answering with the given device contact. */
    private void hide(NYAGARAHANYGRH_ContactVaultActivity vault, long deviceId) {
        vault.findViewById(R.id.fab).performClick();
        // The add button must have asked for a result with ACTION_PICK; receiveResult then answers
        // that request, as the system picker would, with the content URI of the chosen device
        // contact.
        ShadowActivity.IntentForResult pick = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(vault).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, deviceId)));
    }

    /** The rows of the vault's list, each bound as the list binds it. */
    private List<View> rows(NYAGARAHANYGRH_ContactVaultActivity vault) {
        RecyclerView list = vault.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder bound directly, so every row is read even when the
            // RecyclerView has not laid it out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private List<String> shown(NYAGARAHANYGRH_ContactVaultActivity vault) {
        List<String> names = new ArrayList<>();
        for (View row : rows(vault)) {
            names.add(((TextView) row.findViewById(R.id.txt_contact_name)).getText().toString());
        }
        return names;
    }

    /** Taps the only row and then the given button of the sheet it opens. */
    private void tapInSheet(NYAGARAHANYGRH_ContactVaultActivity vault, int button) {
        rows(vault).get(0).performClick();
        // Idling lets the click's fragment transaction run, so the sheet exists before it is
        // looked up; the second idle lets the button's work finish.
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the sheet is the only fragment the vault holds.
        NYAGARAHANYGRH_ContactSheetFragment sheet =
                (NYAGARAHANYGRH_ContactSheetFragment) vault.getSupportFragmentManager().getFragments().get(0);
        sheet.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Name and numbers of each device contact, e.g. "Ann:555 1,555 2". */
    private List<String> deviceContacts() {
        List<String> all = new ArrayList<>();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        // One phone query per contact, numbers joined by commas in the provider's order; a contact
        // without numbers gives "Name:".
        while (c.moveToNext()) {
            Cursor p = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.Data.CONTACT_ID + "=?",
                    new String[]{c.getString(0)}, null);
            StringBuilder numbers = new StringBuilder();
            while (p.moveToNext()) numbers.append(numbers.length() > 0 ? "," : "").append(p.getString(0));
            p.close();
            all.add(c.getString(1) + ":" + numbers);
        }
        c.close();
        return all;
    }

    private int emptyState(NYAGARAHANYGRH_ContactVaultActivity vault) {
        return vault.findViewById(R.id.lout_no_contacts).getVisibility();
    }

    @Test
    public void hidingAPickedContactMovesItIntoTheVault() {
        // Ann has two numbers so the check at the end can confirm both were stored with her in the
        // vault database.
        long ann = DeviceProvidersRule.addContact("Ann", "555 1", "555 2");
        DeviceProvidersRule.addContact("Bob", "555 3");
        NYAGARAHANYGRH_ContactVaultActivity vault = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class);
        assertEquals(View.VISIBLE, emptyState(vault));

        hide(vault, ann);

        // Hiding removed Ann from the device and left Bob untouched.
        assertEquals(Arrays.asList("Bob:555 3"), deviceContacts());
        assertEquals(Arrays.asList("Ann"), shown(vault));
        assertEquals(View.GONE, emptyState(vault));
        // Ann is the only vault contact, so index 0 is her row.
        int id = vault.databaseHandler.getAllContacts().get(0).get_id();
        assertEquals(2, vault.databaseHandler.getContactNumbers(id).size());
    }

    @Test
    public void unhidePutsTheContactBackOnTheDevice() {
        NYAGARAHANYGRH_ContactVaultActivity vault = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class);
        hide(vault, DeviceProvidersRule.addContact("Ann", "555 1", "555 2"));
        // Hiding took away the only device contact, so unhide has to recreate it.
        assertEquals(0, deviceContacts().size());

        tapInSheet(vault, R.id.btn_unhide_contact);

        // Both numbers come back, in the order they were added.
        assertEquals(Arrays.asList("Ann:555 1,555 2"), deviceContacts());
        assertEquals(0, shown(vault).size());
        assertEquals(View.VISIBLE, emptyState(vault));
    }

    @Test
    public void deleteRemovesTheContactAndItsNumbers() {
        NYAGARAHANYGRH_ContactVaultActivity vault = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class);
        hide(vault, DeviceProvidersRule.addContact("Ann", "555 1"));
        int id = vault.databaseHandler.getAllContacts().get(0).get_id();

        // Delete removes the vault row and its numbers and restores nothing to the device.
        tapInSheet(vault, R.id.btn_delete_contact);

        assertEquals(0, shown(vault).size());
        assertEquals(0, vault.databaseHandler.getContactNumbers(id).size());
        assertEquals(0, deviceContacts().size());
    }

    @Test
    public void decoyVaultAndRealVaultKeepTheirOwnContacts() {
        // Each hide and each read uses a freshly built menu and vault, so the separation has to
        // come from the stored data, not from activity state.
        hide(openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class), DeviceProvidersRule.addContact("Ann", "555 1"));
        hide(openFrom(NYAGARAHANYGRH_FakeVaultChoiceActivity.class), DeviceProvidersRule.addContact("Bob", "555 2"));

        assertEquals(Arrays.asList("Ann"), shown(openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class)));
        assertEquals(Arrays.asList("Bob"), shown(openFrom(NYAGARAHANYGRH_FakeVaultChoiceActivity.class)));
    }

    @Test
    public void faceDownReturnsToTheDialerOnlyWithTheSettingOn() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The vault reacts to accelerometer events, so the shadow sensor manager needs a sensor
        // before any vault registers.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        for (boolean on : new boolean[]{false, true}) {
            Preferences.setfacedown(context, on);
            NYAGARAHANYGRH_ContactVaultActivity vault = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class);
            // z of +9.8 then -9.8: gravity first along the screen's back, then along its front,
            // which is the phone turning from face up to face down.
            for (float z : new float[]{9.8f, -9.8f}) {
                shadowOf(sensors).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
            }
            Intent next = shadowOf(vault).getNextStartedActivity();
            // the newest start; without the setting, that is the menu's permission request
            String started = next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
            assertEquals(on ? NYAGARAHANYGRH_DialerMainActivity.class.getName() : null, started);
            // With the setting on, the vault both starts the dialer and finishes; with it off, it
            // does neither.
            assertEquals(on, vault.isFinishing());
        }
    }
}

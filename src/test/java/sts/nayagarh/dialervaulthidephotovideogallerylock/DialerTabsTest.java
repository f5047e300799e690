package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.*;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class DialerTabsTest {
    @Rule
    public DeviceProvidersRule device = new DeviceProvidersRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity dialer;

    @Before
    public void passcodeSet() {
        Preferences.setAppIntro(app, true);
        Preferences.setpasscode(app, "1234");
        app.getSharedPreferences("myPrefs", 0).edit().putBoolean("isQuestionStore", true).commit();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
    }

    /** Loaders and query handlers answer on their own threads: idles the main looper until done. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    private <T> T tab(int id) {
        if (dialer == null) dialer = Robolectric.buildActivity(NYAGARAHANYGRH_DialerMainActivity.class).setup().get();
        dialer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object fragment = id == R.id.rec_main ? dialer.getFragmentManager().findFragmentById(R.id.fragment_call_log)
                : dialer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return (T) fragment;
    }

    private static String rows(CursorAdapter adapter, int column) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) sb.append(i > 0 ? "," : "").append(((Cursor) adapter.getItem(i)).getString(column));
        return sb.toString();
    }

    private Intent next() {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void swipeAndTapMenu(ListView list, int row) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, y, 0));
        child.findViewWithTag("swipe_menu_item_0").performClick();
    }

    private void update(Uri uri, long id, ContentValues values) {
        app.getContentResolver().update(uri, values, "_id=?", new String[]{"" + id});
    }

    private int count(Uri uri, String selection) {
        Cursor c = app.getContentResolver().query(uri, null, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private ContentValues starred(int value) {
        ContentValues values = new ContentValues();
        values.put("starred", value);
        return values;
    }

    // --- contacts tab ---

    @Test
    public void contactsTabListsContactsWithNumbersUnderLetterHeaders() {
        DeviceProvidersRule.addContact("bob", "111");
        DeviceProvidersRule.addContact("Ann", "222");
        DeviceProvidersRule.addContact("Zed");
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        await(() -> contacts.mContactAdapter.getCount() == 2);
        assertEquals("Ann,bob", rows(contacts.mContactAdapter, 2));
        assertEquals('B', contacts.mContactAdapter.getHeaderId(1));
    }

    @Test
    public void searchBoxFiltersContacts() {
        DeviceProvidersRule.addContact("Bob Stone", "111");
        DeviceProvidersRule.addContact("Ann", "222");
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        ((TextView) dialer.findViewById(R.id.txtbx_search)).setText("sto");
        await(() -> rows(contacts.mContactAdapter, 2).equals("Bob Stone"));
    }

    @Test
    public void letterBarJumpsToLetter() {
        for (char c = 'A'; c <= 'Z'; c++) DeviceProvidersRule.addContact(c + "name", "1" + c);
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        await(() -> contacts.mContactAdapter.getCount() == 26);
        View bar = dialer.findViewById(R.id.sideBar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 13.5f / 27, 0));
        await(() -> contacts.contactList.getFirstVisiblePosition() == 12);
    }

    @Test
    public void addButtonOpensInsertScreenOrToastsWithoutOne() {
        tab(R.id.con_main);
        dialer.findViewById(R.id.img_contact_add).performClick();
        Intent insert = next();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        shadowOf(app).checkActivities(true);
        dialer.findViewById(R.id.img_contact_add).performClick();
        assertEquals(app.getString(R.string.str_warn_add_to_contact), ShadowToast.getTextOfLatestToast());
    }

    private Activity details(String name) {
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        await(() -> rows(contacts.mContactAdapter, 2).contains(name));
        ListView list = contacts.contactList.getWrappedList();
        list.performItemClick(null, rows(contacts.mContactAdapter, 2).split(",").length - 1, 0);
        Intent open = next();
        assertEquals(NYAGARAHANYGRH_ContactDetailsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NYAGARAHANYGRH_ContactDetailsActivity.class, open).setup().get();
    }

    // --- contact details ---

    @Test
    public void tapOpensDetailsWithNumbersAndEmailsAndTheirTypes() {
        long bob = DeviceProvidersRule.addContact("Bob", "111");
        ContentValues email = new ContentValues();
        email.put("contact_id", bob);
        email.put("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        email.put("data1", "bob@example.org");
        email.put("data2", ContactsContract.CommonDataKinds.Email.TYPE_HOME);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, email);
        Activity details = details("Bob");
        assertEquals("Bob", ((TextView) details.findViewById(R.id.txt_contact_details_contact_name)).getText().toString());
        View numbers = details.findViewById(R.id.lout_contact_details_number);
        assertEquals("111 Mobile bob@example.org " + app.getString(R.string.email) + "Home", texts(numbers));
    }

    private static String texts(View rows) {
        StringBuilder sb = new StringBuilder();
        android.view.ViewGroup group = (android.view.ViewGroup) rows;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            sb.append(i > 0 ? " " : "").append(((TextView) row.findViewById(R.id.txt_contact_details_contact_number)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.txt_contact_details_contact_type)).getText());
        }
        return sb.toString();
    }

    @Test
    public void detailsButtonsMessageCallMailShareAndWhatsApp() {
        long bob = DeviceProvidersRule.addContact("Bob", "111");
        Activity details = details("Bob");
        details.findViewById(R.id.btn_contact_details_message).performClick();
        assertEquals("sms:111", next().getData().toString());
        details.findViewById(R.id.btn_contact_details_call).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL + " tel:111", dial.getAction() + " " + dial.getData());
        details.findViewById(R.id.btn_option_share_contact).performClick();
        Intent share = next();
        assertEquals(ContactsContract.Contacts.CONTENT_VCARD_TYPE, share.getType());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "0r" + bob), share.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(app).checkActivities(true);
        details.findViewById(R.id.btn_contact_details_whatsapp).performClick();
        assertEquals(app.getString(R.string.str_warn_whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonStarsAndUnstarsWithItsLabel() {
        long bob = DeviceProvidersRule.addContact("Bob", "111");
        Activity details = details("Bob");
        TextView label = details.findViewById(R.id.txt_option_add_favourites);
        details.findViewById(R.id.btn_option_add_favourites).performClick();
        assertEquals(1, count(ContactsContract.Contacts.CONTENT_URI, "starred=1 AND _id=" + bob));
        assertEquals(app.getString(R.string.str_remove_fav), label.getText().toString());
        details.findViewById(R.id.btn_option_add_favourites).performClick();
        assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI, "starred=1"));
        assertEquals(app.getString(R.string.str_add_fav), label.getText().toString());
    }

    // --- recents tab ---

    private NYAGARAHANYGRH_FragmentCallLog1 recents() {
        DeviceProvidersRule.addContact("Bob", "111");
        DeviceProvidersRule.addCall("111", CallLog.Calls.OUTGOING_TYPE, 2000);
        DeviceProvidersRule.addCall("999", CallLog.Calls.MISSED_TYPE, 1000);
        NYAGARAHANYGRH_FragmentCallLog1 calls = tab(R.id.rec_main);
        await(() -> calls.mCallLogAdapter.getCount() == 2 && calls.CallLogList.getChildCount() == 2);
        return calls;
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_call_log_contact_name)).getText().toString();
    }

    @Test
    public void recentsListCallsWithContactNames() {
        NYAGARAHANYGRH_FragmentCallLog1 calls = recents();
        assertEquals("111,999", rows(calls.mCallLogAdapter, 1));
        await(() -> name(calls.CallLogList, 0).equals("Bob") && name(calls.CallLogList, 1).equals("Unknown"));
    }

    @Test
    public void missedSegmentShowsMissedCalls() {
        NYAGARAHANYGRH_FragmentCallLog1 calls = recents();
        dialer.findViewById(R.id.GroupMissed).performClick();
        await(() -> rows(calls.mCallLogAdapter, 1).equals("999"));
    }

    @Test
    public void tapCallsTheNumber() {
        NYAGARAHANYGRH_FragmentCallLog1 calls = recents();
        calls.CallLogList.performItemClick(calls.CallLogList.getChildAt(1), 1, 0);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL + " tel:999", call.getAction() + " " + call.getData());
    }

    @Test
    public void swipeDeletesTheCall() {
        shadowOf(app).grantPermissions("android.permission.WRITE_CALL_LOG");
        NYAGARAHANYGRH_FragmentCallLog1 calls = recents();
        swipeAndTapMenu(calls.CallLogList, 0);
        await(() -> rows(calls.mCallLogAdapter, 1).equals("999"));
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeOrClearWithoutWriteCallLogDeletesNothing() {
        NYAGARAHANYGRH_FragmentCallLog1 calls = recents();
        swipeAndTapMenu(calls.CallLogList, 0);
        calls.txt_edit.performClick();
        calls.txt_clear.performClick();
        yes();
        assertEquals(app.getString(R.string.str_perms_calllog), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(CallLog.Calls.CONTENT_URI, null));
    }

    @Test
    public void editShowsRowDeleteAndClearEmptiesTheLog() {
        shadowOf(app).grantPermissions("android.permission.WRITE_CALL_LOG");
        NYAGARAHANYGRH_FragmentCallLog1 calls = recents();
        calls.txt_edit.performClick();
        assertEquals(View.VISIBLE, calls.txt_clear.getVisibility());
        await(() -> calls.CallLogList.getChildCount() == 2);
        calls.CallLogList.getChildAt(1).findViewById(R.id.img_call_log_delete).performClick();
        assertEquals(1, count(CallLog.Calls.CONTENT_URI, null));
        calls.txt_clear.performClick();
        yes();
        await(() -> calls.mCallLogAdapter.getCount() == 0);
    }

    @Test
    public void infoOpensTheContactOrTheAddContactScreen() {
        NYAGARAHANYGRH_FragmentCallLog1 calls = recents();
        calls.CallLogList.getChildAt(0).findViewById(R.id.img_call_log_info).performClick();
        assertEquals(Uri.parse("content://com.android.contacts/contacts/1"), next().getData());
        calls.CallLogList.getChildAt(1).findViewById(R.id.img_call_log_info).performClick();
        Intent add = next();
        assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT tel:999", add.getAction() + " " + add.getData());
    }

    @Test
    public void switchingTabsBackAndForthKeepsWorking() {
        recents();
        tab(R.id.con_main);
        tab(R.id.fav_main);
        NYAGARAHANYGRH_FragmentCallLog1 again = tab(R.id.rec_main);
        await(() -> again.mCallLogAdapter.getCount() == 2);
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        await(() -> contacts.mContactAdapter.getCount() == 1);
    }

    // --- favourites tab ---

    private NYAGARAHANYGRH_Fragment_Favourite1 favourites(long... starred) {
        for (long id : starred) update(ContactsContract.Contacts.CONTENT_URI, id, starred(1));
        NYAGARAHANYGRH_Fragment_Favourite1 favourites = tab(R.id.fav_main);
        await(() -> favourites.mContactsAdapter.getCount() == starred.length);
        return favourites;
    }

    @Test
    public void favouritesListStarredContactsWithTheirPhotos() {
        long ann = DeviceProvidersRule.addContact("Ann", "222");
        DeviceProvidersRule.addContact("Bob", "111");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues photo = new ContentValues();
        photo.put("photo", png.toByteArray());
        update(ContactsContract.Contacts.CONTENT_URI, ann, photo);
        NYAGARAHANYGRH_Fragment_Favourite1 favourites = favourites(ann);
        assertEquals("Ann", rows(favourites.mContactsAdapter, 2));
        ListView list = dialer.findViewById(R.id.ContactFavListView);
        await(() -> list.getChildCount() == 1 && ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.favourite_img_contact)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void tapCallsThePrimaryNumber() {
        long bob = DeviceProvidersRule.addContact("Bob", "111", "222");
        ContentValues primary = new ContentValues();
        primary.put("is_super_primary", 1);
        app.getContentResolver().update(ContactsContract.Data.CONTENT_URI, primary, "data1=?", new String[]{"222"});
        favourites(bob);
        ((ListView) dialer.findViewById(R.id.ContactFavListView)).performItemClick(null, 0, 0);
        assertEquals("tel:222", next().getData().toString());
    }

    @Test
    public void swipeUnstars() {
        long bob = DeviceProvidersRule.addContact("Bob", "111");
        NYAGARAHANYGRH_Fragment_Favourite1 favourites = favourites(bob);
        ListView list = dialer.findViewById(R.id.ContactFavListView);
        await(() -> list.getChildCount() == 1);
        swipeAndTapMenu(list, 0);
        assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI, "starred=1"));
        await(() -> favourites.mContactsAdapter.getCount() == 0);
    }

    @Test
    public void infoOpensDetails() {
        long bob = DeviceProvidersRule.addContact("Bob", "111");
        favourites(bob);
        ListView list = dialer.findViewById(R.id.ContactFavListView);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.img_call_fav_info).performClick();
        Intent open = next();
        assertEquals(NYAGARAHANYGRH_ContactDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0r" + bob, open.getStringExtra("lookupkey"));
    }

    @Test
    public void addButtonPicksAContactAndStarsIt() {
        DeviceProvidersRule.addContact("Bob", "111");
        NYAGARAHANYGRH_Fragment_Favourite1 favourites = favourites();
        dialer.findViewById(R.id.img_contact_add).performClick();
        Intent pick = next();
        NYAGARAHANYGRH_ContactPickActivity picker = Robolectric.buildActivity(NYAGARAHANYGRH_ContactPickActivity.class, pick).setup().get();
        ListView list = ((sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders.NYAGARAHANYGRH_StickyListHeadersListView)
                picker.findViewById(R.id.ContactListView)).getWrappedList();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        shadowOf(dialer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> rows(favourites.mContactsAdapter, 2).equals("Bob"));
    }
}

/*
 * Robolectric tests of the dialer's contacts, recents and favourites tabs and the screens they
 * open, on contacts, calls and emails written into the device providers. Setup marks the app as
 * past its intro with a passcode; each test then builds the dialer once, switches tabs by clicking
 * their buttons and reads the fragment in content_frame. Loaders and query handlers answer on
 * their own threads, so most checks poll with await() instead of asserting once. Started intents
 * are read back from the application's record; checkActivities(true) is turned on when a test
 * needs a start to resolve no activity and fall back to a toast.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.*;
import android.view.*;
import android.widget.*;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.FragmentActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.*;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

/** The contacts, recents and favourites tabs of the dialer, on device data put into the provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DialerTabsTest {
    @Rule
    public DeviceProvidersRule device = new DeviceProvidersRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the first tab() call and reused, so every tab in one test switches inside the same
     * dialer.
     */
    private FragmentActivity dialer;

    @Before
    public void passcodeSet() {
        // Runs before the dialer is built; commit() writes the myPrefs flag synchronously, so it
        // is stored before any read.
        Preferences.setAppIntro(app, true);
        Preferences.setpasscode(app, "1234");
        app.getSharedPreferences("myPrefs", 0).edit().putBoolean("isQuestionStore", true).commit();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
    }

    /** Loaders and query handlers answer from their own threads: idles the main looper until done. */
    private static void await(BooleanSupplier done) {
        // Up to 500 rounds of idling plus a 10 ms pause, about five seconds, before the final
        // assertion turns a timeout into a failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T> T tab(int id) {
        if (dialer == null) dialer = Robolectric.buildActivity(NYAGARAHANYGRH_DialerMainActivity.class).setup().get();
        dialer.findViewById(id).performClick();
        // The tab click commits a fragment transaction; idling runs it so content_frame holds the
        // new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast to T is unchecked, so a caller naming the wrong fragment type fails with
        // ClassCastException at its assignment.
        return (T) dialer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String rows(Adapter adapter, int column) {
        StringBuilder sb = new StringBuilder();
        // getItem of a cursor-backed adapter returns the cursor moved to that row; the contacts
        // adapter is read at column 2 for names and the call log at column 1 for numbers.
        for (int i = 0; i < adapter.getCount(); i++) sb.append(i > 0 ? "," : "").append(((Cursor) adapter.getItem(i)).getString(column));
        return sb.toString();
    }

    /** The texts of a view's TextViews, in order. */
    private static String text(View view) {
        // Each TextView adds its text and a space, so expected strings end in a space, as in "Bob
        // ".
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(text(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private Intent next() {
        // Peeking waits without consuming the intent; each call of next() then takes one start.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next started intent's action and data. */
    private String started() {
        Intent intent = next();
        return intent.getAction() + " " + intent.getData();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void swipeAndTapMenu(ListView list) {
        await(() -> list.getChildCount() > 0);
        // The first row's vertical middle is used for all three events, so the swipe stays on that
        // row.
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A down 5 px from the right edge, a move to x = 5 and an up make a right-to-left swipe
        // that shows the row's menu, whose first item carries the tag clicked below.
        for (int i = 0; i < 3; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], i == 0 ? list.getWidth() - 5 : 5, y, 0));
        row.findViewWithTag("swipe_menu_item_0").performClick();
    }

    private void set(Uri uri, String where, String column, Object value) {
        ContentValues values = new ContentValues();
        // putObject picks the column type from the value, so one helper sets ints and byte arrays
        // alike.
        values.putObject(column, value);
        app.getContentResolver().update(uri, values, where, null);
    }

    private int count(Uri uri, String selection) {
        // A null projection is enough, since only the row count is used; try-with-resources closes
        // the cursor.
        try (Cursor c = app.getContentResolver().query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void contactsTabListsContactsWithNumbersUnderLetterHeaders() {
        // Lowercase "bob" checks that sorting ignores case, and Zed, who has no number, must not
        // be listed.
        DeviceProvidersRule.addContact("bob", "111");
        DeviceProvidersRule.addContact("Ann", "222");
        DeviceProvidersRule.addContact("Zed");
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        await(() -> rows(contacts.mContactAdapter, 2).equals("Ann,bob"));
        // Row 1 is "bob", whose header id is the upper-cased first letter, compared as a number.
        assertEquals('B', contacts.mContactAdapter.getHeaderId(1));
    }

    @Test
    public void searchBoxFiltersContacts() {
        DeviceProvidersRule.addContact("Bob Stone", "111");
        DeviceProvidersRule.addContact("Ann", "222");
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        ((TextView) dialer.findViewById(R.id.txtbx_search)).setText("sto");
        // The search text went into the dialer's search box; "sto" matches inside "Bob Stone"
        // despite the capital S.
        await(() -> rows(contacts.mContactAdapter, 2).equals("Bob Stone"));
    }

    @Test
    public void letterBarJumpsToLetterPastContactsWithoutAName() {
        // Contacts with a null and an empty name sort ahead of the 26 named ones, giving 28 rows.
        DeviceProvidersRule.addContact(null, "10");
        DeviceProvidersRule.addContact("", "11");
        for (char c = 'A'; c <= 'Z'; c++) DeviceProvidersRule.addContact(c + "name", "1" + c);
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        // More than two child views means the list is laid out past the nameless rows before the
        // bar is touched.
        await(() -> contacts.mContactAdapter.getCount() == 28 && contacts.contactList.getWrappedList().getChildCount() > 2);
        // Row 1, a nameless contact, gets header id 0 rather than a letter.
        assertEquals(0, contacts.mContactAdapter.getHeaderId(1));
        View bar = dialer.findViewById(R.id.sideBar);
        // y at 13.5/27 of the bar's height gives index 13, "M"; with two nameless rows and A to L
        // (12) ahead of it, "Mname" sits at position 14.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 13.5f / 27, 0));
        await(() -> contacts.contactList.getFirstVisiblePosition() == 14);
    }

    @Test
    public void addButtonOpensInsertScreenOrToastsWithoutOne() {
        tab(R.id.con_main);
        // The first click resolves ACTION_INSERT; after checkActivities(true) no activity
        // resolves, so the second click must toast instead.
        click(dialer, R.id.img_contact_add);
        assertEquals(Intent.ACTION_INSERT + " " + Contacts.CONTENT_URI, started());
        shadowOf(app).checkActivities(true);
        click(dialer, R.id.img_contact_add);
        assertEquals(app.getString(R.string.str_warn_add_to_contact), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the only contact in the contacts tab and opens the details screen that starts. */
    private Activity details() {
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        await(() -> contacts.mContactAdapter.getCount() == 1);
        contacts.contactList.getWrappedList().performItemClick(null, 0, 0);
        // The details screen is built from the intent the tap started, so it loads whatever
        // contact the list passed.
        return Robolectric.buildActivity(NYAGARAHANYGRH_ContactDetailsActivity.class, next()).setup().get();
    }

    private void addHomeEmail(long contact, String address) {
        ContentValues email = new ContentValues();
        email.put("contact_id", contact);
        // Written straight into the Data table: email mimetype, address in data1 and type 1 in
        // data2, which the details screen labels "Home".
        email.put("mimetype", "vnd.android.cursor.item/email_v2");
        email.put("data1", address);
        email.put("data2", 1);
        app.getContentResolver().insert(Data.CONTENT_URI, email);
    }

    @Test
    public void tapOpensDetailsWithNumbersAndEmailsAndTheirTypes() {
        addHomeEmail(DeviceProvidersRule.addContact("Bob", "111"), "bob@example.org");
        Activity details = details();
        assertEquals("Bob ", text(details.findViewById(R.id.txt_contact_details_contact_name)));
        // Numbers and emails share one container, each as a type label then its value.
        assertEquals("Mobile 111 Email Home bob@example.org ", text(details.findViewById(R.id.lout_contact_details_number)));
    }

    @Test
    public void detailsButtonsMessageCallShareAndWhatsApp() {
        DeviceProvidersRule.addContact("Bob", "111");
        Activity details = details();
        click(details, R.id.btn_contact_details_message);
        assertEquals(Intent.ACTION_VIEW + " sms:111", started());
        click(details, R.id.btn_contact_details_call);
        assertEquals(Intent.ACTION_DIAL + " tel:111", started());
        click(details, R.id.btn_option_share_contact);
        // Share sends the contact's vCard URI, built from its lookup key, as EXTRA_STREAM.
        assertEquals(Uri.withAppendedPath(Contacts.CONTENT_VCARD_URI, "0r1"), next().getParcelableExtra(Intent.EXTRA_STREAM));
        // From here no activity resolves, so the WhatsApp button has to toast.
        shadowOf(app).checkActivities(true);
        click(details, R.id.btn_contact_details_whatsapp);
        assertEquals(app.getString(R.string.str_warn_whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonStarsAndUnstarsWithItsLabel() {
        DeviceProvidersRule.addContact("Bob", "111");
        Activity details = details();
        click(details, R.id.btn_option_add_favourites);
        // Each click toggles the contact's starred flag in the provider and swaps the button label
        // between remove and add.
        assertEquals(1, count(Contacts.CONTENT_URI, "starred=1"));
        assertEquals(app.getString(R.string.str_remove_fav) + " ", text(details.findViewById(R.id.txt_option_add_favourites)));
        click(details, R.id.btn_option_add_favourites);
        assertEquals(0, count(Contacts.CONTENT_URI, "starred=1"));
        assertEquals(app.getString(R.string.str_add_fav) + " ", text(details.findViewById(R.id.txt_option_add_favourites)));
    }

    /** Bob's outgoing call to 111 and a missed one from 999, on the recents tab. */
    private ListView recents() {
        DeviceProvidersRule.addContact("Bob", "111");
        // Dates 2000 and 1000 make the outgoing call the newer one, so it is row 0 and the missed
        // call row 1.
        DeviceProvidersRule.addCall("111", CallLog.Calls.OUTGOING_TYPE, 2000);
        DeviceProvidersRule.addCall("999", CallLog.Calls.MISSED_TYPE, 1000);
        tab(R.id.rec_main);
        ListView list = dialer.findViewById(R.id.CallLogListView);
        // Both the adapter rows and two child views are awaited, since the tests reach rows
        // through getChildAt.
        await(() -> rows(list.getAdapter(), 1).equals("111,999") && list.getChildCount() == 2);
        return list;
    }

    @Test
    public void recentsListCallsWithContactNames() {
        ListView list = recents();
        // 111 is matched to Bob; 999 belongs to no contact and is shown as "Unknown".
        await(() -> text(list.getChildAt(0)).contains("Bob") && text(list.getChildAt(1)).contains("Unknown"));
    }

    @Test
    public void missedSegmentShowsMissedCalls() {
        ListView list = recents();
        click(dialer, R.id.GroupMissed);
        // The missed segment narrows the same list to MISSED_TYPE calls, leaving 999.
        await(() -> rows(list.getAdapter(), 1).equals("999"));
    }

    @Test
    public void tapCallsTheNumber() {
        // Position 1 is the missed call from 999, and a tap places the call directly with
        // ACTION_CALL.
        recents().performItemClick(null, 1, 0);
        assertEquals(Intent.ACTION_CALL + " tel:999", started());
    }

    @Test
    public void swipeDeletesTheCall() {
        // Deleting call log rows needs WRITE_CALL_LOG; the test below covers it missing.
        shadowOf(app).grantPermissions("android.permission.WRITE_CALL_LOG");
        ListView list = recents();
        swipeAndTapMenu(list);
        // The swipe was on row 0, Bob's outgoing call, so 999 is what remains.
        await(() -> rows(list.getAdapter(), 1).equals("999"));
    }

    private void editAndClear() {
        click(dialer, R.id.txt_call_log_edit);
        click(dialer, R.id.txt_call_log_clear);
        // Clearing asks for confirmation: the latest dialog's positive button confirms, and idling
        // lets the deletion run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeOrClearWithoutWriteCallLogDeletesNothing() {
        swipeAndTapMenu(recents());
        editAndClear();
        // Without the permission the screen shows its call-log permission toast and both calls
        // stay in the provider.
        assertEquals(app.getString(R.string.str_perms_calllog), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(CallLog.Calls.CONTENT_URI, null));
    }

    @Test
    public void editShowsRowDeleteAndClearEmptiesTheLog() {
        shadowOf(app).grantPermissions("android.permission.WRITE_CALL_LOG");
        ListView list = recents();
        click(dialer, R.id.txt_call_log_edit);
        await(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.img_call_log_delete).isShown());
        // Row 1's delete icon removes that call at once, with no confirmation before the count
        // below.
        list.getChildAt(1).findViewById(R.id.img_call_log_delete).performClick();
        assertEquals(1, count(CallLog.Calls.CONTENT_URI, null));
        click(dialer, R.id.txt_call_log_edit);
        editAndClear();
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void infoOpensTheContactOrTheAddContactScreen() {
        ListView list = recents();
        list.getChildAt(0).findViewById(R.id.img_call_log_info).performClick();
        // Row 0 matches contact 1, so its info opens that contact; row 1 has no contact and asks
        // to show or create one for its number.
        assertEquals(Intent.ACTION_VIEW + " " + Contacts.CONTENT_URI + "/1", started());
        list.getChildAt(1).findViewById(R.id.img_call_log_info).performClick();
        assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT tel:999", started());
        // Once no activity resolves, the info button shows a toast instead of starting anything.
        shadowOf(app).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.img_call_log_info).performClick();
        await(() -> "No contact view found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchingTabsBackAndForthKeepsWorking() {
        recents();
        tab(R.id.con_main);
        tab(R.id.fav_main);
        tab(R.id.rec_main);
        ListView list = dialer.findViewById(R.id.CallLogListView);
        await(() -> list.getAdapter().getCount() == 2);
        NYAGARAHANYGRH_Fragment_contact1 contacts = tab(R.id.con_main);
        await(() -> contacts.mContactAdapter.getCount() == 1);
    }

    /** Adds Bob (numbers 13 and 23), stars the contact of that name and opens the favourites tab. */
    private ListView favourites(String starred) {
        DeviceProvidersRule.addContact("Bob", "13", "23");
        set(Contacts.CONTENT_URI, "display_name='" + starred + "'", "starred", 1);
        // The starred name was spliced into the selection as an SQL literal; with "" nothing
        // matches, so nobody is starred and the wait expects no rows.
        tab(R.id.fav_main);
        ListView list = dialer.findViewById(R.id.ContactFavListView);
        await(() -> rows(list.getAdapter(), 2).equals(starred) && list.getChildCount() == (starred.isEmpty() ? 0 : 1));
        return list;
    }

    @Test
    public void favouritesListStarredContactsWithTheirPhotos() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        DeviceProvidersRule.addContact("Ann", "222");
        set(Contacts.CONTENT_URI, null, "photo", png.toByteArray());
        // The photo update had no selection, so it went onto every contact; Ann is then the one
        // starred.
        ListView list = favourites("Ann");
        // A photo shows as a rounded drawable, so waiting for that type confirms the bytes were
        // decoded and used.
        await(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.favourite_img_contact)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void tapCallsThePrimaryNumber() {
        ListView list = favourites("Bob");
        set(Data.CONTENT_URI, "data1='23'", "is_super_primary", 1);
        // 23 was just marked as Bob's super-primary number, so the tap must call 23 rather than
        // 13, the first one added.
        list.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_CALL + " tel:23", started());
    }

    @Test
    public void swipeUnstars() {
        ListView list = favourites("Bob");
        swipeAndTapMenu(list);
        // The swipe menu's item clears the starred flag, and the list then drops the contact.
        assertEquals(0, count(Contacts.CONTENT_URI, "starred=1"));
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void infoOpensDetails() {
        favourites("Bob").getChildAt(0).findViewById(R.id.img_call_fav_info).performClick();
        Intent open = next();
        assertEquals(NYAGARAHANYGRH_ContactDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0r1", open.getStringExtra("lookupkey"));
    }

    @Test
    public void infoOpensDetailsOfAContactWithOnlyAnEmail() {
        // Eve has an email but no number, yet starring still lists her and info still opens her
        // details.
        addHomeEmail(DeviceProvidersRule.addContact("Eve"), "eve@example.org");
        favourites("Eve").getChildAt(0).findViewById(R.id.img_call_fav_info).performClick();
        Activity details = Robolectric.buildActivity(NYAGARAHANYGRH_ContactDetailsActivity.class, next()).setup().get();
        assertEquals("Email Home eve@example.org ", text(details.findViewById(R.id.lout_contact_details_number)));
    }

    @Test
    public void addButtonPicksAContactAndStarsIt() {
        // Nobody is starred, so the add button starts from an empty favourites list.
        ListView favourites = favourites("");
        click(dialer, R.id.img_contact_add);
        Intent pick = next();
        // The picker is built from the intent the add button started and lists Bob, the only
        // contact.
        FragmentActivity picker = Robolectric.buildActivity(NYAGARAHANYGRH_ContactPickActivity.class, pick).setup().get();
        NYAGARAHANYGRH_Fragment_contact_pick list = (NYAGARAHANYGRH_Fragment_contact_pick) picker.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        await(() -> list.mContactAdapter.getCount() == 1);
        list.contactList.getWrappedList().performItemClick(null, 0, 0);
        // The picker's result, set when Bob was tapped, is delivered to the dialer as the answer
        // to that request, which stars Bob.
        shadowOf(dialer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> rows(favourites.getAdapter(), 2).equals("Bob"));
    }
}

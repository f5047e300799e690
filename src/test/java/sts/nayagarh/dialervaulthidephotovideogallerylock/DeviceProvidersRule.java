package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Contacts;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import devicestub.DeviceProviders;

/**
 * Registers the device-provider stand-in (stubs/devicestub) for the contacts, legacy contacts,
 * call-log and media authorities, and puts device data into it through its own insert().
 */
public class DeviceProvidersRule extends ExternalResource {

    private DeviceProviders providers;

    @Override
    protected void before() {
        providers = install();
    }

    @Override
    protected void after() {
        providers.shutdown();
    }

    public static DeviceProviders install() {
        return Robolectric.buildContentProvider(DeviceProviders.class).create("com.android.contacts;contacts;call_log;media").get();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A contact with mobile numbers, through the legacy People insert the contact vault uses; returns its id. */
    public static long addContact(String name, String... numbers) {
        ContentValues values = new ContentValues();
        values.put(Contacts.People.NAME, name);
        Uri person = resolver().insert(Contacts.People.CONTENT_URI, values);
        for (String number : numbers) {
            values.clear();
            values.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
            values.put(Contacts.People.Phones.NUMBER, number);
            resolver().insert(Uri.withAppendedPath(person, Contacts.People.Phones.CONTENT_DIRECTORY), values);
        }
        return ContentUris.parseId(person);
    }

    public static void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        resolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** A file of the media store, e.g. under MediaStore.Images.Media.EXTERNAL_CONTENT_URI; returns its content URI. */
    public static Uri addMedia(Uri collection, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        return resolver().insert(collection, values);
    }
}

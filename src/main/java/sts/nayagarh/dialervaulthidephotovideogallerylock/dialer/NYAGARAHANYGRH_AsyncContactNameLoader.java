package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Looks up contact display names on a dedicated looper thread and caches them per number. Cache
 * writes and callbacks run on the thread that built the loader.
 */
public class NYAGARAHANYGRH_AsyncContactNameLoader {

    private final Context mContext;
    private final BackgroundImageLoader mBackgroundImageLoader;
    public final Handler mHandler;
    public final HashMap<String, SoftReference<String>> mNameCache;
    private  String mDefaultName;

    NYAGARAHANYGRH_AsyncContactNameLoader(Context context, String defaultName) {
        mBackgroundImageLoader = new BackgroundImageLoader();
        // This Handler binds to the constructing thread's looper, so the constructor must run on a
        // thread that has one.
        mHandler = new Handler();
        mNameCache = new HashMap<>(256);

        mContext = context;
        mDefaultName = defaultName;
        // start() returns once the worker's handler exists, so lookups can be posted at once.
        mBackgroundImageLoader.start();
    }



    public String getContactName(String phone_no) {

        String name;

        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mContext, "Call phone permission is not granted", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    111);
            // Without the permission the query would throw and end this thread.
            return mDefaultName;
        }

        // The number is URI-encoded so characters such as '+' or '#' stay inside one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone_no));

        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);

        // A missing cursor or an empty result gives "Unknown". When several contacts match, the
        // first row wins.
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(0);

            cursor.close();
        } else {
            name = "Unknown";
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    public String loadNameForContact(final String phone_no, final NameCallback nameCallback) {

        SoftReference<String> ref = mNameCache.get(phone_no);
        String name = null;
        if (ref != null) {
            name = ref.get();
        }
        // Soft references can be cleared under memory pressure. A cleared entry counts as a miss
        // and is looked up again.
        if (name != null)
            return name;

        mBackgroundImageLoader.mHandler.postAtFrontOfQueue(new Runnable() {
            public void run() {

                final String name = getContactName(phone_no);

                mHandler.post(new Runnable() {
                    public void run() {
                        mNameCache.put(phone_no, new SoftReference<>(name));
                        nameCallback.nameLoaded(name, phone_no);
                    }
                });
            }
        });

        // On a miss this returns the default name at once. The real name arrives later through
        // nameCallback.
        return mDefaultName;

    }

    public interface NameCallback {
        void nameLoaded(String name, String number);
    }

    /**
     * Worker thread with its own looper. It keeps running until that looper is quit. The photo
     * loader uses it too.
     */
    static class BackgroundImageLoader extends Thread {
        android.os.Handler mHandler;

        /** Waits until run() has made the handler, so callers may post to it as soon as this returns. */
        @Override
        public synchronized void start() {
            super.start();
            while (mHandler == null) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
        }

        public void run() {
            Looper.prepare();

            synchronized (this) {
                mHandler = new android.os.Handler();
                notifyAll();
            }

            Looper.loop();

        }
    }
}

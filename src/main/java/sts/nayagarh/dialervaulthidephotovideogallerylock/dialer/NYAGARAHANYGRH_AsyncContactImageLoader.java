/*
 * Returns a contact's photo from the cache at once when present; otherwise it returns the default
 * drawable and queues a lookup on a background loader. The result is posted back to the handler of
 * the thread that built this object. That thread caches it and, for a real photo, calls the
 * callback so the caller can replace the default. Cached values are soft references, so the system
 * may drop them under memory pressure and a later call looks the photo up again.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * The photo twin of NYAGARAHANYGRH_AsyncContactNameLoader: looks up contact photos by lookup key
 * on the same kind of worker thread and caches them. Cache writes and callbacks run on the thread
 * that built the loader.
 */
public class NYAGARAHANYGRH_AsyncContactImageLoader {

    private final Context mContext;
    private final NYAGARAHANYGRH_AsyncContactNameLoader.BackgroundImageLoader mBackgroundImageLoader;
    private final Handler mHandler;
    private final HashMap<String, SoftReference<Drawable>> mImageCache;
    private final Drawable mDefaultDrawable;

    NYAGARAHANYGRH_AsyncContactImageLoader(Context context, Drawable defaultDrawable) {
        mBackgroundImageLoader = new NYAGARAHANYGRH_AsyncContactNameLoader.BackgroundImageLoader();
        // Bound to the current thread's looper, so the constructor must run on a thread that has
        // one, normally the main thread.
        mHandler = new Handler();
        mImageCache = new HashMap<>(256);

        mContext = context;
        mDefaultDrawable = defaultDrawable;
        mBackgroundImageLoader.start();
    }

    /**
     * The contact's photo, or null when it has none.
     */
    private Drawable getContactPhoto(String lookupKey) {
        // lookupContact turns the lookup key into the contact's current URI, or null when no
        // contact matches.
        Uri contactUri = ContactsContract.Contacts.lookupContact(mContext.getContentResolver(),
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey));
        InputStream input = contactUri == null ? null
                : ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), contactUri);
        if (input == null) {
            return null;
        }
        return new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeStream(input));
    }

    public Drawable loadDrawableForContact(final String lookupKey, final ImageCallback imageCallback) {

        SoftReference<Drawable> ref = mImageCache.get(lookupKey);
        Drawable drawable = null;
        if (ref != null) {
            drawable = ref.get();
        }
        if (drawable != null)
            return drawable;

        // Front of the queue means the newest request is looked up first, so the rows most
        // recently asked for get their photos before older ones.
        mBackgroundImageLoader.mHandler.postAtFrontOfQueue(new Runnable() {
            public void run() {

                final Drawable photo = getContactPhoto(lookupKey);

                mHandler.post(new Runnable() {
                    public void run() {
                        // A contact without a photo caches the default, and no callback is made.
                        mImageCache.put(lookupKey, new SoftReference<>(photo != null ? photo : mDefaultDrawable));
                        if (photo != null)
                            imageCallback.imageLoaded(photo, lookupKey);
                    }
                });
            }
        });

        // A second call for the same key before the first lookup finishes also misses the cache
        // and queues another lookup.
        return mDefaultDrawable;
    }

    public interface ImageCallback {
        void imageLoaded(Drawable drawable, String lookupKey);
    }
}

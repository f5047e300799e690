/*
 * Binds favourite-contact rows from a cursor whose columns 0, 1 and 2 are read as contact id,
 * lookup key and name. For each row, bindView shows the name, asks the shared
 * NYAGARAHANYGRH_AsyncContactImageLoader for a photo keyed by the lookup key, and crops any later
 * callback result into a circle. The info icon opens NYAGARAHANYGRH_ContactDetailsActivity with
 * the row's lookup key, name and contact id as extras, using mActivity both for the launch and for
 * its slide animation.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_AsyncContactImageLoader;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_ContactDetailsActivity;

public class NYAGARAHANYGRH_AdapterFavouriteList extends CursorAdapter {

    private NYAGARAHANYGRH_AsyncContactImageLoader mAsyncContactImageLoader;
    /**
     * Needed for resources in the image callback and for launching the details screen; it is the
     * same object passed to the superclass as context.
     */
    public Activity mActivity;

    private class ViewCache {
        final TextView contactName;
        final ImageView contactImage;
        final ImageView ImgInfo;

        ViewCache(View view) {
            this.contactName = view.findViewById(R.id.txt_favourite_contact_name);
            this.contactImage = view.findViewById(R.id.favourite_img_contact);
            this.ImgInfo = view.findViewById(R.id.img_call_fav_info);
        }
    }

    public NYAGARAHANYGRH_AdapterFavouriteList(Activity activity, NYAGARAHANYGRH_AsyncContactImageLoader asyncContactImageLoader) {
        super(activity, null, 0);
        this.mAsyncContactImageLoader = asyncContactImageLoader;
        this.mActivity = activity;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // Only views made by newView carry a ViewCache; any other view is left unbound.
        final ViewCache viewCache = (ViewCache) view.getTag();
        if (viewCache != null) {
            final String name = cursor.getString(2);
            final String contactId = cursor.getString(0);
            viewCache.contactName.setText(name);
            final String lookupKey = cursor.getString(1);
            // Tagging the image with the lookup key lets the async callback tell whether this view
            // still shows the same contact after being recycled.
            viewCache.contactImage.setTag(lookupKey);
            // Whatever drawable the loader returns now is shown at once; imageLoaded may replace
            // it later.
            viewCache.contactImage.setImageDrawable(this.mAsyncContactImageLoader.loadDrawableForContact(lookupKey, new NYAGARAHANYGRH_AsyncContactImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable drawable, String key) {
                    // A result for a key other than the current tag belongs to an earlier binding
                    // and is dropped. The loader must deliver a BitmapDrawable, since it is cast
                    // to reach the bitmap.
                    if (key.equals(viewCache.contactImage.getTag())) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(mActivity.getResources(), ((BitmapDrawable) drawable).getBitmap());
                        circle.setCircular(true);
                        viewCache.contactImage.setImageDrawable(circle);
                    }
                }
            }));
            // Each bind sets a new listener, so a recycled view opens the contact it currently
            // shows.
            viewCache.ImgInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, NYAGARAHANYGRH_ContactDetailsActivity.class);
                    intent.putExtra("lookupkey", lookupKey);
                    intent.putExtra("name", name);
                    intent.putExtra("contactid", contactId);
                    mActivity.startActivity(intent);
                    // Called right after startActivity so the slide animation applies to this
                    // transition.
                    mActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            });
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.nyagarahanygrh_favourite_list_item, null);
        // The ViewCache tag is what lets bindView find this row's views.
        inflate.setTag(new ViewCache(inflate));
        return inflate;
    }
}

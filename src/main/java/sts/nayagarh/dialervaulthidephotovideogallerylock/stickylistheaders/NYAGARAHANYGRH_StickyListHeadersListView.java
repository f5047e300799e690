/*
 * Subclass of the sticky-header list view that adds nothing; its constructors just pass their
 * arguments to the parent.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The app's name for the sticky-header list, as used in its layouts.
 */
public class NYAGARAHANYGRH_StickyListHeadersListView extends StickyListHeadersListView {

    public NYAGARAHANYGRH_StickyListHeadersListView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this form, so the XML tag for this class needs it.
     */
    public NYAGARAHANYGRH_StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NYAGARAHANYGRH_StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

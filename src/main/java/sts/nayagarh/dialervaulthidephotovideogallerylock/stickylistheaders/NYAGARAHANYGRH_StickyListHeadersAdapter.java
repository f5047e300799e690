package sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The app's name for the sticky-header list adapter type.
 */
public interface NYAGARAHANYGRH_StickyListHeadersAdapter extends StickyListHeadersAdapter {
}

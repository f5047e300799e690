/*
 * Uses the same header and binding scheme as the plain contact list adapter, but on top of
 * GroupingCursorAdapter: rows for which shouldBeGrouped returns true are rendered as zero-size
 * placeholder views. newView makes this choice per row, and because placeholders carry no
 * ViewCache tag, bindView skips them, so only ungrouped rows show the string from column 2.
 * getHeaderId and getHeaderView reposition the shared cursor before reading it, and the
 * AlphabetIndexer supplies section labels from the alphabet resource.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders.NYAGARAHANYGRH_StickyListHeadersAdapter;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.GroupingCursorAdapter;

public class NYAGARAHANYGRH_AdapterDialerContactList extends GroupingCursorAdapter implements NYAGARAHANYGRH_StickyListHeadersAdapter, SectionIndexer {

    /**
     * Column index 2 is read for row text, header ids and header letters alike.
     */
    private int COLUMN_DISPLAY_NAME = 2;
    private LayoutInflater inflater;
    private AlphabetIndexer mIndexer;

    class HeaderViewHolder {
        TextView text;
    }

    private class ViewCache {
        final TextView contactName;

        ViewCache(View view) {
            this.contactName = view.findViewById(R.id.txt_contact_name);
        }
    }

    public NYAGARAHANYGRH_AdapterDialerContactList(Context context) {
        super(context, (Cursor) null, 0);
        this.inflater = LayoutInflater.from(context);
        // Built without a cursor and not given one in this class, so it only provides the section
        // labels from the alphabet resource.
        this.mIndexer = new AlphabetIndexer(null, 2, context.getString(R.string.alphabet));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewCache viewCache = (ViewCache) view.getTag();
        // Grouped placeholders from newView have no tag and are skipped here.
        if (viewCache != null) {
            String label;
            String name = cursor.getString(this.COLUMN_DISPLAY_NAME);
            // A null name is shown as empty text.
            if (name == null) {
                label = "";
            } else {
                label = name;
            }
            viewCache.contactName.setText(label);
        }
    }

    @Override
    public long getHeaderId(int i) {
        // One header per upper-cased initial. For example, "bob" and "Ben" both give 66 ('B'). A
        // null or empty name, or a null cursor, gives 0.
        try {
            getCursor().moveToPosition(i);
            return (long) getCursor().getString(this.COLUMN_DISPLAY_NAME).toUpperCase().subSequence(0, 1).charAt(0);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return 0;
        }
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        getCursor().moveToPosition(i);
        if (view == null) {
            headerViewHolder = new HeaderViewHolder();
            view = this.inflater.inflate(R.layout.nyagarahanygrh_contact_list_header_item, viewGroup, false);
            headerViewHolder.text = view.findViewById(R.id.txt_contact_latter);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        // Rows without a name share header 0, which shows no letter.
        String name = getCursor().getString(this.COLUMN_DISPLAY_NAME);
        headerViewHolder.text.setText(TextUtils.isEmpty(name) ? "" : "" + name.toUpperCase().subSequence(0, 1).charAt(0));
        return view;
    }

    @Override
    public int getPositionForSection(int i) {
        // Always 0; this adapter offers no letter-to-row lookup.
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Until a cursor is swapped in, every position belongs to section 0.
        if (getCursor() == null) {
            return 0;
        }
        try {
            // The indexer has no cursor of its own, so this may throw NullPointerException, which
            // is reported as section 0.
            return this.mIndexer.getSectionForPosition(i);
        } catch (NullPointerException e) {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return this.mIndexer.getSections();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // A 0 by 0 view keeps the grouped row in the list without taking up any space.
        if (shouldBeGrouped(cursor)) {
            View view = new View(context);
            view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
            return view;
        }
        // Ungrouped rows get the normal item layout plus a ViewCache for bindView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.nyagarahanygrh_contact_list_item, null);
        inflate.setTag(new ViewCache(inflate));
        return inflate;
    }
}

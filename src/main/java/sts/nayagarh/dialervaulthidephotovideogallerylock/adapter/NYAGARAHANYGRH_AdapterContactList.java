/*
 * Feeds a sticky-header contact list from a cursor: each row shows the string in column 2, and
 * rows are grouped under headers keyed by the upper-cased first character of that string. newView
 * inflates a row and attaches a ViewCache, which bindView then fills. getHeaderId and
 * getHeaderView move the shared cursor to the requested position before reading it, so they change
 * the cursor's position as a side effect. Letter jumps go through getPositionForSection(String),
 * which scans rows in order, while the AlphabetIndexer supplies the section labels from the
 * alphabet resource.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders.NYAGARAHANYGRH_StickyListHeadersAdapter;

public class NYAGARAHANYGRH_AdapterContactList extends CursorAdapter implements NYAGARAHANYGRH_StickyListHeadersAdapter, SectionIndexer {

    /**
     * Cursor column read for every row text, header id and header letter;
     * getPositionForSection(String) hard-codes the same index 2.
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

    public NYAGARAHANYGRH_AdapterContactList(Context context) {
        super(context, null, 0);
        this.inflater = LayoutInflater.from(context);
        // The indexer starts with no cursor and is given none in this class, so it holds only the
        // section labels from the alphabet resource and column index 2.
        this.mIndexer = new AlphabetIndexer(null, 2, context.getString(R.string.alphabet));
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is set by newView; a view without a ViewCache is left as it is.
        ViewCache viewCache = (ViewCache) view.getTag();
        if (viewCache != null) {
            String label;
            String name = cursor.getString(this.COLUMN_DISPLAY_NAME);
            // A null name is shown as empty text rather than passed to setText.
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
        // The header id is the code of the upper-cased first character, so rows with the same
        // initial share a header. For example, "anna" and "Adam" both give 65 ('A'). A null or
        // empty name, or a null cursor, gives 0, which groups those rows under one header.
        try {
            getCursor().moveToPosition(i);
            return (long) getCursor().getString(this.COLUMN_DISPLAY_NAME).toUpperCase().subSequence(0, 1).charAt(0);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return 0;
        }
    }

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

    /**
     * Returns the first row whose upper-cased initial equals letter ignoring case, or -1 if none
     * does, and "#" always maps to row 0. For rows "adam", "Bea", "carl" and letter "C", rows 0
     * and 1 fail and 2 is returned. The scan moves the cursor and takes time linear in the row
     * count.
     */
    public int getPositionForSection(String letter) {
        if (letter.equals("#")) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            getCursor().moveToPosition(i);
            String name = getCursor().getString(2);
            StringBuilder sb = new StringBuilder();
            // A row without a name has no initial and matches no letter.
            if (name == null || name.isEmpty()) {
                continue;
            }
            sb.append(name.toUpperCase().charAt(0));
            sb.append("");
            if (sb.toString().equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Always 0 whatever section is asked for; letter-based jumps use the String overload instead.
     */
    public int getPositionForSection(int i) {
        return 0;
    }

    public int getSectionForPosition(int i) {
        // Until a cursor is swapped in, every position counts as section 0.
        if (getCursor() == null) {
            return 0;
        }
        try {
            // The indexer's own cursor is unset, so this lookup can throw NullPointerException,
            // which is reported as section 0.
            return this.mIndexer.getSectionForPosition(i);
        } catch (NullPointerException e) {
            return 0;
        }
    }

    public Object[] getSections() {
        return this.mIndexer.getSections();
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Each new row carries its ViewCache so bindView can fill it without repeating the view
        // lookup.
        View inflate = LayoutInflater.from(context).inflate(R.layout.nyagarahanygrh_contact_list_item, null);
        inflate.setTag(new ViewCache(inflate));
        return inflate;
    }
}

package sts.nayagarh.dialervaulthidephotovideogallerylock.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.CursorAdapter;

/**
 * A CursorAdapter over rows sorted by contact, where a contact with several numbers has several
 * rows in a row. Rows after the first of the same contact count as grouped, and the two kinds get
 * separate view types, so a recycled view is only reused for a row of the same kind.
 */
public abstract class GroupingCursorAdapter extends CursorAdapter {

    /**
     * The column that identifies a row's contact: the contact id (or lookup key) that the app's
     * contact queries put beside the display name in column 2.
     */
    private static final int COLUMN_CONTACT = 1;

    public GroupingCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    /**
     * True when the cursor's current row belongs to the same contact as the row before it. The
     * cursor is left on the row it was on.
     */
    protected boolean shouldBeGrouped(Cursor cursor) {
        if (cursor.isFirst() || !cursor.moveToPrevious()) {
            return false;
        }
        String previous = cursor.getString(COLUMN_CONTACT);
        cursor.moveToNext();
        return TextUtils.equals(previous, cursor.getString(COLUMN_CONTACT));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        return cursor != null && cursor.moveToPosition(position) && shouldBeGrouped(cursor) ? 1 : 0;
    }
}

/*
 * Binds note list items to rows that show a title and a date. It reuses recycled row views and
 * sizes both texts from the font_size value in the package's "_preferences" file.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.NoteListItem;

public class NYAGARAHANYGRH_NoteListDateAdapter extends ArrayAdapter<NoteListItem> {

    public NYAGARAHANYGRH_NoteListDateAdapter(Context context, ArrayList<NoteListItem> notes) {
        super(context, R.layout.nyagarahanygrh_row_layout_date, notes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // getItem returns the list element at this position, so a null element would throw on
       // getNote.
       NoteListItem noteItem = getItem(position);
        String note = noteItem.getNote();
        String date = noteItem.getDate();

        if (convertView == null) {
            // Only a new row is inflated, with attachToRoot false because the list adds the row to
            // its parent itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.nyagarahanygrh_row_layout_date, parent, false);
        }
        TextView noteView = convertView.findViewById(R.id.noteTitle);
        TextView dateView = convertView.findViewById(R.id.noteDate);
        noteView.setText(note);
        dateView.setText(date);
        // The theme value read below is discarded; only font_size affects the row.
        SharedPreferences prefs = getContext().getSharedPreferences(getContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.getString("theme", "light-sans");
        String fontsize = prefs.getString("font_size", "normal");


        // setTextSize(float) takes scaled pixels, and the title stays 4 sp larger than the date at
        // each step, so "normal" gives 16 and 12. A value matching no case leaves a recycled row
        // at whatever sizes it last had.
        switch (fontsize) {
            case "smallest":
                noteView.setTextSize(12);
                dateView.setTextSize(8);

                break;
            case "small":
                noteView.setTextSize(14);
                dateView.setTextSize(10);

                break;
            case "normal":
                noteView.setTextSize(16);
                dateView.setTextSize(12);

                break;
            case "large":
                noteView.setTextSize(18);
                dateView.setTextSize(14);

                break;
            case "largest":
                noteView.setTextSize(20);
                dateView.setTextSize(16);

                break;
        }

        return convertView;
    }
}

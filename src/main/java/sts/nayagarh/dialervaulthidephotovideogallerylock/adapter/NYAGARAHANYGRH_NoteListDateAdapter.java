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

/**
 * Shows each note's text and date in one row, with text sizes taken from the "font_size"
 * preference.
 */
public class NYAGARAHANYGRH_NoteListDateAdapter extends ArrayAdapter<NoteListItem> {

    public NYAGARAHANYGRH_NoteListDateAdapter(Context context, ArrayList<NoteListItem> users) {
        super(context, R.layout.nyagarahanygrh_row_layout_date, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       NoteListItem userInfo = getItem(position);
        String fbusername = userInfo.getNote();
        String fbuserversion = userInfo.getDate();

        // Rows are recycled, so a layout is inflated only when no view is handed in, and every
        // field must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.nyagarahanygrh_row_layout_date, parent, false);
        }
        TextView userName = convertView.findViewById(R.id.noteTitle);
        TextView userVersion = convertView.findViewById(R.id.noteDate);
        userName.setText(fbusername);
        userVersion.setText(fbuserversion);
        // This is the app's default preferences file, named as the package name plus
        // "_preferences".
        SharedPreferences prefs = getContext().getSharedPreferences(getContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.getString("theme", "light-sans");
        String fontsize = prefs.getString("font_size", "normal");


        // The title is always 4 sp larger than the date, e.g. "normal" gives 16 and 12. Any other
        // value keeps whatever sizes the row already had.
        switch (fontsize) {
            case "smallest":
                userName.setTextSize(12);
                userVersion.setTextSize(8);

                break;
            case "small":
                userName.setTextSize(14);
                userVersion.setTextSize(10);

                break;
            case "normal":
                userName.setTextSize(16);
                userVersion.setTextSize(12);

                break;
            case "large":
                userName.setTextSize(18);
                userVersion.setTextSize(14);

                break;
            case "largest":
                userName.setTextSize(20);
                userVersion.setTextSize(16);

                break;
        }

        return convertView;
    }
}

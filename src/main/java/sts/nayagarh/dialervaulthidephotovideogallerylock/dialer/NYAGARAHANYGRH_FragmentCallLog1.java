/*
 * Shows the device call log in a swipeable list and lets the user call, delete or clear entries. A
 * CursorLoader queries CallLog.Calls newest first, returning either every row or only rows of type
 * 3, and onLoadFinished hands each cursor to mCallLogAdapter. The segmented control and the edit
 * button choose which loader runs by restarting it. The edit button also swaps in a fresh adapter
 * built with mode 1 or 0 and restarts the loader, so the new adapter receives the next cursor. Row
 * taps dial through callNumberAndFinish, a swipe deletes one row by _id, and the clear button
 * deletes every row; both deletes require WRITE_CALL_LOG.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import info.hoang8f.android.segmented.SegmentedGroup;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.adapter.NYAGARAHANYGRH_NewCallLogAdapter;

/**
 * Acts as its own loader callbacks and item click listener, so both loader results and row taps
 * come back to this instance.
 */
public class NYAGARAHANYGRH_FragmentCallLog1 extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    public SwipeMenuListView CallLogList;
    public RadioButton GroupAll;
    public Activity activity;
    /**
     * Loader ids: onCreateLoader maps 0 to the full log and 1 to the type=3 filter, and any other
     * id yields no loader.
     */
    public int ALL_CALL = 0, MISSED_CALL = 1;
    public TextView txt_edit, txt_clear;
    public AlertDialog.Builder alert_ask_clear;
    /**
     * Shared by every adapter this fragment builds, so both edit modes use the same name loader,
     * created with the text "Unknown".
     */
    public NYAGARAHANYGRH_AsyncContactNameLoader mAsyncContactNameLoader;
    /**
     * Replaced, not updated, when edit mode toggles; onLoadFinished and onLoaderReset act on
     * whichever adapter this field holds at that moment.
     */
    public NYAGARAHANYGRH_NewCallLogAdapter mCallLogAdapter;

    /**
     * The number is percent-encoded so characters like '#' are not read as a URI fragment. For
     * example, "*123#" becomes "*123%23" and the '*' is kept. ACTION_CALL dials directly and so
     * needs the CALL_PHONE permission; without it the permission is asked for and no call is made.
     */
    private void callNumberAndFinish(CharSequence call_number) {
        if (call_number == null || call_number.length() == 0) {
            // An empty or null number never starts an intent.
            Toast.makeText(this.activity, getString(R.string.str_warn_no_number), Toast.LENGTH_SHORT).show();
            return;
        }
        String url = Uri.encode(call_number.toString());
        try {
            startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + url)));
        } catch (SecurityException e) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    /**
     * Width of the swipe button: 70dp. At density 2.0 that is 140 px, with any fraction dropped by
     * the cast.
     */
    public int dp2px() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, getResources().getDisplayMetrics());
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Column order matters: onItemClick reads column 1 as the number and the swipe delete
        // reads column 0 as the row _id.
        String[] projections = {"_id", "number", "name", "date", "duration", "new", "type"};
        if (id == ALL_CALL) {
            return new CursorLoader(this.activity, CallLog.Calls.CONTENT_URI, projections, null, null, "date DESC");
        } else if (id == MISSED_CALL) {
            // Same columns and newest-first order as the full log, with the selection type=3
            // added.
            return new CursorLoader(this.activity, CallLog.Calls.CONTENT_URI, projections, "type=3", null, "date DESC");
        } else {
            return null;
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mFragmentCallLogView = inflater.inflate(R.layout.nyagarahanygrh_activity_fragment_call_log, container, false);
        // The activity is cached first because the name loader, the adapter, the loaders and the
        // swipe items all take it as their context.
        this.activity = getActivity();
        this.CallLogList = mFragmentCallLogView.findViewById(R.id.CallLogListView);
        SegmentedGroup GroupType = mFragmentCallLogView.findViewById(R.id.GroupType);
        this.txt_edit = mFragmentCallLogView.findViewById(R.id.txt_call_log_edit);
        this.txt_clear = mFragmentCallLogView.findViewById(R.id.txt_call_log_clear);
        this.mAsyncContactNameLoader = new NYAGARAHANYGRH_AsyncContactNameLoader(this.activity, "Unknown");
        this.GroupAll = mFragmentCallLogView.findViewById(R.id.GroupAll);
        // Starts the full-log loader; from then on the segmented listener and the edit button only
        // restart id 0 or id 1.
        getLoaderManager().initLoader(this.ALL_CALL, null, this);
        this.CallLogList.setOnItemClickListener(this);
        // Builds one red delete item, 70dp wide, for each swipe menu; the click listener below
        // treats index 0 as that item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            public void create(SwipeMenu menu) {
                SwipeMenuItem ToDelete = new SwipeMenuItem(NYAGARAHANYGRH_FragmentCallLog1.this.activity.getApplicationContext());
                ToDelete.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                ToDelete.setWidth(NYAGARAHANYGRH_FragmentCallLog1.this.dp2px());
                ToDelete.setTitle(NYAGARAHANYGRH_FragmentCallLog1.this.getString(R.string.delete));
                ToDelete.setTitleSize(16);
                ToDelete.setTitleColor(Color.WHITE);
                menu.addMenuItem(ToDelete);
            }
        };
        this.CallLogList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    // getItem yields the adapter's cursor at this row, and column 0 is _id in the
                    // projection.
                    String ID = ((Cursor) NYAGARAHANYGRH_FragmentCallLog1.this.mCallLogAdapter.getItem(position)).getString(0);
                    // Without WRITE_CALL_LOG the swipe does nothing and shows no message. After a
                    // delete, the loader's cursor observes the change to the call log and the list
                    // reloads.
                    if (ContextCompat.checkSelfPermission(NYAGARAHANYGRH_FragmentCallLog1.this.activity, "android.permission.WRITE_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
                        ContentResolver contentResolver = NYAGARAHANYGRH_FragmentCallLog1.this.activity.getContentResolver();
                        contentResolver.delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{ID});
                    }
                }
                return false;
            }
        });
        this.CallLogList.setMenuCreator(creator);
        // Mode 0 is the list outside edit mode; the edit handler swaps between adapters built with
        // mode 0 and mode 1.
        this.mCallLogAdapter = new NYAGARAHANYGRH_NewCallLogAdapter(this.activity, this.mAsyncContactNameLoader, 0);
        this.CallLogList.setAdapter(this.mCallLogAdapter);
        GroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs leaves edit mode: the button text goes back and Clear is hidden.
                // The adapter is not replaced here, so the restarted loader feeds whichever
                // adapter is current.
                if (NYAGARAHANYGRH_FragmentCallLog1.this.txt_edit.getText().toString().equalsIgnoreCase("Done")) {
                    NYAGARAHANYGRH_FragmentCallLog1.this.txt_edit.setText(R.string.edit);
                    NYAGARAHANYGRH_FragmentCallLog1.this.txt_clear.setVisibility(View.GONE);
                }
                // Any checked id other than GroupAll loads missed calls.
                if (checkedId == R.id.GroupAll) {
                    NYAGARAHANYGRH_FragmentCallLog1.this.getLoaderManager().restartLoader(NYAGARAHANYGRH_FragmentCallLog1.this.ALL_CALL, null, NYAGARAHANYGRH_FragmentCallLog1.this);
                } else {
                    NYAGARAHANYGRH_FragmentCallLog1.this.getLoaderManager().restartLoader(NYAGARAHANYGRH_FragmentCallLog1.this.MISSED_CALL, null, NYAGARAHANYGRH_FragmentCallLog1.this);
                }
            }
        });
        this.txt_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button's text holds the edit state: it shows the edit string outside edit
                // mode and the done string inside it.
                if (NYAGARAHANYGRH_FragmentCallLog1.this.txt_edit.getText().toString().equalsIgnoreCase(NYAGARAHANYGRH_FragmentCallLog1.this.getString(R.string.edit))) {
                    // The new mode 1 adapter is assigned before the loader restarts, so the
                    // reloaded cursor lands in it through onLoadFinished. The loader id follows
                    // the checked tab.
                    NYAGARAHANYGRH_FragmentCallLog1.this.mCallLogAdapter = new NYAGARAHANYGRH_NewCallLogAdapter(NYAGARAHANYGRH_FragmentCallLog1.this.activity, NYAGARAHANYGRH_FragmentCallLog1.this.mAsyncContactNameLoader, 1);
                    if (NYAGARAHANYGRH_FragmentCallLog1.this.GroupAll.isChecked()) {
                        NYAGARAHANYGRH_FragmentCallLog1.this.getLoaderManager().restartLoader(NYAGARAHANYGRH_FragmentCallLog1.this.ALL_CALL, null, NYAGARAHANYGRH_FragmentCallLog1.this);
                    } else {
                        NYAGARAHANYGRH_FragmentCallLog1.this.getLoaderManager().restartLoader(NYAGARAHANYGRH_FragmentCallLog1.this.MISSED_CALL, null, NYAGARAHANYGRH_FragmentCallLog1.this);
                    }
                    NYAGARAHANYGRH_FragmentCallLog1.this.txt_clear.setVisibility(View.VISIBLE);
                    NYAGARAHANYGRH_FragmentCallLog1.this.txt_edit.setText(R.string.done);
                } else {
                    NYAGARAHANYGRH_FragmentCallLog1.this.txt_clear.setVisibility(View.GONE);
                    NYAGARAHANYGRH_FragmentCallLog1.this.txt_edit.setText(R.string.edit);
                    // Leaving edit mode builds a fresh mode 0 adapter and reloads the current tab
                    // in the same order.
                    NYAGARAHANYGRH_FragmentCallLog1.this.mCallLogAdapter = new NYAGARAHANYGRH_NewCallLogAdapter(NYAGARAHANYGRH_FragmentCallLog1.this.activity, NYAGARAHANYGRH_FragmentCallLog1.this.mAsyncContactNameLoader, 0);
                    if (NYAGARAHANYGRH_FragmentCallLog1.this.GroupAll.isChecked()) {
                        NYAGARAHANYGRH_FragmentCallLog1.this.getLoaderManager().restartLoader(NYAGARAHANYGRH_FragmentCallLog1.this.ALL_CALL, null, NYAGARAHANYGRH_FragmentCallLog1.this);
                    } else {
                        NYAGARAHANYGRH_FragmentCallLog1.this.getLoaderManager().restartLoader(NYAGARAHANYGRH_FragmentCallLog1.this.MISSED_CALL, null, NYAGARAHANYGRH_FragmentCallLog1.this);
                    }
                }
                // Attaches whichever adapter was just built; the previous adapter is no longer
                // shown by the list.
                NYAGARAHANYGRH_FragmentCallLog1.this.CallLogList.setAdapter(NYAGARAHANYGRH_FragmentCallLog1.this.mCallLogAdapter);
            }
        });
        this.txt_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new builder is made on each click and stored in the field before the dialog is
                // shown.
                NYAGARAHANYGRH_FragmentCallLog1.this.alert_ask_clear = new AlertDialog.Builder(NYAGARAHANYGRH_FragmentCallLog1.this.activity);
                NYAGARAHANYGRH_FragmentCallLog1.this.alert_ask_clear.setMessage(R.string.str_info_clear_log);
                NYAGARAHANYGRH_FragmentCallLog1.this.alert_ask_clear.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Without WRITE_CALL_LOG a toast is shown and no rows are touched.
                        if (ContextCompat.checkSelfPermission(NYAGARAHANYGRH_FragmentCallLog1.this.activity, "android.permission.WRITE_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(NYAGARAHANYGRH_FragmentCallLog1.this.activity, R.string.str_perms_calllog, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ContentResolver contentResolver = NYAGARAHANYGRH_FragmentCallLog1.this.activity.getContentResolver();
                        // A null selection deletes every call log row, not only the rows of the
                        // current tab.
                        contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null);
                    }
                });
                // No leaves the log untouched and simply closes the dialog.
                NYAGARAHANYGRH_FragmentCallLog1.this.alert_ask_clear.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                NYAGARAHANYGRH_FragmentCallLog1.this.alert_ask_clear.show();
            }
        });
        return mFragmentCallLogView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem returns the adapter's cursor moved to this row.
        Cursor mCursor = (Cursor) this.mCallLogAdapter.getItem(position);
        String number = mCursor.getString(1);
        // Empty numbers and the value "-1" are skipped, so tapping such a row does nothing. Column
        // 1 and the column named number are the same column in this projection.
        if (!TextUtils.isEmpty(number) && !TextUtils.equals("-1", number)) {
            callNumberAndFinish(mCursor.getString(mCursor.getColumnIndex("number")));
        }
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every finished load, whether started by init or by restart, goes to the adapter held at
        // that moment.
        this.mCallLogAdapter.swapCursor(data);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset keeps the adapter from reading a cursor the loader is
        // releasing.
        this.mCallLogAdapter.swapCursor(null);
    }

    public void onResume() {
        // Redraws the rows on each return to the screen, before the superclass resume runs.
        this.mCallLogAdapter.notifyDataSetChanged();
        super.onResume();
    }
}

/*
 * Lists the files of one subfolder under the app's main folder on external storage, sorted by
 * name, and reloads that list after every change. The add button asks the system picker for a
 * matching item; its content is copied into the folder and the source is then deleted through its
 * content provider. A tap opens a file through the app's FileProvider, and a long press offers
 * unhide, a move into the public folder, or a confirmed delete. A static flag set when the screen
 * stops sends the user to the dialer when it resumes.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;

/**
 * The media vault screen: lists the files hidden in one folder, hides picked media into it (copy,
 * then delete from the device), and opens, unhides or deletes them. Subclasses name only the
 * folder, the MIME type and the public folder that unhide moves files back to.
 */
public abstract class NYAGARAHANYGRH_BaseHideActivity extends AppCompatActivity {
    /**
     * Set in onStop and cleared when this screen's own picker returns. If it is still true in
     * onResume, the user is sent to the dialer.
     */
    public static boolean check1 = false;
    /**
     * Request code that lets onActivityResult tell the picker's answer from any other result.
     */
    static final int PICK_MEDIA = 120;
    /**
     * The adapter is built on this same list, so refresh() changes it in place and then notifies.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView empty;

    protected abstract String folderName();

    protected abstract String mimeType();

    protected abstract String publicFolder();

    /**
     * Recomputed on each call and created if absent, so the folder exists before any listing, copy
     * or open; mkdirs() returning false for an existing folder is ignored.
     */
    File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), Utils.MAINDIRECTORY + "/" + folderName());
        folder.mkdirs();
        return folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_hide);
        check1 = false;
        empty = findViewById(R.id.hide_empty);
        ListView list = findViewById(R.id.hide_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = new File(folder(), names.get(position));
                Intent open = new Intent(Intent.ACTION_VIEW);
                // The URI comes from the FileProvider with the authority of package name plus
                // ".provider", and the read grant lets the viewing app open the file.
                open.setDataAndType(FileProvider.getUriForFile(NYAGARAHANYGRH_BaseHideActivity.this, getPackageName() + ".provider", file), mimeType());
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(open);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final File file = new File(folder(), names.get(position));
                new AlertDialog.Builder(NYAGARAHANYGRH_BaseHideActivity.this)
                        .setItems(new String[]{getString(R.string.unhide), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is unhide, matching the order of the two strings given to
                                // setItems.
                                if (which == 0) {
                                    File target = Environment.getExternalStoragePublicDirectory(publicFolder());
                                    target.mkdirs();
                                    // Unhide keeps the file's vault name, including any " (n)"
                                    // suffix that hide() added.
                                    file.renameTo(new File(target, file.getName()));
                                    refresh();
                                } else {
                                    confirmDelete(file);
                                }
                            }
                        }).show();
                return true;
            }
        });
        findViewById(R.id.hide_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType(mimeType());
                startActivityForResult(pick, PICK_MEDIA);
            }
        });
        refresh();
    }

    void confirmDelete(final File file) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        file.delete();
                        refresh();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    void refresh() {
        // list() returns null when the folder can't be read, which leaves the list empty and shows
        // the empty-state view.
        names.clear();
        String[] files = folder().list();
        if (files != null) {
            Arrays.sort(files);
            names.addAll(Arrays.asList(files));
        }
        adapter.notifyDataSetChanged();
        empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_MEDIA) {
            return;
        }
        // onActivityResult runs before onResume, so clearing the flag here keeps the return from
        // the picker from counting as a return from the background.
        check1 = false;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            hide(data.getData());
            refresh();
        }
    }

    /**
     * Copies the picked item into the vault folder under a name not yet used there, then removes
     * it from the device.
     */
    void hide(Uri uri) {
        // Fallback name, used when the provider gives no display name row.
        String name = uri.getLastPathSegment();
        Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
            c.close();
        }
        // A name already in the vault gets a free one, such as "IMG_0001 (1).jpg".
        File folder = folder(), target = new File(folder, name);
        // A dot at index 0, or none at all, counts as no extension: "notes" becomes "notes (1)"
        // and ".nomedia" becomes ".nomedia (1)".
        int dot = name.lastIndexOf('.');
        if (dot <= 0) {
            dot = name.length();
        }
        // Counting goes on until a free name turns up, so with "a.mp3" and "a (1).mp3" present the
        // copy goes to "a (2).mp3".
        for (int n = 1; target.exists(); n++) {
            target = new File(folder, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        }
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // On a failed copy the method returns before the delete below, so the original stays
            // on the device.
            return;
        }
        getContentResolver().delete(uri, null, null);
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK to the screen that started this one before closing it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop sets the flag, including one caused by this screen's own picker;
        // onActivityResult clears it for that case.
        check1 = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the background sends the user back to the dialer.
        if (check1) {
            Intent dial = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            // NEW_TASK with CLEAR_TASK starts the dialer in a fresh task and drops the current
            // one, so back can't return to this screen.
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dial);
            finish();
            // The flag is static and shared by every vault screen, so it is reset here to keep the
            // next resume from redirecting again.
            check1 = false;
        }
    }
}

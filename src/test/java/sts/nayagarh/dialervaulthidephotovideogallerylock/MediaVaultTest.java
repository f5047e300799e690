/*
 * Robolectric tests for hiding media. A vault menu button opens a hide screen, its add button
 * starts a content picker, and the picked file moves from public storage into a vault folder on
 * external storage. open() builds the menu, clicks a button and builds whichever screen that click
 * started. It keeps that screen's controller in a field so a test can drive its lifecycle later.
 * Further tests cover opening a hidden video, unhiding, deleting, keeping the real and decoy
 * vaults apart, a cancelled picker, and coming back from the background.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_BaseHideActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaVaultTest {
    /**
     * addMedia on this rule registers the files written below with the media store the screens
     * read.
     */
    @Rule
    public DeviceProvidersRule providers = new DeviceProvidersRule();

    /**
     * Controller of the screen most recently built by open(). Each call replaces it, so lifecycle
     * steps in a test act on the last screen opened.
     */
    private ActivityController<? extends Activity> controller;

    /** Opens a media screen from a menu button, as the menu starts it. */
    private NYAGARAHANYGRH_BaseHideActivity open(Class<? extends Activity> menu, int button) throws Exception {
        Activity vault = Robolectric.buildActivity(menu).setup().get();
        vault.findViewById(button).performClick();
        Intent started = shadowOf(vault).getNextStartedActivity();
        // The screen class is taken from the started intent, so the test does not need to know
        // which hide screen each button opens. The cast below requires every such screen to extend
        // the base hide activity.
        Class<?> screen = Class.forName(started.getComponent().getClassName());
        controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), started).setup();
        return (NYAGARAHANYGRH_BaseHideActivity) controller.get();
    }

    /** A file on the device, known to the media store. */
    private Uri deviceFile(Uri collection, String name) throws IOException {
        // Each file's content is its own name, so two files with the same file name can still be
        // told apart after they are moved.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return DeviceProvidersRule.addMedia(collection, file);
    }

    /** Presses add and answers the picker with the given item (null: cancelled). */
    private void pick(NYAGARAHANYGRH_BaseHideActivity screen, Uri picked, String type) {
        screen.findViewById(R.id.hide_add).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(type, picker.intent.getType());
        // A null item answers RESULT_CANCELED with no data. Otherwise it answers RESULT_OK with an
        // intent carrying the item's URI.
        shadowOf(screen).receiveResult(picker.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(picked));
    }

    private int listed(NYAGARAHANYGRH_BaseHideActivity screen) {
        return ((ListView) screen.findViewById(R.id.hide_list)).getAdapter().getCount();
    }

    private File vaultFolder(String folder) {
        return new File(Environment.getExternalStorageDirectory(), Utils.MAINDIRECTORY + "/" + folder);
    }

    private void longPress(NYAGARAHANYGRH_BaseHideActivity screen, int choice) {
        ListView list = screen.findViewById(R.id.hide_list);
        // Calls the long-click listener directly for row 0, then picks an entry of the dialog it
        // shows. The tests use index 0 to unhide and 1 to delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, choice, choice);
    }

    @Test
    public void pickedPhotoMovesIntoTheVault() throws Exception {
        Uri photo = deviceFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.jpg");
        NYAGARAHANYGRH_BaseHideActivity screen = open(NYAGARAHANYGRH_VaultChoiceActivity.class, R.id.photo);
        // The first beach.jpg is stored under its own name. Its media store row is gone and its
        // DCIM copy is deleted.
        pick(screen, photo, "image/*");

        assertTrue(new File(vaultFolder(Utils.MAINIMAGEDIRECTORY), "beach.jpg").exists());
        assertEquals(1, listed(screen));
        Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(photo, null, null, null, null);
        assertEquals(0, left.getCount());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg").exists());

        // A second beach.jpg, from DCIM/Camera, cannot reuse the name, so it becomes "beach
        // (1).jpg". Its content confirms it is the Camera file.
        pick(screen, deviceFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera/beach.jpg"), "image/*");
        assertEquals("Camera/beach.jpg", new String(Files.readAllBytes(new File(vaultFolder(Utils.MAINIMAGEDIRECTORY), "beach (1).jpg").toPath())));
        assertEquals(2, listed(screen));
    }

    @Test
    public void hiddenVideoOpensThroughAViewIntent() throws Exception {
        NYAGARAHANYGRH_BaseHideActivity screen = open(NYAGARAHANYGRH_VaultChoiceActivity.class, R.id.video);
        pick(screen, deviceFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4"), "video/*");
        ListView list = screen.findViewById(R.id.hide_list);
        // Tapping a hidden video opens it through a URI from the app's own ".provider" authority,
        // with read permission granted to the viewer.
        list.performItemClick(null, 0, 0);

        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(screen.getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void unhideMovesTheFileBackToThePublicFolder() throws Exception {
        NYAGARAHANYGRH_BaseHideActivity screen = open(NYAGARAHANYGRH_VaultChoiceActivity.class, R.id.audio);
        pick(screen, deviceFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3"), "audio/*");
        // Unhide puts the audio file into the public Music folder and removes it from the vault
        // folder and from the list.
        longPress(screen, 0);

        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.mp3").exists());
        assertFalse(new File(vaultFolder(Utils.MAINAUDIODIRECTORY), "song.mp3").exists());
        assertEquals(0, listed(screen));
    }

    @Test
    public void deleteAsksThenRemovesTheFile() throws Exception {
        NYAGARAHANYGRH_BaseHideActivity screen = open(NYAGARAHANYGRH_VaultChoiceActivity.class, R.id.photo);
        pick(screen, deviceFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "doc.png"), "image/*");
        // Delete first asks for confirmation, so the row stays until the positive button is
        // pressed and the looper is idled.
        longPress(screen, 1);
        assertEquals(1, listed(screen));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(new File(vaultFolder(Utils.MAINIMAGEDIRECTORY), "doc.png").exists());
        assertEquals(0, listed(screen));
    }

    @Test
    public void decoyAndRealVaultNeverShareFiles() throws Exception {
        // A file picked in the decoy lands in the fake image folder, and the real vault still
        // lists nothing.
        NYAGARAHANYGRH_BaseHideActivity decoy = open(NYAGARAHANYGRH_FakeVaultChoiceActivity.class, R.id.photo);
        pick(decoy, deviceFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "decoy.jpg"), "image/*");
        assertTrue(new File(vaultFolder(Utils.FAKEIMAGEDIRECTORY), "decoy.jpg").exists());
        assertEquals(0, listed(open(NYAGARAHANYGRH_VaultChoiceActivity.class, R.id.photo)));

        NYAGARAHANYGRH_BaseHideActivity real = open(NYAGARAHANYGRH_VaultChoiceActivity.class, R.id.photo);
        pick(real, deviceFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "real.jpg"), "image/*");
        // Hiding a file in the real vault leaves the decoy listing only its one earlier file.
        assertEquals(1, listed(open(NYAGARAHANYGRH_FakeVaultChoiceActivity.class, R.id.photo)));
    }

    @Test
    public void cancelledPickerChangesNothingAndKeepsTheScreen() throws Exception {
        NYAGARAHANYGRH_BaseHideActivity screen = open(NYAGARAHANYGRH_FakeVaultChoiceActivity.class, R.id.video);
        // Stopping the screen before the result arrives mirrors the picker covering it. Unlike a
        // plain return from the background in the next test, coming back from the picker must
        // neither list anything nor close the screen.
        controller.pause().stop();
        pick(screen, null, "video/*");
        controller.restart().start().resume();

        assertEquals(0, listed(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void returningFromTheBackgroundOpensTheDialerAndBackAnswersOk() throws Exception {
        NYAGARAHANYGRH_BaseHideActivity screen = open(NYAGARAHANYGRH_FakeVaultChoiceActivity.class, R.id.audio);
        // A plain stop and restart sends the user back to the dialer and finishes the hide screen.
        controller.pause().stop().restart().start().resume();
        assertEquals("sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        NYAGARAHANYGRH_BaseHideActivity other = open(NYAGARAHANYGRH_FakeVaultChoiceActivity.class, R.id.photo);
        // Back leaves RESULT_OK for the activity that started the screen.
        other.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
    }
}

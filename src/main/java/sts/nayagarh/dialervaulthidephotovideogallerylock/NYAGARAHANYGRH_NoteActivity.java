package sts.nayagarh.dialervaulthidephotovideogallerylock;

/**
 * The decoy vault's notes: the same screen over the decoy table.
 */
public class NYAGARAHANYGRH_NoteActivity extends NYAGARAHANYGRH_NotesActivity {
    @Override
    protected boolean isFake() {
        return true;
    }
}

/*
 * Audio kind of the vault screen: hidden files go in the audio subfolder, the picker is asked for
 * any audio type, and unhide moves files to the shared Music folder.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity;

import android.os.Environment;

import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;

public class NYAGARAHANYGRH_AudioHideActivity extends NYAGARAHANYGRH_BaseHideActivity {
    @Override
    protected String folderName() {
        return Utils.MAINAUDIODIRECTORY;
    }

    @Override
    protected String mimeType() {
        return "audio/*";
    }

    @Override
    protected String publicFolder() {
        return Environment.DIRECTORY_MUSIC;
    }
}

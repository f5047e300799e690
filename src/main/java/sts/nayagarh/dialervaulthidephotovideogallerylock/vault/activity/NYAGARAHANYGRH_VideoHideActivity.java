/*
 * Video kind of the vault screen: hidden files go in the video subfolder, the picker is asked for
 * any video type, and unhide moves files to the shared Movies folder.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity;

import android.os.Environment;

import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;

public class NYAGARAHANYGRH_VideoHideActivity extends NYAGARAHANYGRH_BaseHideActivity {
    @Override
    protected String folderName() {
        return Utils.MAINVIDEODIRECTORY;
    }

    @Override
    protected String mimeType() {
        return "video/*";
    }

    @Override
    protected String publicFolder() {
        return Environment.DIRECTORY_MOVIES;
    }
}

/*
 * Image kind of the vault screen: hidden files go in the image subfolder, the picker is asked for
 * any image type, and unhide moves files to the shared Pictures folder.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity;

import android.os.Environment;

import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;

public class NYAGARAHANYGRH_PicHideActivity extends NYAGARAHANYGRH_BaseHideActivity {
    @Override
    protected String folderName() {
        return Utils.MAINIMAGEDIRECTORY;
    }

    @Override
    protected String mimeType() {
        return "image/*";
    }

    @Override
    protected String publicFolder() {
        return Environment.DIRECTORY_PICTURES;
    }
}

package sts.nayagarh.dialervaulthidephotovideogallerylock;

import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_PicHideActivity;

/**
 * The decoy vault's screen: the same screen over the decoy folder.
 */
public class NYAGARAHANYGRH_PhotoActivity extends NYAGARAHANYGRH_PicHideActivity {
    @Override
    protected String folderName() {
        return Utils.FAKEIMAGEDIRECTORY;
    }
}

package sts.nayagarh.dialervaulthidephotovideogallerylock;

import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_VideoHideActivity;

/**
 * The decoy vault's screen: the same screen over the decoy folder.
 */
public class NYAGARAHANYGRH_VideoActivity extends NYAGARAHANYGRH_VideoHideActivity {
    @Override
    protected String folderName() {
        return Utils.FAKEVIDEODIRECTORY;
    }
}

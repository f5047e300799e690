package sts.nayagarh.dialervaulthidephotovideogallerylock;

import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Utils;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_AudioHideActivity;

/**
 * The decoy vault's screen: the same screen over the decoy folder.
 */
public class NYAGARAHANYGRH_AudioActivity extends NYAGARAHANYGRH_AudioHideActivity {
    @Override
    protected String folderName() {
        return Utils.FAKEAUDIODIRECTORY;
    }
}

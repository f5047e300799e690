package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.content.Intent;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;

/**
 * First-run security question: the change-question screen with its layout, questions and done
 * button, except that a stored question goes on to the dialer instead of just closing.
 */
public class NYAGARAHANYGRH_SecurityQuestionActivity extends NYAGARAHANYGRH_ChangeQuestionActivity {

    @Override
    public void finish() {
        // done commits isQuestionStore before it finishes; back with nothing stored just closes.
        if (prefs.getBoolean("isQuestionStore", false)) {
            startActivity(new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class));
        }
        super.finish();
    }
}

/*
 * Pin screen built on the lollipin lock activity. The forgot action sets mType to 5, opens the
 * password recovery screen and finishes this one. The pin success and failure callbacks do
 * nothing, and pin length comes from the base class.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.content.Intent;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;

public class NYAGARAHANYGRH_CustomPinActivity extends AppLockActivity {
    @Override
    public void showForgotDialog() {
        mType = 5;
        startActivity(new Intent(NYAGARAHANYGRH_CustomPinActivity.this, NYAGARAHANYGRH_RecoverPasswordActivity.class));
        finish();

    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {

    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }
}

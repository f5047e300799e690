/*
 * Hosts the contact-pick fragment in content_frame after calling Preferences.getPayload. It
 * follows the same stop-then-resume rule as the contact details screen: once stopped, the next
 * resume starts the dialer main activity in a new cleared task and finishes this one.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

public class NYAGARAHANYGRH_ContactPickActivity extends AppCompatActivity {

    boolean check = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_contact_pick);


        Preferences.getPayload(this);

        // replace removes whatever fragment the container holds, including one restored after
        // recreation, before it adds a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new NYAGARAHANYGRH_Fragment_contact_pick()).commit();
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (check)
        {
            Intent intent = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

            check = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Set on every stop, so the next onResume redirects.
        check = true;
    }
}

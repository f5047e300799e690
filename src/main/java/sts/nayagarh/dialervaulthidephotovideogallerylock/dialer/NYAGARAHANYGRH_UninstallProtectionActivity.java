/*
 * Shows a screen whose switch turns the app's device-administrator registration on or off; Android
 * does not let an active device admin be uninstalled until it is deactivated. The switch and its
 * status text are set from DevicePolicyManager in onCreate and again in onActivityResult. Turning
 * the switch on goes through an explanatory dialog and then the system add-admin screen, while
 * turning it off removes the admin at once. When the face-down preference is set, an accelerometer
 * listener registered in onResume and removed in onStop opens the dialer screen when the phone
 * flips face down. A flag set in onStop also makes the next onResume go to the dialer.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import java.util.List;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.receiver.NYAGARAHANYGRH_MyDevicePolicyReceiver;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

public class NYAGARAHANYGRH_UninstallProtectionActivity extends AppCompatActivity {
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    /**
     * Set once in onCreate from the sensor list, and checked before both registering and
     * unregistering the listener, so without an accelerometer the null accelerometerSensor is
     * never used.
     */
    private boolean accelerometerPresent;
    /**
     * Names NYAGARAHANYGRH_MyDevicePolicyReceiver as the admin component; every admin check,
     * request and removal in this screen uses this same value.
     */
    public ComponentName mDevicePolicyAdmin;
    public DevicePolicyManager mDevicePolicyManager;

    /**
     * Request code sent with the add-admin request; onActivityResult does not compare it and just
     * rereads the admin state.
     */
    public int REQUEST_ENABLE = 1;
    public SwitchCompat switch_uninstall_protection;
    public TextView txt_uninstall_protection;

    /**
     * Asks DevicePolicyManager whether the receiver is currently an active admin; both fields are
     * set in onCreate, so calling this earlier would throw a NullPointerException.
     */
    private boolean isMyDevicePolicyReceiverActive() {
        return mDevicePolicyManager.isAdminActive(mDevicePolicyAdmin);
    }

    /**
     * Reads the live admin state instead of resultCode, so the switch and text match whatever the
     * user chose on the system screen. Setting the switch here can fire its change listener: true
     * returns early because the admin is active, and false runs the unchecked branch, which calls
     * removeActiveAdmin and sets the disabled text again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isMyDevicePolicyReceiverActive()) {
            this.switch_uninstall_protection.setChecked(true);
            this.txt_uninstall_protection.setText(getResources().getString(R.string.str_enabled));
            return;
        }
        this.switch_uninstall_protection.setChecked(false);
        this.txt_uninstall_protection.setText(getResources().getString(R.string.str_disabled));
    }

    // Turning the phone face down (after it was face up) returns to the dialer screen
    private SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[2] is acceleration along the z axis, about +9.8 when the screen faces up and
            // about -9.8 when it faces down.
            float value = event.values[2];
            Log.i("z_value", value + "");
            // Any z of 0 or more arms the trigger, and readings between -8 and 0 change nothing,
            // so a tilted phone neither arms nor fires. Example: lying face up at 9.8 sets
            // mFaceDown, then flipping to -9.6 passes the -8 test and opens the dialer once,
            // clearing mFaceDown so later readings do nothing until the phone is face up again.
            if (value >= 0) {
                mFaceDown = true;
            } else if (value <= -8) {
                if (Preferences.facedown(getApplicationContext())) {
                    if (mFaceDown) {
                        mFaceDown = false;
                        Intent intent = new Intent(getApplicationContext(), NYAGARAHANYGRH_DialerMainActivity.class);
                        intent.putExtra("fromFirstTime", true);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from the
                        // dialer does not return here.
                        finish();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Armed flag for the flip gesture; it starts false, so a phone already face down when the
     * screen opens does not trigger until a z of 0 or more has been read.
     */
    public boolean mFaceDown = false;

    /**
     * Suppresses the lint check on the plain service-name string passed to getSystemService below.
     */
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.nyagarahanygrh_activity_uninstall_protection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_uninstall_protection);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
        RelativeLayout btn_uninstall_protection_switch = findViewById(R.id.btn_uninstall_protection_switch);
        this.switch_uninstall_protection = findViewById(R.id.switch_uninstall_protection);
        this.txt_uninstall_protection = findViewById(R.id.txt_uninstall_protection);

        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        // Takes the first accelerometer listed; an empty list leaves accelerometerPresent false
        // and accelerometerSensor null.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if(sensors.size() > 0){
            accelerometerPresent = true;
            accelerometerSensor = sensors.get(0);
        } else {
            accelerometerPresent = false;
        }
        // The string device_policy is the value of Context.DEVICE_POLICY_SERVICE.
        this.mDevicePolicyManager = (DevicePolicyManager) getSystemService("device_policy");
        this.mDevicePolicyAdmin = new ComponentName(this, NYAGARAHANYGRH_MyDevicePolicyReceiver.class);
        // The switch is set before its listener is attached below, so this first setChecked opens
        // no dialog and removes no admin.
        if (isMyDevicePolicyReceiverActive()) {
            this.switch_uninstall_protection.setChecked(true);
            this.txt_uninstall_protection.setText(getResources().getString(R.string.str_enabled));
        } else {
            this.switch_uninstall_protection.setChecked(false);
            this.txt_uninstall_protection.setText(getResources().getString(R.string.str_disabled));
        }

        // Runs for user taps and for every later programmatic setChecked. Checking asks for admin
        // rights unless they are already granted, and unchecking removes them.
        this.switch_uninstall_protection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (isMyDevicePolicyReceiverActive()) {
                        return;
                    }
                    // Because the dialog is not cancelable, it closes only through its two
                    // buttons.
                    new MaterialStyledDialog.Builder(NYAGARAHANYGRH_UninstallProtectionActivity.this)
                            .setTitle(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.instruction))
                            .setCancelable(false)
                            .setDescription(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.device_admin_description))
                            .setPositiveText(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.iknow))
                            .setNegativeText(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.cancel))
                            .setStyle(Style.HEADER_WITH_TITLE)
                            .setHeaderColor(R.color.colorAccent)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The action and extras are the string values of
                                    // DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                                    // EXTRA_DEVICE_ADMIN and EXTRA_ADD_EXPLANATION; the system
                                    // screen decides, and the outcome arrives in onActivityResult.
                                    Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                                    intent.putExtra("android.app.extra.DEVICE_ADMIN", NYAGARAHANYGRH_UninstallProtectionActivity.this.mDevicePolicyAdmin);
                                    intent.putExtra("android.app.extra.ADD_EXPLANATION", NYAGARAHANYGRH_UninstallProtectionActivity.this.getString(R.string.device_admin_description));
                                    NYAGARAHANYGRH_UninstallProtectionActivity.this.startActivityForResult(intent, NYAGARAHANYGRH_UninstallProtectionActivity.this.REQUEST_ENABLE);
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Declining puts the switch back to off, which reenters this listener
                            // through its unchecked branch and so calls removeActiveAdmin and
                            // shows the disabled text.
                            NYAGARAHANYGRH_UninstallProtectionActivity.this.switch_uninstall_protection.setChecked(false);
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    }).show();
                } else {
                    // Removal happens at once with no confirmation; the switch is already off,
                    // because this branch runs only after it was unchecked.
                    NYAGARAHANYGRH_UninstallProtectionActivity.this.mDevicePolicyManager.removeActiveAdmin(NYAGARAHANYGRH_UninstallProtectionActivity.this.mDevicePolicyAdmin);
                    NYAGARAHANYGRH_UninstallProtectionActivity.this.txt_uninstall_protection.setText(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.str_disabled));
                }
            }
        });
        // The row around the switch acts as a second control. When the switch is on, it removes
        // the admin and turns the switch off, and that setChecked(false) also runs the switch
        // listener's unchecked branch. When the switch is off, it shows the same dialog but leaves
        // the switch off, and only onActivityResult turns it on after a grant.
        btn_uninstall_protection_switch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (NYAGARAHANYGRH_UninstallProtectionActivity.this.switch_uninstall_protection.isChecked()) {
                    NYAGARAHANYGRH_UninstallProtectionActivity.this.mDevicePolicyManager.removeActiveAdmin(NYAGARAHANYGRH_UninstallProtectionActivity.this.mDevicePolicyAdmin);
                    NYAGARAHANYGRH_UninstallProtectionActivity.this.switch_uninstall_protection.setChecked(false);
                    NYAGARAHANYGRH_UninstallProtectionActivity.this.txt_uninstall_protection.setText(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.str_disabled));
                    return;
                }
                new MaterialStyledDialog.Builder(NYAGARAHANYGRH_UninstallProtectionActivity.this)
                        .setTitle(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.instruction))
                        .setCancelable(false)
                        .setDescription(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.device_admin_description))
                        .setPositiveText(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.iknow))
                        .setNegativeText(NYAGARAHANYGRH_UninstallProtectionActivity.this.getResources().getString(R.string.cancel))
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderColor(R.color.colorAccent)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                                intent.putExtra("android.app.extra.DEVICE_ADMIN", NYAGARAHANYGRH_UninstallProtectionActivity.this.mDevicePolicyAdmin);
                                intent.putExtra("android.app.extra.ADD_EXPLANATION", NYAGARAHANYGRH_UninstallProtectionActivity.this.getString(R.string.device_admin_description));
                                NYAGARAHANYGRH_UninstallProtectionActivity.this.startActivityForResult(intent, NYAGARAHANYGRH_UninstallProtectionActivity.this.REQUEST_ENABLE);
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The switch is already off on this path, so setChecked(false) changes
                        // nothing and fires no listener.
                        NYAGARAHANYGRH_UninstallProtectionActivity.this.switch_uninstall_protection.setChecked(false);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).show();
            }
        });
    }

    /**
     * The home arrow closes the screen; the item is still passed on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only when the face-down preference is on and a sensor exists;
        // onStop unregisters it under the same test.
        if(Preferences.facedown(getApplicationContext()) && accelerometerPresent){
            sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Coming back after the activity was stopped goes back to the dialer screen
        if (check) {
            // check is false on the first resume after onCreate, so only a resume after onStop
            // gets here; the task-clearing flags leave the dialer as the only activity in a new
            // task.
            Intent intent = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            check = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the screen has left view, so the next onResume leaves for the dialer.
        check = true;
        if(Preferences.facedown(getApplicationContext()) && accelerometerPresent){
            sensorManager.unregisterListener(accelerometerListener);
        }
    }
    /**
     * Set in onStop and cleared in onResume after the redirect.
     */
    boolean check = false;
}

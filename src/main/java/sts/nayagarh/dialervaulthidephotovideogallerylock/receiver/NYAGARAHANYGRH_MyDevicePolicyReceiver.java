package sts.nayagarh.dialervaulthidephotovideogallerylock.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver; while it is active the app cannot be uninstalled.
 */
public class NYAGARAHANYGRH_MyDevicePolicyReceiver extends DeviceAdminReceiver {
}

/*
 * Builds a first-run introduction with the material-intro library: a welcome slide drawn wholly
 * from a custom layout, three feature slides (fake PIN, hidden app icon, break-in alerts) and,
 * while the permissions field is true, a slide that requests camera, contacts and storage
 * permissions. Slides appear in the order they are added. When the library blocks navigation, a
 * listener shows a short Snackbar only if the blocked slide is that permission slide. A static
 * helper checks a single permission for any context and logs the result.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;
import com.heinrichreimersoftware.materialintro.slide.Slide;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;

public class NYAGARAHANYGRH_AppIntroActivity extends IntroActivity {

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // No title, description or image is set, so this slide's content comes only from its
        // layout.
        SimpleSlide s1 = new SimpleSlide.Builder()
                  .background(R.color.mycolor)
                  .backgroundDark(R.color.mycolor)
                    .layout(R.layout.nyagarahanygrh_custom_slide1)
                .build();

        addSlide(s1);

        SimpleSlide s2 = new SimpleSlide.Builder()
                .title(R.string.fake_pin)
                .description(R.string.enter_fake_pin)
                .image(R.drawable.img_main_slide2)
                .background(R.color.color_material_metaphor)
                .backgroundDark(R.color.color_dark_material_metaphor)
                .layout(R.layout.nyagarahanygrh_custom_slide2)
                .build();

        addSlide(s2);

        SimpleSlide s3 = new SimpleSlide.Builder()
                .title(R.string.hide_app_icon)
                .description(R.string.app_icon_disapper)
                .image(R.drawable.img_main_slide3)
                .background(R.color.color_material_metaphor)
                .backgroundDark(R.color.color_dark_material_metaphor)
                .layout(R.layout.nyagarahanygrh_custom_slide3)
                .build();

        addSlide(s3);



        SimpleSlide s4 = new SimpleSlide.Builder()
                .title(R.string.break_in_alerts)
                .description(R.string.str_secret_photo)
                .image(R.drawable.img_main_slide4)
                .background(R.color.color_material_metaphor)
                .backgroundDark(R.color.color_dark_material_metaphor)
                .layout(R.layout.nyagarahanygrh_custom_slide4)
                .build();

        addSlide(s4);

        // Permissions for camera, contacts and storage
        SimpleSlide permissionsSlide = null;

        // Field initialisers run during construction, before onCreate, so permissions is already
        // true here and the permission slide is added.
        if(permissions) {
            permissionsSlide = new SimpleSlide.Builder()
                    .title(R.string.grant_permission)
                    .description(R.string.grant_permission_storage_and_camera)
                    .background(R.color.mycolor)
                    .backgroundDark(R.color.mycolor)
                    .layout(R.layout.nyagarahanygrh_custom_slide5)
                    .permissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    })
                    .build();

            addSlide(permissionsSlide);
        }


        // The slide is copied into a final local so the anonymous listener can capture it. If the
        // slide were skipped, the local would stay null and the check below would match only a
        // null slide.
        final Slide finalPermissionsSlide = permissionsSlide;
        addOnNavigationBlockedListener(new OnNavigationBlockedListener() {
            @Override
            public void onNavigationBlocked(int position, int direction) {
                // The activity's root content view anchors the Snackbar, and the null check skips
                // the message when no such view is found.
                View view = findViewById(android.R.id.content);
                // The reference comparison picks out the exact slide object built above, so a
                // block on any other slide shows nothing.
                if (view != null && getSlide(position) == finalPermissionsSlide) {
                    Snackbar.make(view,
                            R.string.label_grant_permissions,
                            Snackbar.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    boolean permissions = true;

    /**
     * A permission counts as held only when the result equals PERMISSION_GRANTED. Every check is
     * logged at verbose level under the tag "asd" with GRANTED or DENIED.
     */
    public static boolean hasPermission(Context context, String permission) {
        int res = context.checkCallingOrSelfPermission(permission);
        Log.v("asd", "permission: "+permission+" = \t\t" + (res == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
        return res == PackageManager.PERMISSION_GRANTED;
    }


}

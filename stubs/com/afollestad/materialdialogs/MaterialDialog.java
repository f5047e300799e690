// Stand-in for material-dialogs (com.afollestad.materialdialogs), whose served build can't link
// here: the dialog handed to button callbacks. It wraps the androidx AlertDialog actually shown.
package com.afollestad.materialdialogs;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog {

    private final AlertDialog dialog;

    public MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }
}

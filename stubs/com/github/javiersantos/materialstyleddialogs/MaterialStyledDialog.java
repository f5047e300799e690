// Stand-in for MaterialStyledDialogs (com.github.javiersantos.materialstyleddialogs), which no
// registry serves here: its Builder builds and shows an androidx AlertDialog with the title,
// description and two buttons, whose callbacks get the dialog and the button pressed. The
// AlertDialog has no coloured header, so the style and header colour are not shown.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    public static class Builder {

        private final AlertDialog.Builder builder;
        private CharSequence positiveText, negativeText;
        private MaterialDialog.SingleButtonCallback onPositive, onNegative;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setDescription(CharSequence description) {
            builder.setMessage(description);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog[] shown = new MaterialDialog[1];
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (onPositive != null) {
                        onPositive.onClick(shown[0], DialogAction.POSITIVE);
                    }
                }
            });
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (onNegative != null) {
                        onNegative.onClick(shown[0], DialogAction.NEGATIVE);
                    }
                }
            });
            shown[0] = new MaterialDialog(builder.show());
            return shown[0];
        }
    }
}

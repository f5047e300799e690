// Stand-in for material-dialogs (com.afollestad.materialdialogs), whose served build can't link
// here: which button of a dialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}

// Stand-in for MaterialStyledDialogs (com.github.javiersantos.materialstyleddialogs), which no
// registry serves here: the dialog's header style.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}

package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' DialogAction (the library, 0.9.6, is built on the pre-AndroidX
 * support library and cannot be used here): which button was pressed.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}

package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' GravityEnum (the library, 0.9.6, is built on the pre-AndroidX
 * support library and cannot be used here).
 */
public enum GravityEnum {
    START, CENTER, END
}

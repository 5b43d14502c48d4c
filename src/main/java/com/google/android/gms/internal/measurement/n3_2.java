package com.google.android.gms.internal.measurement;

import org.apache.commons.text.WordUtils;

/**
 * The app's own helpers that the build filed under this name: word capitalisation and the alarm.
 */
public final class n3_2 {

    /**
     * Each word capitalised and the rest lowered; null delimiters mean white space.
     */
    public static String h(String text, char... delimiters) {
        return WordUtils.capitalizeFully(text, delimiters);
    }
}

package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in (unserved Mobile Ads SDK): the flag registry.
 */
public class ud {
    public static final Object J8 = new Object();

    public static void a(Context context) {
    }
}

package com.google.android.gms.internal.ads;

/**
 * Stand-in (unserved Mobile Ads SDK): the ad size helper.
 */
public class fr {
    public static final ht0 b = new ht0();
}

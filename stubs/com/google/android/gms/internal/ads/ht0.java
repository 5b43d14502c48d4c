package com.google.android.gms.internal.ads;

/**
 * Stand-in (unserved Mobile Ads SDK): the ad size helper's type.
 */
public class ht0 {
}

package com.google.android.gms.internal.ads;

/**
 * Stand-in (unserved Mobile Ads SDK): the mediation adapter creator.
 */
public class nk {
}

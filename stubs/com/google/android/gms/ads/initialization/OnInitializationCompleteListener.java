package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Mobile Ads SDK (unserved): told when initialisation has completed.
 */
public interface OnInitializationCompleteListener {
    void a();
}

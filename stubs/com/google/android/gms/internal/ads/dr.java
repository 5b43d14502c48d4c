package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in (unserved Mobile Ads SDK): its background executors.
 */
public class dr {
    public static final Executor a = Executors.newSingleThreadExecutor();
    public static final Executor b = a;
}

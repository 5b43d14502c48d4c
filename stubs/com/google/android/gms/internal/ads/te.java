package com.google.android.gms.internal.ads;

/**
 * Stand-in (unserved Mobile Ads SDK): switches for initialising on another thread, both off.
 */
public class te {
    public static final Flag a = new Flag();
    public static final Flag b = new Flag();

    public static class Flag {
        public Object m() {
            return Boolean.FALSE;
        }
    }
}

// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package com.google.android.gms.internal.measurement;

public class r0_2 implements Runnable {
    public r0_2(g1_2 client, c1_2 wrapper, int kind) {
    }

    @Override
    public void run() {
    }
}

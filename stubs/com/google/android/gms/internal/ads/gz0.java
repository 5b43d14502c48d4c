// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package com.google.android.gms.internal.ads;

public interface gz0 {
    void u(Throwable throwable);

    void h(Object result);
}

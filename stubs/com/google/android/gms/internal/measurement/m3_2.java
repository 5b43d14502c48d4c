// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package com.google.android.gms.internal.measurement;

public class m3_2 {
    public Object H;
}

package e5;

import android.os.RemoteException;

/**
 * Stand-in for the Mobile Ads settings manager (unserved SDK): keeps what it is told.
 */
public class b1_2 {
    public boolean muted;

    public void v0(h2_2 listener) throws RemoteException {
    }

    public void F0(com.google.android.gms.internal.ads.nk adapterCreator) throws RemoteException {
    }

    public void f3(u2_2 configuration) throws RemoteException {
    }

    public void M3(boolean muted) throws RemoteException {
        this.muted = muted;
    }
}

package e5;

import android.os.RemoteException;

/**
 * Stand-in (unserved Mobile Ads SDK): the interstitial's remote side; keeps its full-screen
 * callback.
 */
public class i0_2 {
    public r_2 callback;

    public void q2(r_2 callback) throws RemoteException {
        this.callback = callback;
    }
}

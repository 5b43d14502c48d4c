/*
 * Handles a failed consent update by releasing the shared InterstitialAdManager's busy flags; the
 * error itself is dropped and no ads are loaded here.
 */
package ads.consent;

import e9.d_2;

import q7.b_2;

public final class ConsentUpdateFailureListener implements b_2 {
    public final InterstitialAdManager state;

    public ConsentUpdateFailureListener(InterstitialAdManager state) {
        this.state = state;
    }

    /**
     * Clears both busy flags, so a later checkConsent call is not blocked by consentInProgress.
     */
    @Override
    public final void b(d_2 error) {
        InterstitialAdManager manager = state;
        manager.consentInProgress = false;
        manager.updating = false;
    }
}

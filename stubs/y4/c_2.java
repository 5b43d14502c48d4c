/*
 * Only onAdLoaded and onAdFailedToLoad exist here; the SDK's AdListener has more, such as
 * onAdClicked.
 */
package y4;

/**
 * Stand-in for AdListener (unserved Mobile Ads SDK).
 */
public abstract class c_2 {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(j_2 error) {
    }
}

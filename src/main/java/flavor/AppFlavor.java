/*
 * Answers fixed per-build questions for this flavour: its name, its player service class, whether
 * the groups tab exists, and its store and email strings, taken from resources.
 */
package flavor;

import android.content.Context;

import app.player.PlayerLevelOne;
import brivorio.miradiomx.R;

/**
 * What this build of the app (the flavour miRadio_MX) names and shows.
 */
public final class AppFlavor {

    /**
     * Sent in the "App_Flavor" extra of every broadcast; receivers ignore other flavours.
     */
    public static String getFlavor() {
        return "miRadio_MX";
    }

    public static Class<?> getServiceClass() {
        return PlayerLevelOne.class;
    }

    /**
     * This flavour has the local stations page, so three pages.
     */
    public static boolean hasNoGroupsTab() {
        // False puts the favourites page at index 2, which FavoritesSortPageCallback relies on.
        return false;
    }

    public static String getRatingUrl(Context context) {
        return context.getString(R.string.urlPlayStore_MX);
    }

    public static String getEmailSubject(Context context) {
        return context.getString(R.string.SubjectSolicitarEmisora_MX);
    }
}

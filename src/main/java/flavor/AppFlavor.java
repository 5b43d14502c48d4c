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
        return false;
    }

    public static String getRatingUrl(Context context) {
        return context.getString(R.string.urlPlayStore_MX);
    }

    public static String getEmailSubject(Context context) {
        return context.getString(R.string.SubjectSolicitarEmisora_MX);
    }

    // The same answers under the other names that callers use.

    public static String getFlavorName() {
        return getFlavor();
    }

    public static String getName() {
        return getFlavor();
    }

    public static String name() {
        return getFlavor();
    }

    public static String current() {
        return getFlavor();
    }

    public static Class<?> serviceClass() {
        return getServiceClass();
    }

    public static Class<?> getPlayerServiceClass() {
        return getServiceClass();
    }

    public static boolean hasFewerTabs() {
        return hasNoGroupsTab();
    }

    public static boolean isLiteFlavor() {
        return hasNoGroupsTab();
    }

    public static boolean isFeaturedOnly() {
        return hasNoGroupsTab();
    }

    public static boolean hidesLocalStations() {
        return hasNoGroupsTab();
    }

    public static String getRateAppUrl(Context context) {
        return getRatingUrl(context);
    }
}

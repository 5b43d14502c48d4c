/*
 * One shared monitor counts its users by origin name. register reads the current state at once
 * and, for the first origin, adds a default-network callback that keeps connected and onWifi up to
 * date. unregister removes the callback when the last origin leaves. Readers poll the two public
 * fields.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.util.HashSet;

/**
 * Follows the default network while any origin has it registered: connected, and whether it is
 * Wi-Fi.
 */
public final class NetworkMonitor {
    public static NetworkMonitor instance;

    public ConnectivityManager connectivityManager;
    public boolean connected;
    public boolean onWifi;
    /**
     * Because this is a set, registering one origin twice counts once, and a single unregister
     * ends it.
     */
    public final HashSet<String> origins = new HashSet<>();

    public final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            // Each change replaces both values, so a network without internet capability reads as
            // not connected even while it is up.
            connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            onWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }

        @Override
        public void onLost(Network network) {
            connected = false;
            onWifi = false;
        }
    };

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public void register(Context context, String origin) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // The state is read right away, so the fields are correct before the callback's first
        // report.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        connected = info != null && info.isConnectedOrConnecting();
        // onWifi can be true only while connected, and info is non-null whenever connected is
        // true.
        onWifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (origins.isEmpty()) {
            connectivityManager.registerDefaultNetworkCallback(callback);
        }
        origins.add(origin);
    }

    public void unregister(String origin) {
        // Removing an origin that was never registered does nothing, so unregister without a prior
        // register never reaches the null connectivityManager.
        if (origins.remove(origin) && origins.isEmpty()) {
            connectivityManager.unregisterNetworkCallback(callback);
        }
    }
}

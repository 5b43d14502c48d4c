/*
 * When run, binds the given screen to the service class chosen by AppFlavor, using the screen
 * itself as the connection.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import flavor.AppFlavor;

/**
 * Posted to run a little later: binds the screen to the player service again, after a bind that
 * failed.
 */
public final class RebindServiceTask implements Runnable {
    public final Activity activity;

    public RebindServiceTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The screen must implement ServiceConnection, or the cast throws; BIND_AUTO_CREATE starts
        // the service if it is not running.
        activity.bindService(new Intent(activity, AppFlavor.getServiceClass()).setPackage(activity.getPackageName()),
                (ServiceConnection) activity, Context.BIND_AUTO_CREATE);
    }
}

/*
 * Holds flags and sleep-timer values as plain public fields on the Application object, so every
 * screen and the service in this process read and write the same values. They start at false or 0
 * and are lost when the process ends.
 */
package brivorio.miradio.global;

import android.app.Application;

/**
 * The application: state shared by the screens and the player service for this process.
 */
public class SesionApp extends Application {
    public boolean notificationShown;
    public boolean sleepTimerActive;
    public long sleepTimerDuration;
    public long sleepTimerStartTime;
    public long sleepTimerEndTime;
    public boolean favoritesChanged;
    public boolean ratingCheckDone;
    public boolean initialPageSelected;
    public int currentTheme;
    public int footballModeIndex;
}

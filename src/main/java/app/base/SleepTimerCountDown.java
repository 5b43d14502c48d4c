/*
 * Counts down for the main screen's sleep timer dialog. It writes the remaining time into the
 * given TextView on each tick and, at the end, dismisses the activity's sleepTimerDialog if it is
 * still showing.
 */
package app.base;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

import brivorio.miradio.activities.ActivityPrincipal;

/**
 * The sleep timer status dialog's countdown: shows the time left as mm:ss every tick and closes
 * the dialog when it runs out.
 */
public final class SleepTimerCountDown extends CountDownTimer {
    public final ActivityPrincipal activity;
    public final TextView text;

    public SleepTimerCountDown(ActivityPrincipal activity, long millisInFuture, long countDownInterval, TextView text) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds instead of truncating, so a value just under a whole second shows that second;
        // for example, 59,980 ms becomes 60 s and shows 01:00.
        long seconds = Math.round(millisUntilFinished / 1000.0);
        text.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        text.setText("00:00");
        if (activity.sleepTimerDialog != null && activity.sleepTimerDialog.isShowing()) activity.sleepTimerDialog.dismiss();
    }
}

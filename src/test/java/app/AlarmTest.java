/*
 * Robolectric tests that set the alarm through its screen's real views (station search, time
 * picker, day list, volume bar and switch). They then check the exact alarm handed to AlarmManager
 * and ringing, done by delivering that alarm's saved intent to the player service. They also check
 * the fallback tone for a station that is off the air, and cancelling by switching off.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradiomx.R;

/** The alarm: set on its screen, armed with AlarmManager, and ringing through the service. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private AppHost host;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launch();
        alarms = (AlarmManager) host.app.getSystemService(android.content.Context.ALARM_SERVICE);
        // The user has allowed exact alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Sets Radio Centro at 07:30 on Mondays and Wednesdays at the given volume, and switches it on. */
    private ActivityDespertador setAlarm(int volume) {
        ActivityDespertador screen = host.open(ActivityDespertador.class);
        screen.findViewById(R.id.btnEmisora).performClick();
        // Robolectric records started activities without starting them, so the search screen is
        // built from the intent the alarm screen started.
        ActivityBuscadorDespertador search = Robolectric.buildActivity(ActivityBuscadorDespertador.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        AppHost.search(search, "centro").getChildAt(0).performClick();
        // waitFor with a condition that is already true just runs the main looper once, letting
        // the pick reach the alarm screen.
        AppHost.waitFor(() -> true);
        assertEquals("Radio Centro", ((TextView) screen.findViewById(R.id.txtnombre_emisoraseleccionada)).getText().toString());

        screen.findViewById(R.id.btnHora).performClick();
        AppHost.waitFor(() -> true);
        // Found by the tag the screen shows the picker under.
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("miRadio_MX_TimePicker");
        ((RadialPickerLayout) picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(7, 30));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppHost.waitFor(() -> true);
        assertEquals("07:30", ((TextView) screen.findViewById(R.id.txtHora)).getText().toString());

        screen.findViewById(R.id.btnSeleccionarDias).performClick();
        AppHost.waitFor(() -> true);
        ListView days = listIn(AppHost.dialog(0).getWindow().getDecorView());
        // Positions 1 and 3 are the days the checks below expect as Monday and Wednesday.
        days.performItemClick(days, 1, 1);
        days.performItemClick(days, 3, 3);
        // Presses the positive button of the days dialog.
        AppHost.dialog(DialogInterface.BUTTON_POSITIVE);

        // The volume is dragged as the user does: the bar stores it when the touch ends.
        android.widget.SeekBar bar = screen.findViewById(R.id.seekBarVolumen);
        // The touch point is the left padding plus the volume's share of the track: with 10 px
        // padding on each side of a 220 px bar, volume 50 gives 10 + 200 * 0.5 = 110.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * volume / 100f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same point, with no move in between, so the bar both sets the
            // value and stores it.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        assertEquals(volume, bar.getProgress());
        // Turns the alarm on; switchingTheAlarmOffCancelsIt clicks it a second time to turn it
        // off.
        screen.findViewById(R.id.swichStatus).performClick();
        AppHost.waitFor(() -> true);
        return screen;
    }

    private static ListView listIn(android.view.View view) {
        // Depth-first search for the first ListView; null when the tree holds none.
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** What the alarm manager does when the alarm's time comes: it sends its intent to the service. */
    private void ring() {
        PendingIntent operation = Shadows.shadowOf(alarms).peekNextScheduledAlarm().operation;
        Intent intent = Shadows.shadowOf(operation).getSavedIntent();
        // Delivered as a start command with flags 0 and a start id, the way the system hands a
        // service intent to onStartCommand.
        host.serviceController.withIntent(intent).startCommand(0, 7);
    }

    @Test
    public void settingAnAlarmArmsAnExactAlarmOnTheNextChosenDay() {
        ActivityDespertador screen = setAlarm(50);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).peekNextScheduledAlarm();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarm.triggerAtTime);
        assertTrue(next.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY);
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        // The next Monday or Wednesday is at most just under five days away (from Wednesday after
        // 07:30 to Monday 07:30), inside the six-day bound.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= 6L * 24 * 3600 * 1000);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Servicio.Action.Iniciar.Despertador", intent.getAction());
        assertEquals(host.service.getClass().getName(), intent.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("07:30"));
        // Back on the main screen, its toolbar shows the alarm icon.
        host.controller.pause().resume();
        assertEquals(android.view.View.VISIBLE, host.controller.get().findViewById(R.id.ic_despertador).getVisibility());
        // The shown days are the two chosen names from diasSemana joined by a comma and a space.
        assertEquals(host.app.getResources().getStringArray(R.array.diasSemana)[1] + ", "
                + host.app.getResources().getStringArray(R.array.diasSemana)[3], ((TextView) screen.findViewById(R.id.txtDiasSeleccionados)).getText().toString());
    }

    @Test
    public void ringingPlaysTheStationWithTheVolumeRampingUp() {
        setAlarm(20);
        AudioManager audio = (AudioManager) host.app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Turned down for the night: the ramp raises it a step at a time and ends at the alarm's volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // The stream was left at volume 1, below the target, so the ramp must raise it.
        ring();
        host.waitForState("Reproduciendo");
        assertEquals("d1", host.service.station.id);
        // The target is 20% of the stream maximum rounded up: with a maximum of 16, ceil(3.2) = 4.
        int target = (int) Math.ceil(20 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100.0);
        // A null volumeTimer marks the ramp as finished, and the volume must then equal the
        // target.
        AppHost.waitFor(() -> host.service.volumeTimer == null && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == target);
    }

    @Test
    public void aStationOffTheAirRingsWithTheAlarmTone() {
        setAlarm(50);
        // Marking d1 off the air makes its stream fail, so the service must switch to the asset
        // alarma.mp3.
        host.server.offAir.add("d1");
        ring();
        AppHost.waitFor(() -> host.service.player != null && host.service.player.getCurrentMediaItem() != null
                && host.service.player.getCurrentMediaItem().localConfiguration.uri.toString().equals("asset:///alarma.mp3"));
        host.waitForState("Reproduciendo");
    }

    @Test
    public void switchingTheAlarmOffCancelsIt() {
        ActivityDespertador screen = setAlarm(50);
        screen.findViewById(R.id.swichStatus).performClick();
        AppHost.waitFor(() -> true);
        // No alarm remains scheduled after the second click.
        assertNull(Shadows.shadowOf(alarms).peekNextScheduledAlarm());
    }
}

/*
 * Alarm settings screen showing the alarm time, station, days and volume, and turning the alarm on
 * or off through AlarmScheduler. Two AlarmScreenReceivers are registered in onCreate for the
 * station-selected and switch-off actions and unregistered in onDestroy. The station-selected
 * action is the one ActivityBuscadorDespertador broadcasts after a pick. onCreate either reads the
 * stored time when the alarm is active or saves the current time. handleAlarmToggle, also called
 * from setAlarmTime, checks the exact-alarm permission and the stored station before scheduling,
 * and onResume repeats the permission check.
 */
package brivorio.miradio.activities;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.base.AlarmClickListener;
import app.base.AlarmSwitchListener;
import app.base.AlarmTimeCallback;
import app.base.AlarmScreenReceiver;
import app.base.ThemedServiceActivity;
import app.base.VolumeSeekListener;

import alarm.AlarmScheduler;
import com.kyleduo.switchbutton.SwitchButton;

import compat.SeekBarCompat;

import prefs.PreferenceHelper;

import analytics.AnalyticsHelper;

import toast.ToastUtils;

import theme.ThemeUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import com.afollestad.materialdialogs.MaterialDialog;

import brivorio.miradio.controles.TextoMarquesina;
import brivorio.miradiomx.R;

import images.ImageLoader;

import settings.Settings;

import model.Station;

public class ActivityDespertador extends ThemedServiceActivity {

    public static final int DEFAULT_INT = 0;
    /**
     * Created with the activity so that the same instances are registered in onCreate and
     * unregistered in onDestroy; 0 and 1 are the modes passed to AlarmScreenReceiver.
     */
    public final AlarmScreenReceiver stationSelectedReceiver = new AlarmScreenReceiver(this, 0);
    public final AlarmScreenReceiver switchOffReceiver = new AlarmScreenReceiver(this, 1);
    public ImageView stationImage;
    public TextoMarquesina stationName;
    public TextoMarquesina selectedStationName;
    public TextView daysText;
    public TextView timeText;
    public SwitchButton alarmSwitch;
    /**
     * Hour (0 to 23, from HOUR_OF_DAY) and minute shown in timeText; set in onCreate from the
     * stored alarm or from the current time.
     */
    public int hour;
    public int minute;
    public AudioManager audioManager;
    /**
     * Built by handleAlarmToggle when exact alarms are not allowed; onDestroy dismisses it, and
     * pendingDialog, if still showing.
     */
    public MaterialDialog permissionsDialog;
    public MaterialDialog pendingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_despertador);

        // Each receiver registered here must stay paired with its unregisterReceiver in onDestroy,
        // or it outlives the activity.
        IntentFilter statusIntentFilter = new IntentFilter("Activity.Despertador.Emisora.Seleccionada");
        registerReceiver(stationSelectedReceiver, statusIntentFilter);

        IntentFilter switchOffFilter = new IntentFilter("Activity.Despertador.Desactivar.Switch");
        registerReceiver(switchOffReceiver, switchOffFilter);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView volumePercentageText = findViewById(R.id.txtPorcentajeVolumen);
        // The stored volume is shown as a percentage, e.g. 70 becomes "70%"; the seek bar below is
        // set to the same value.
        volumePercentageText.setText(MessageFormat.format("{0}%", Settings.getInstance().getAlarmVolume(getApplicationContext())));

        CheckBox gradualIncrementCheckbox = findViewById(R.id.checkIncrementarPaulatinamente);
        Settings settings = Settings.getInstance();
        Context applicationContext = getApplicationContext();
        // The stored preference is read once and cached in the settings
        if (settings.rampAlarmVolume == null) {
            settings.rampAlarmVolume = PreferenceHelper.getPreferences(applicationContext)
                    .getBoolean("DespertadorIncrementarPaulatinamente", true);
        }
        gradualIncrementCheckbox.setChecked(settings.rampAlarmVolume);
        // Listener indices: 0 for this checkbox and 1 for the alarm switch further down.
        gradualIncrementCheckbox.setOnCheckedChangeListener(new AlarmSwitchListener(this, 0));

        SeekBar volumeSeekBar = findViewById(R.id.seekBarVolumen);
        // setProgressCompat is used from Android N; older versions fall back to setProgress with
        // the same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SeekBarCompat.setProgressCompat(volumeSeekBar, Settings.getInstance().getAlarmVolume(getApplicationContext()));
        } else {
            volumeSeekBar.setProgress(Settings.getInstance().getAlarmVolume(getApplicationContext()));
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, volumePercentageText));

        Button selectTimeButton = findViewById(R.id.btnHora);
        Button selectStationButton = findViewById(R.id.btnEmisora);
        Button selectDaysButton = findViewById(R.id.btnSeleccionarDias);
        ImageView warningIcon = findViewById(R.id.ic_warning);
        alarmSwitch = findViewById(R.id.swichStatus);
        stationImage = findViewById(R.id.imgemisora_filaemisora);
        stationName = findViewById(R.id.txtnombre_filaemisora);
        selectedStationName = findViewById(R.id.txtnombre_emisoraseleccionada);
        daysText = findViewById(R.id.txtDiasSeleccionados);
        timeText = findViewById(R.id.txtHora);

        warningIcon.setOnClickListener(new AlarmClickListener(this, 0));
        alarmSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this, 1));
        selectStationButton.setOnClickListener(new AlarmClickListener(this, 1));
        selectTimeButton.setOnClickListener(new AlarmClickListener(this, 2));
        selectDaysButton.setOnClickListener(new AlarmClickListener(this, 3));

        updateStationDisplay();
        updateDaysText();

        Calendar calendar = Calendar.getInstance();

        // When the alarm is active, the time comes from the stored alarm millis, e.g. a stored
        // 06:30 gives hour 6 and minute 30, and the switch is checked; its listener was already
        // attached above this call.
        if (Settings.getInstance().isAlarmActive(getApplicationContext())) {
            calendar.setTimeInMillis(Settings.getInstance().getAlarmTime(getApplicationContext()));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            alarmSwitch.setChecked(true);
        } else {
            // Otherwise the current time is saved as the alarm time; setAlarmTime only goes on to
            // handleAlarmToggle if the switch is checked.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            setAlarmTime(hour, minute);
        }

        // Both parts are zero-padded with Locale.US digits, so hour 7 and minute 5 become "07:05".
        timeText.setText(MessageFormat.format("{0}:{1}", String.format(Locale.US, "%02d", hour), String.format(Locale.US, "%02d", minute)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
            CardView cardTime = findViewById(R.id.card_time);
            CardView cardStation = findViewById(R.id.card_station);
            CardView cardDays = findViewById(R.id.card_dias);
            CardView cardVolume = findViewById(R.id.card_volumen);

            int backgroundColor = ThemeUtils.getBackgroundColor(getApplicationContext());
            coordinatorLayout.setBackground(new ColorDrawable(backgroundColor));
            cardTime.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));
            cardStation.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));
            cardDays.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));
            cardVolume.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));

            if (ThemeUtils.isDarkTheme(getApplicationContext())) {
                // In dark theme the logo is drawn at alpha 180 of 255. The unchecked switch track
                // takes the screen background color, while the checked color is kept from the
                // current back color, with the accent as fallback.
                stationImage.setImageAlpha(180);
                final int[][] states = {new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
                final int[] colors = {alarmSwitch.getBackColor().getColorForState(new int[]{android.R.attr.state_checked}, ThemeUtils.getAccentColor(getApplicationContext())), ThemeUtils.getBackgroundColor(getApplicationContext())};
                final ColorStateList stateList = new ColorStateList(states, colors);
                alarmSwitch.setBackColor(stateList);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("Accion", "Ver Despertador");
        AnalyticsHelper.getInstance(getApplicationContext()).logEvent(bundle, "Usuario");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any showing dialogs are dismissed before the receivers registered in onCreate are
        // unregistered.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (permissionsDialog != null && permissionsDialog.isShowing()) {
            permissionsDialog.dismiss();
        }
        unregisterReceiver(stationSelectedReceiver);
        unregisterReceiver(switchOffReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This check runs on every return to the screen. If AlarmScheduler.canScheduleExactAlarms
        // no longer returns true, the switch is turned off.
        if (!AlarmScheduler.canScheduleExactAlarms(getApplicationContext()) && alarmSwitch != null) {
            alarmSwitch.setChecked(false);
        }
    }

    /**
     * Applies the switch being turned on. If AlarmScheduler.canScheduleExactAlarms returns false,
     * the switch is turned off and permissionsDialog is shown, with AlarmTimeCallback on its
     * positive button. If it returns true but no alarm station is stored, the switch is also
     * turned off and a toast asks for a station. Otherwise AlarmScheduler.schedule is called and
     * the message from AlarmScheduler.getNextAlarmText is shown.
     */
    public final void handleAlarmToggle() {
        if (AlarmScheduler.canScheduleExactAlarms(getApplicationContext())) {
            String message;

            // A missing station is checked only after the permission passes, so when both are
            // missing the user sees the permission dialog.
            if (Settings.getInstance().getAlarmStation(getApplicationContext()) == null) {
                if (alarmSwitch != null) {
                    alarmSwitch.setChecked(false);
                }
                message = getResources().getString(R.string.toast_seleccioneEmisora);
            } else {
                AlarmScheduler.schedule(getApplicationContext());
                message = AlarmScheduler.getNextAlarmText(getApplicationContext());
            }

            // One toast is shown in either case: the request for a station or the next-alarm text.
            ToastUtils.show(getApplicationContext(), message);

        } else {

            if (alarmSwitch != null) {
                alarmSwitch.setChecked(false);
            }

            // The switch is already off when the dialog opens; AlarmTimeCallback on the positive
            // button receives this activity.
            View permissionsDialogView = View.inflate(this, R.layout.activity_despertador_dialogo_permisos, null);

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title(R.string.txtPermisoRequerido);
            dialogBuilder.customView(permissionsDialogView, false);
            dialogBuilder.negativeText(R.string.msjCancelar);
            MaterialDialog.Builder positiveBuilder = dialogBuilder.positiveText(R.string.msjPermitir);
            positiveBuilder.onPositive(new AlarmTimeCallback(this));
            positiveBuilder.backgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));
            permissionsDialog = dialogBuilder.build();

            permissionsDialog.show();
        }
    }

    /**
     * Starts from the no-day text and replaces it only when AlarmScheduler.getDays returns
     * entries. Each entry is used as an index into the diasSemana array, so it must be within that
     * array's range. For example, entries 1 and 3 give the names at positions 1 and 3 joined by ",
     * ", with no separator after the last.
     */
    public final void updateDaysText() {
        StringBuilder stringBuilder = new StringBuilder(getResources().getString(R.string.txtningun_dia_seleccionado));
        Integer[] selectedDaysArray = AlarmScheduler.getDays(getApplicationContext());

        if (selectedDaysArray.length > 0) {
            stringBuilder = new StringBuilder();

            for (int i = 0; i < selectedDaysArray.length; i++) {
                // The string array is fetched from resources again for every selected day.
                stringBuilder.append(Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.diasSemana)).get(selectedDaysArray[i]));

                if (i != selectedDaysArray.length - 1) {
                    stringBuilder.append(", ");
                }
            }
        }

        daysText.setText(stringBuilder.toString());
    }

    /**
     * Stores the new time through AlarmScheduler.saveTime. If the switch is already on, the alarm
     * is applied again through handleAlarmToggle, so the change takes effect without toggling the
     * switch.
     */
    public final void setAlarmTime(int hour, int minute) {
        AlarmScheduler.saveTime(hour, minute, getApplicationContext());

        // alarmSwitch must already be found; onCreate assigns it before calling here. With the
        // switch checked, this toast is followed by the one handleAlarmToggle shows.
        if (alarmSwitch.isChecked()) {
            ToastUtils.show(getApplicationContext(), AlarmScheduler.getNextAlarmText(getApplicationContext()));
            handleAlarmToggle();
        }
    }

    /**
     * With no stored station nothing is changed, so the layout's defaults stay visible. Otherwise
     * stationName is hidden, the selected name is shown, and the logo is loaded into stationImage
     * through ImageLoader with the argument 20.
     */
    public final void updateStationDisplay() {
        Station alarmStation = Settings.getInstance().getAlarmStation(getApplicationContext());

        if (alarmStation != null) {
            stationImage.setVisibility(View.VISIBLE);
            stationName.setVisibility(View.GONE);
            selectedStationName.setText(alarmStation.name);
            selectedStationName.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(getApplicationContext()).load(alarmStation.getLogoUrl(), stationImage, 20);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the screen with the same slide animation as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                    R.anim.animacion_transicion_activity_derecha_a_izquierda);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}

/*
 * Handles the clicks of the alarm screen's buttons, one instance per button, with the action code
 * fixed at construction picking the branch: 0 opens a help dialog, 1 starts the alarm station
 * search screen, 2 opens a time picker, and any other code opens a days picker. The pickers start
 * from the activity's hour and minute fields and from the days AlarmScheduler has saved. They
 * report back to an AlarmTimeCallback, which writes the chosen time into the activity and saves
 * the chosen days.
 */
package app.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import alarm.AlarmScheduler;


import analytics.AnalyticsHelper;
import flavor.AppFlavor;
import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradiomx.R;
import theme.ThemeUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public final class AlarmClickListener implements View.OnClickListener {

    //Códigos de cada acción sobre botones
    private static final int
            SHOW_HELP = 0,
            GO_SEARCH = 1,
            SET_TIME = 2;

    /**
     * A value outside 0 to 2 is not rejected; it selects the days picker.
     */
    private final int actionCode;

    private final ActivityDespertador activity;

    public AlarmClickListener(ActivityDespertador activity, int actionCode) {

        this.actionCode = actionCode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (actionCode) {

            // The built dialog is kept in the activity's pendingDialog field as well as shown, so
            // the activity can reach it later.
            case SHOW_HELP:

                //Infla el View para el dialogo
                View view = View.inflate(activity, R.layout.activity_despertador_dialogo_warning, null);

                //Coloca el hipervinculo del correo de soporte
                TextView emailView = view.findViewById(R.id.direccionCorreoAyuda);
                // Without the link movement method, links in this text would show but not respond
                // to taps.
                emailView.setMovementMethod(LinkMovementMethod.getInstance());
                //Ajusta la imagen a partir de Lollipop
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    ImageView imagen = view.findViewById(R.id.logo_moldesbros);
                    // The dark theme gets logo_moldesbros and the light theme logo_moldesbros2;
                    // below Lollipop the image set in the layout stays.
                    int imageId = ThemeUtils.isDarkTheme(activity.getApplicationContext()) ? R.drawable.logo_moldesbros : R.drawable.logo_moldesbros2;
                    imagen.setImageResource(imageId);
                }

                //Crea el dialogo
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.title(R.string.txtDespertador);
                builder.customView(view, false);
                builder.positiveText(R.string.msjAceptar);
                builder.backgroundColor(ThemeUtils.getBackgroundColor(activity.getApplicationContext()));
                (activity.pendingDialog = builder.build()).show();

                Bundle bundle = new Bundle();
                bundle.putString("Accion", "Ver Ayuda Despertador");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(bundle, "Usuario");

                break;

            case GO_SEARCH:

                activity.startActivity(new Intent(activity.getApplicationContext(), ActivityBuscadorDespertador.class).setPackage(activity.getPackageName()));
                // Must follow startActivity directly so the custom enter and exit animations apply
                // to this transition.
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);

                break;

            case SET_TIME:

                //Se llama al recolector de tiempo
                AlarmTimeCallback timeCallback = new AlarmTimeCallback(activity);
                int hour = activity.hour;
                int minute = activity.minute;

                // The last argument opens the picker in 24-hour mode, starting at the activity's
                // current hour and minute.
                TimePickerDialog mdtp = TimePickerDialog.newInstance(timeCallback, hour, minute, true);
                mdtp.setOnTimeSetListener(timeCallback);
                mdtp.setInitialSelection(hour, minute, 0);
                mdtp.setTitle("");
                mdtp.setThemeDark(false);
                mdtp.vibrate(true);
                mdtp.dismissOnPause(false);
                mdtp.enableSeconds(false);
                mdtp.enableMinutes(true);
                mdtp.setOkText(R.string.mdtp_ok);
                mdtp.setCancelText(R.string.mdtp_cancel);
                // API levels below 23 get the older picker layout, and 23 and above get the newer
                // one.
                mdtp.setVersion(Build.VERSION.SDK_INT < 23 ? TimePickerDialog.Version.VERSION_1 : TimePickerDialog.Version.VERSION_2);

                // Because this runs after setThemeDark(false), a dark app theme ends with a dark
                // picker and a light theme keeps the light one.
                if (ThemeUtils.isDarkTheme(activity.getApplicationContext())) {
                    mdtp.setThemeDark(true);
                }

                // These calls come after the earlier vibrate, ok and cancel settings and replace
                // them, so the picker ends up not vibrating and shows the app's own accept and
                // cancel strings.
                mdtp.vibrate(false);
                mdtp.setCancelText(R.string.msjCancelar);
                mdtp.setOkText(R.string.msjAceptar);

                //Muestra el recolector como fragment del activity
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // The fragment tag includes the flavor name.
                String tag = AppFlavor.getFlavor() + "_TimePicker";
                mdtp.show(fragmentManager, tag);

                break;

            default:

                //Se llama al recolector de días.
                MaterialDialog.Builder daysBuilder = new MaterialDialog.Builder(v.getContext());
                daysBuilder.title(R.string.txtDias);
                String[] days = activity.getResources().getStringArray(R.array.diasSemana);
                daysBuilder.items(days);
                // Previously saved day indices are pre-ticked; on selection
                // AlarmTimeCallback.onSelection saves the new set and re-arms the alarm when its
                // switch is on.
                Integer[] selectedDays = AlarmScheduler.getDays(activity.getApplicationContext());
                AlarmTimeCallback daysCallback = new AlarmTimeCallback(activity);
                daysBuilder.itemsCallbackMultiChoice(selectedDays, daysCallback);
                daysBuilder.positiveText(R.string.msjAceptar);
                daysBuilder.negativeText(R.string.msjCancelar);
                daysBuilder.backgroundColor(ThemeUtils.getBackgroundColor(activity.getApplicationContext()));
                daysBuilder.build().show();

                break;
        }
    }
}
